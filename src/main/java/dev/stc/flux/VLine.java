/*
 * Linear ramps timed from the millis() stamp that start records.
 */
package dev.stc.flux;

public class VLine {
  float result;  
  float endValue;
  float liveResult;
  float rampingTime;
  int timer;
  
  Main_Activity activity;
  
  public VLine(Main_Activity parent){
    activity = parent;
  }

  void start(float eV, float rT){
    endValue = eV;
    rampingTime = rT;
    timer = activity.millis();
  }
  
  void update(){
    if(activity.millis()-timer < rampingTime){
     // Once rampingTime passes, result keeps its last value; for example, endValue 100 over 1000
     // ms gives 25 at 250 ms.
     result = Main_Activity.map(activity.millis()-timer,0,rampingTime,0,endValue); 
    }
  }
  
  float result(){
    return result; 
  }
  
 void live(float sV, float eV, float rT){
   // live uses the timer set by start.
   if(activity.millis()-timer < rT){
     liveResult = Main_Activity.map(activity.millis()-timer,0,rT,sV,eV); 
    } 
 } 
 
 float getLive(){
   return liveResult; 
 }
  
}
