/*
 * Records one pointer drag as a polyline and draws it. pressed clears the point and metric lists
 * and notes the start time. dragged appends the current pointer position with its step length and
 * heading. released turns the total path length and duration into a speed figure, and the drawing
 * methods read the stored points.
 */
package dev.stc.flux;

import java.util.ArrayList;
import java.util.List;

import processing.core.PGraphics;

public class Gesture {
List<Integer> pointX, pointY;
List<Float> colorIntensity, curveAngles, curveDensities;
Main_Activity sketch;
float startTime, stopTime, elapsedTime, totalDistance, intensity, currentIntensity;
int curveTime;
PGraphics largePath;

Gesture(Main_Activity tempRef){
  this.sketch=tempRef;
 pointX=new ArrayList<>();
 pointY=new ArrayList<>();
 colorIntensity=new ArrayList<>();
 curveAngles=new ArrayList<>();
 curveDensities=new ArrayList<>();
  }

  /**
   * cw 1 strokes white, cw 0 switches to HSB and strokes grey, leaving the colour mode in HSB;
   * other values keep the current stroke. Fewer than two points draw nothing.
   */
  void drawPath(int cw)
{
 if(cw==1){
    sketch.stroke(255); }
  if (cw==0){
     sketch.colorMode(Main_Activity.HSB);
     sketch.stroke(0, 0, 150);
}
for (int i=0; i<pointX.size(); i++)
  if(i>0)
  {
       sketch.strokeWeight(4);
      int ppX=pointX.get(i-1);
    int ppY=pointY.get(i-1);
    int pX=pointX.get(i);
    int pY=pointY.get(i);
      sketch.line(ppX, ppY, pX, pY);
  }
  }
  void drawSmallPath()
{
    sketch.pushMatrix();
    // Draws a 0.3-scale copy toward the upper right; with a 1000 by 1000 sketch the red dot at the
    // scaled centre lands near (817, 350).
    sketch.translate(sketch.width-(sketch.width/3), sketch.height/5);
  sketch.scale(0.3f);
  sketch.colorMode(Main_Activity.RGB);
  sketch.noStroke();
  sketch.fill(255.0f, 0.0f, 0.0f);
  sketch.ellipse(sketch.width/2, sketch.height/2,20, 20);
  sketch.colorMode(Main_Activity.HSB);
    for (int i=0; i<pointX.size(); i++)
  if(i>0)
  {
     // Each segment takes the intensity of its end point, so faster steps shift the hue down from
     // 128.
     float c= colorIntensity.get(i);
     sketch.stroke(128-c, 100, 255);
      int ppX=pointX.get(i-1);
    int ppY=pointY.get(i-1);
    int pX=pointX.get(i);
    int pY=pointY.get(i);
    sketch.line(ppX, ppY, pX, pY);
  }
   sketch.popMatrix();
  }

void pressed()
{
  // Replaces the lists together, keeping them equal in length, since dragged appends to all of
  // them at once.
  totalDistance=0;
  elapsedTime=0;
   startTime=sketch.millis();
  pointX=new ArrayList<>();
  pointY=new ArrayList<>();
  colorIntensity=new ArrayList<>();
  curveAngles=new ArrayList<>();
  curveDensities=new ArrayList<>();

  }
void dragged()
{
 // The heading updates only for moves longer than 1 pixel, so tiny jitters keep the previous
 // angle, which is still recorded in curveAngles.
 if (Main_Activity.dist(sketch.mouseX, sketch.mouseY, sketch.pmouseX, sketch.pmouseY)>1){
    sketch.destAngle= Main_Activity.atan2(sketch.mouseY-sketch.pmouseY, sketch.mouseX-sketch.pmouseX); }
    totalDistance+= Main_Activity.dist(sketch.mouseX, sketch.mouseY, sketch.pmouseX, sketch.pmouseY);
   currentIntensity=Main_Activity.dist(sketch.mouseX, sketch.mouseY, sketch.pmouseX, sketch.pmouseY);
  pointX.add(sketch.mouseX);
  pointY.add(sketch.mouseY);
  // Maps step length 0..100 onto 0..255 without clamping; a 20-pixel step stores 51.
  colorIntensity.add(Main_Activity.map(currentIntensity, 0, 100, 0, 255));
  curveAngles.add(sketch.destAngle);
  curveDensities.add(currentIntensity);
  }
void released()
{
    stopTime=sketch.millis();
    elapsedTime=stopTime-startTime;
    // Pixels per millisecond times 100: 500 pixels over 1000 ms gives 50. With zero elapsed time,
    // float division yields infinity or NaN.
    intensity=(totalDistance/elapsedTime)*100;
  }
}
