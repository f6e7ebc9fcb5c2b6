/*
 * Draws the synth panel, and draws nothing while activity.visMode is true. The panel is a FLUX
 * block fanning out to five rows, SOURCE and LAYER 1 to 4, each showing its envelope value env0 to
 * env4 as a gray box and a moving trace. Each row owns an offscreen strip that is never cleared;
 * every frame adds a vertical line at x = mover and a faint black wash, so older lines fade into a
 * trail. showConnection picks the highlighted row, and mover wraps right to left.
 */
package dev.stc.flux;

import processing.core.PGraphics;

public class SynthView {

  int showConnection;
  PGraphics sourceGraphics;
  PGraphics layer1Graphics;
  PGraphics layer2Graphics;
  PGraphics layer3Graphics;
  PGraphics layer4Graphics;
  Main_Activity activity;
  float mover;
  
  SynthView(Main_Activity parent){
    activity = parent;
    // Strip height truncates offset/1.5 to an int, so activity.offset must be set before
    // construction.
    sourceGraphics = activity.createGraphics(100,(int) (activity.offset/1.5f));
    layer1Graphics = activity.createGraphics(100,(int) (activity.offset/1.5f));
    layer2Graphics = activity.createGraphics(100,(int) (activity.offset/1.5f));
    layer3Graphics = activity.createGraphics(100,(int) (activity.offset/1.5f));
    layer4Graphics = activity.createGraphics(100,(int) (activity.offset/1.5f));
    // 4 highlights the LAYER 4 row; a value outside 0 to 4 draws no highlight.
    showConnection = 4;
  }
  
  public void display(){
    if(!activity.visMode){
      activity.fill(100); 
      activity.textFont(activity.gui.largeFont);
      activity.textAlign(Main_Activity.CENTER);
      activity.tint(255);
      
      activity.pushMatrix();
        activity.translate(0,activity.height/20);

    // Layer line
    activity.noStroke();
    activity.fill(100);
    // Thin gray rule at the vertical middle of row 2, drawn first so the FLUX box covers all but
    // its leftmost twentieth.
    activity.rect(0,activity.offset*2+activity.offset/1.5f/2,activity.width/3,2); 
    activity.noStroke();
    if(activity.layers == 0){
      activity.fill(200);
    }
    else{
      activity.fill(255); 
    }
    activity.rect(activity.width/20,activity.offset*2,activity.width/3,activity.offset/1.5f); 
    // The triangle reuses the box fill and fans from x = width/3 - width/10 to x = width/3,
    // spanning from the top of row 0 to the bottom of row 4.
    activity.triangle(activity.width/3-activity.width/10,activity.offset*2+activity.offset/1.5f/2,activity.width/3,activity.offset*0,activity.width/3,
    activity.offset*4+activity.offset/1.5f); 
      activity.fill(0);
      activity.textFont(activity.gui.smallFont);
      activity.textMode(21); 
      activity.text("FLUX",activity.width/5,
      (activity.offset*2)+30);
    
    
    activity.noStroke();
    // Row k sits at y = offset*k with a box offset/1.5 high, filled with the row's envelope value
    // as its gray level.
    activity.fill(activity.env0);
    activity.rect(activity.width/3,activity.offset*0,activity.width/4,activity.offset/1.5f); 
    if(activity.layers == 0){
      activity.fill(200);
    }
    else{
      activity.fill(255); 
    }
    activity.textFont(activity.gui.smallFont);
    activity.textMode(21); 
    activity.text("SOURCE",
    activity.width/2+activity.width/4,
    (activity.offset*0)+20);
    activity.imageMode(Main_Activity.CORNER);
    sourceGraphics.beginDraw();
    // A nearly transparent black wash replaces clearing, so earlier lines fade slowly instead of
    // vanishing.
    sourceGraphics.fill(0,1);
    sourceGraphics.rect(0,0,sourceGraphics.width,sourceGraphics.height); 
    sourceGraphics.stroke(255);
    // With h = offset/1.5 and e = env0/255, the line runs from h - e*h to e*h. e = 1 spans 0 to h,
    // e = 0 spans h to 0, and e = 0.5 collapses to the middle, so its length is |1 - 2e|*h.
    sourceGraphics.line(mover,((activity.offset/1.5f)-((activity.env0/255.0f)*(activity.offset/1.5f))),mover,
    (activity.env0/255.0f)*(activity.offset/1.5f)); 
    sourceGraphics.endDraw();
    // The strip sits directly right of the row's box, which spans width/3 to width/3 + width/4.
    activity.image(sourceGraphics,activity.width/3+activity.width/4,
    (activity.offset*0));
    
    activity.fill(activity.env1);
    activity.rect(activity.width/3,activity.offset*1,activity.width/4,activity.offset/1.5f); 
    if(activity.layers == 0){
      activity.fill(200);
    }
    else{
      activity.fill(255); 
    }
    activity.textFont(activity.gui.smallFont);
    activity.textMode(21); 
    activity.text("LAYER 1",
    activity.width/2+activity.width/4,
    (activity.offset*1)+20);
    activity.imageMode(Main_Activity.CORNER);
    layer1Graphics.beginDraw();
    layer1Graphics.fill(0,1);
    layer1Graphics.rect(0,0,layer1Graphics.width,layer1Graphics.height); 
    layer1Graphics.stroke(255);
    // LAYER 1 to LAYER 4 repeat the source row with env1 to env4, so a layout change must be
    // copied to each row.
    layer1Graphics.line(mover,((activity.offset/1.5f)-((activity.env1/255.0f)*(activity.offset/1.5f))),mover,
    (activity.env1/255.0f)*(activity.offset/1.5f)); 
    layer1Graphics.endDraw();
    activity.image(layer1Graphics,activity.width/3+activity.width/4,
    (activity.offset*1));
    
     activity.fill(activity.env2);
    activity.rect(activity.width/3,activity.offset*2,activity.width/4,activity.offset/1.5f); 
    if(activity.layers == 0){
      activity.fill(200);
    }
    else{
      activity.fill(255); 
    }
    activity.textFont(activity.gui.smallFont);
    activity.textMode(21); 
    activity.text("LAYER 2",
    activity.width/2+activity.width/4,
    (activity.offset*2)+20);
    activity.imageMode(Main_Activity.CORNER);
    layer2Graphics.beginDraw();
    layer2Graphics.fill(0,1);
    layer2Graphics.rect(0,0,layer2Graphics.width,layer2Graphics.height); 
    layer2Graphics.stroke(255);
    layer2Graphics.line(mover,((activity.offset/1.5f)-((activity.env2/255.0f)*(activity.offset/1.5f))),mover,
    (activity.env2/255.0f)*(activity.offset/1.5f)); 
    layer2Graphics.endDraw();
    activity.image(layer2Graphics,activity.width/3+activity.width/4,
    (activity.offset*2));
    
    
     activity.fill(activity.env3);
    activity.rect(activity.width/3,activity.offset*3,activity.width/4,activity.offset/1.5f); 
    if(activity.layers == 0){
      activity.fill(200);
    }
    else{
      activity.fill(255); 
    }
    activity.textFont(activity.gui.smallFont);
    activity.textMode(21); 
    activity.text("LAYER 3",
    activity.width/2+activity.width/4,
    (activity.offset*3)+20);
    activity.imageMode(Main_Activity.CORNER);
    layer3Graphics.beginDraw();
    layer3Graphics.fill(0,1);
    layer3Graphics.rect(0,0,layer3Graphics.width,layer3Graphics.height); 
    layer3Graphics.stroke(255);
    layer3Graphics.line(mover,((activity.offset/1.5f)-((activity.env3/255.0f)*(activity.offset/1.5f))),mover,
    (activity.env3/255.0f)*(activity.offset/1.5f)); 
    layer3Graphics.endDraw();
    activity.image(layer3Graphics,activity.width/3+activity.width/4,
    (activity.offset*3));
        
    activity.fill(activity.env4);
    activity.rect(activity.width/3,activity.offset*4,activity.width/4,activity.offset/1.5f); 
    if(activity.layers == 0){
      activity.fill(200);
    }
    else{
      activity.fill(255); 
    }
    activity.textFont(activity.gui.smallFont);
    activity.textMode(21); 
    activity.text("LAYER 4",
    activity.width/2+activity.width/4,
    (activity.offset*4)+20);
    activity.imageMode(Main_Activity.CORNER);
    layer4Graphics.beginDraw();
    layer4Graphics.fill(0,1);
    layer4Graphics.rect(0,0,layer4Graphics.width,layer4Graphics.height); 
    layer4Graphics.stroke(255);
    layer4Graphics.line(mover,((activity.offset/1.5f)-((activity.env4/255.0f)*(activity.offset/1.5f))),mover,
    (activity.env4/255.0f)*(activity.offset/1.5f)); 
    layer4Graphics.endDraw();
    activity.image(layer4Graphics,activity.width/3+activity.width/4,
    (activity.offset*4));   
    
    // The highlight crosses the selected row's box at its middle, and the weight returns to 1 for
    // later drawing.
    if(showConnection == 0){
    activity.stroke(255);
    activity.strokeWeight(4);
    activity.line(activity.width/3,activity.offset*0+activity.offset/1.5f/2,activity.width/3+activity.width/4,
    activity.offset*0+activity.offset/1.5f/2); 
    activity.strokeWeight(1);
    }
    
    if(showConnection == 1){
    activity.stroke(255);
    activity.strokeWeight(4);
    activity.line(activity.width/3,activity.offset+activity.offset/1.5f/2,activity.width/3+activity.width/4,
    activity.offset+activity.offset/1.5f/2); 
    activity.strokeWeight(1);
    }
    
    if(showConnection == 2){
    activity.stroke(255);
    activity.strokeWeight(4);
     activity.line(activity.width/3,activity.offset*2+activity.offset/1.5f/2,activity.width/3+activity.width/4,
    activity.offset*2+activity.offset/1.5f/2); 
    activity.strokeWeight(1);
    }
    
    if(showConnection == 3){
    activity.stroke(255);
    activity.strokeWeight(4);
     activity.line(activity.width/3,activity.offset*3+activity.offset/1.5f/2,activity.width/3+activity.width/4,
    activity.offset*3+activity.offset/1.5f/2); 
    activity.strokeWeight(1);
    }
    
    if(showConnection == 4){
    activity.stroke(255);
    activity.strokeWeight(4);
    activity.line(activity.width/3,activity.offset*4+activity.offset/1.5f/2,activity.width/3+activity.width/4,
    activity.offset*4+activity.offset/1.5f/2); 
    activity.strokeWeight(1);
    }
    
    
    activity.popMatrix();
    
    // At 0.3 per frame, one sweep of the 100 pixel strip takes about 333 frames, and the sweep
    // pauses while visMode is set.
    mover -= 0.3;
    if(mover < 0){
      mover = sourceGraphics.width;
    }
  
    }
  }
}
