/*
 * Draws the screen-space overlays for the app's states: the intro prompt, the result panel shown
 * after a gesture, help texts, two corner buttons and the playback timeline. Each method draws
 * straight onto the shared Main_Activity sketch and reads recorded gesture data from
 * activity.gesture, so each is called from draw() after that state's background is cleared. Fonts,
 * images and the two offscreen button buffers are loaded once in the constructor. result() and
 * showVisConcept() share counter and pulsar to pulse text alpha, and playback() advances the
 * sketch to its final state when the timeline ends.
 */
package dev.stc.flux;

import processing.core.PConstants;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.core.PVector;

public class Gui {
	
	Main_Activity activity;
	PImage fluximg;
	PImage conceptImg;
	PImage headphones;

	PFont smallFont,midFont,largeFont;
	/**
	 * Offscreen 100x40 buffers for the HELP and mode buttons; they are repainted on each call and
	 * drawn at width-100, y 12 and 62, which lines up with the tap zones tested in
	 * Main_Activity.mousePressed().
	 */
	PGraphics hb, lb;
	/**
	 * initPlayback() starts it with the track length and duration that playback() then measures
	 * its result and endValue against.
	 */
	VLine playbackLine;
	
	/**
	 * counter is a phase and pulsar the alpha derived from it, 50*sin(counter)+100, so pulsar
	 * swings between 50 and 150; each call of result() or showVisConcept() advances the same phase
	 * by 0.077.
	 */
	float counter,pulsar;
	PVector playHead;
	/**
	 * Alpha of the intro artwork; draw() lowers it by 3 every frame, so from 255 it reaches zero
	 * after 85 frames.
	 */
	float startFade;
	
	boolean showHelp=false;
	boolean showPlayback;
	
	/**
	 * Set to 255 while help is showing and to 0 otherwise by showDescription() and
	 * showVisConcept().
	 */
	int buttonColor;
	int helpOpacity = 255;

	Gui(Main_Activity parent) {
		activity = parent;
		
		fluximg = activity.loadImage("FluxLarge.png");
		conceptImg = activity.loadImage("viscon.png");
		
		headphones = activity.loadImage("waveshell.png");
		
		smallFont=activity.loadFont("Goldfish_10.vlw");
	    midFont=activity.loadFont("Goldfish_14.vlw");
	    largeFont = activity.loadFont("Goldfish_18.vlw");
	    
	    hb = activity.createGraphics(100,40);
	    lb = activity.createGraphics(100,40);
	    
	    playbackLine = new VLine(activity);
	    
	    startFade = 255;
	}

	void intro() {
		
		activity.imageMode(PConstants.CENTER);
		activity.tint(255,startFade);
		// Both widths are ints, so the division truncates before doubling: width 1920 with a
		// 640-pixel image gives by 6, and the image is drawn at width/6 by height/6, centered a
		// tenth of the height above the middle.
		float by = activity.width/headphones.width*2;
		activity.image(headphones,activity.width/2,activity.height/2-(activity.height/10),activity.width/by,activity.height/by);
	    activity.fill(255,300+startFade);
	    activity.textAlign(PConstants.CENTER);
	    activity.textFont(largeFont);
		activity.text("USE HEADPHONES OR CONNECT SPEAKERS",activity.width/2,activity.height-(activity.height/5));
		
		
		activity.fill(200);
		activity.noStroke();
	    
	    activity.textAlign(PConstants.CENTER);
	    activity.textFont(largeFont);
	    activity.fill(255);
	    activity.text("draw something...",activity.width/2,activity.height/2+activity.height/5);
	    // Leaves alignment at LEFT for whatever draws next in the frame.
	    activity.textAlign(PConstants.LEFT);

	}

	/**
	 * Draws the result panel across the bottom quarter: movement-intensity bars, angle strokes,
	 * the composition time and a pulsing start prompt.
	 */
	void result() {
	    
	    activity.stroke(200,100);
		activity.fill(135);
		activity.rect(-10,activity.height-(activity.height/4),activity.width+10,activity.height);
		
		// HSB mode lets fill(128-c,150,255) below vary hue with each sample's color intensity;
		// draw() switches back to RGB at the end of the frame.
		activity.colorMode(PConstants.HSB);
	    activity.textAlign(PConstants.LEFT);
		activity.fill(100);
	    activity.textFont(smallFont);
	    
	    activity.pushMatrix();
	    activity.translate(activity.width/20,activity.height-120);
	    for (int i=0; i<activity.gesture.curveDensities.size(); i++) {
	      // Spaces bars by index relative to total gesture time: with elapsedTime 1500, bar 30
	      // lands 30/1500*3000 = 60 pixels right of the panel's left inset.
	      float scale = i/activity.gesture.elapsedTime*3000f;
	      float d = activity.gesture.curveDensities.get(i); 
	      // Caps each bar at a thirteenth of the screen height so dense stretches stay inside the
	      // panel.
	      if (d > (activity.height/13)) {
	        d = activity.height/13;
	      }
	      activity.pushMatrix();
	      activity.noStroke();
	      float c = activity.gesture.colorIntensity.get(i);
	      activity.fill(128-c, 150, 255);
	      activity.translate(scale, 0,0);
	      // The negative height makes each bar grow upward from the baseline at height/10.
	      activity.rect(0, activity.height/10, 10, -d);
	      activity.popMatrix();
	    }
	    activity.popMatrix();
	    
	    activity.pushMatrix();
		activity.fill(255);
	    activity.translate(activity.width/3,activity.height-120);
	    for (int i=0; i<activity.gesture.curveAngles.size(); i++) {
	      float scale = i/activity.gesture.elapsedTime*2000f;
	      float a = activity.gesture.curveAngles.get(i);
	      activity.pushMatrix();
	      activity.stroke(255,100); 
	      activity.strokeWeight(2);
	      activity.translate(scale, 50,0);
		  // The stroke from (0,0) to (10,10) already points at 45 degrees, so subtracting 45
		  // degrees makes the drawn direction equal the stored curve angle.
		  activity.rotate(a-Main_Activity.radians(45));
	      activity.line(0,0, 10,10);
	      activity.popMatrix();
	    }
	    activity.popMatrix();
	    
	    
		activity.pushMatrix();
		activity.fill(100);
	    activity.stroke(100,100);
	    activity.line(activity.width/3-20,activity.height-(activity.height/4),activity.width/3-20,activity.height);
	    activity.translate(activity.width/3,activity.height-20);
	    activity.text("ANGLES OF YOUR MOMENTS",0,0);
	    activity.popMatrix();
	    
	    activity.pushMatrix();
	    activity.fill(100);
	    activity.textFont(smallFont);
	    activity.translate(activity.width/20,activity.height-20);
	    activity.text("MOVEMENT INTENSITY ",0,0);
	    activity.popMatrix();
	    
	    activity.pushMatrix();
	    activity.stroke(100,100);
	    activity.line((activity.width/2)+(activity.width/25),activity.height-(activity.height/4),(activity.width/2)+(activity.width/25),activity.height);
	    activity.fill(100);
	    activity.translate((activity.width/2)+(activity.width/20),activity.height-20);
	    activity.textFont(smallFont);
	    activity.text("YOUR COMPOSITION TIME ",0,0);
	    
	    activity.fill(0);
	    activity.textFont(largeFont);
	    activity.translate(0,-100);
	    // elapsedTime*50 is shown as milliseconds split into minutes and two-digit seconds:
	    // elapsedTime 1500 gives 75000, shown as 1'15''.
	    activity.text(""+(int)((activity.gesture.elapsedTime*50)/60000)+"'"+Main_Activity.nf((int)(((activity.gesture.elapsedTime*50)/1000)%60),2)+"''",0,activity.height/10);
	    activity.popMatrix();
	    
	    activity.stroke(100,100);
	    activity.line(activity.width-(activity.width/4),activity.height-(activity.height/4),activity.width-(activity.width/4),activity.height);
		
		activity.fill(0,pulsar);
	    activity.textAlign(PConstants.CENTER);
	    activity.textFont(largeFont);
		activity.text("TAP TO START",activity.width-100,activity.height-40);
		activity.textAlign(PConstants.LEFT);
		
		// Updated after the prompt is drawn, so the prompt uses the alpha computed on the previous
		// call.
		pulsar = (50*Main_Activity.sin(counter))+100;
    	counter+= 0.077 ; 
	}
	
	
	void initPlayback(){
		// The track runs from width/10 to width-width/10, so its length is the width minus two
		// tenths; the duration matches the time shown in result().
		playbackLine.start(activity.width-(activity.width/10)-(activity.width/10),activity.gesture.elapsedTime*50);
	}
	
	void afterPlayback(){
		
		
	}
	
	
	/**
	 * Repaints the HELP button into hb and draws it at the top right with tint(255) so an earlier
	 * tint does not fade it.
	 */
	void helpButton(){
		hb.beginDraw();
		hb.noStroke();
		hb.fill(20);
		hb.rect(0,0,100,40);
		hb.fill(buttonColor);
		hb.fill(100);
		hb.textAlign(PConstants.LEFT);
		hb.textFont(largeFont);
		hb.text("HELP",10,30);
		hb.endDraw();
		// CORNER mode makes x,y the top-left, so the 100-pixel button sits flush with the right
		// edge.
		activity.imageMode(PConstants.CORNER);
		activity.tint(255);
		activity.image(hb,activity.width-100,12);
	}
	
	void listenButton(){
		lb.beginDraw();
		lb.noStroke();
		lb.fill(35);
		lb.rect(0,0,100,40);
		lb.fill(buttonColor);
		lb.fill(100);
		lb.textAlign(PConstants.LEFT);
		lb.textFont(largeFont);
		
		// The label reads LAYERS while visMode is true and VISUALS otherwise, naming the mode a
		// tap switches to.
		if(activity.visMode)lb.text("LAYERS",10,30);
		if(!activity.visMode)lb.text("VISUALS",10,30);
		
		lb.endDraw();
		activity.imageMode(PConstants.CORNER);
		activity.tint(255);
		activity.image(lb,activity.width-100,62);
	}
	
	void showDescription(){
		
		if(showHelp){
			
			buttonColor=255;
			activity.textAlign(PConstants.LEFT);
			activity.text("FLUX >> BASICS",activity.width/20,80);
			activity.fill(255);
			activity.textFont(midFont);
			activity.text("Observe flux by drawing a continuous line on the startup screen."+
			"\nYour gesture will define some key parameters "+
			"\nof the digital sculpture:"+
			"\n"+
			"\nDIRECTION will define the position of camera in the 3d space."+
			"\n          if you draw closer to the center (red dot), you will go closer to flux"+
			"\nINTENSITY will define the small scale animation parameters."+
			"\n          if you draw faster, you increase the trajectory of the small elements"+
			"\nLENGTH of your line will define the time of your composition."
			,activity.width/20,100);
			
			// draw() skips the full path in state 2 while help is on, so this small path is the
			// only one shown then.
			activity.gesture.drawSmallPath();
		}
		else buttonColor=0;
	}
	
	/**
	 * While help is on, covers the scene with black at helpOpacity, then shows the synthesis text
	 * and a red cross at the screen center.
	 */
	void showVisConcept(){
		
		if(showHelp){
			
			activity.colorMode(PConstants.RGB);
			buttonColor = 255;
			activity.fill(0,helpOpacity);
			activity.rect(0,0,activity.width,activity.height);
			// Title alpha is helpOpacity minus pulsar, so with 255 it pulses between 105 and 205.
			activity.fill(255,helpOpacity-pulsar);
			activity.textAlign(PConstants.LEFT);
			activity.textFont(largeFont);
			activity.text("FLUX >> SYNTHESIS",activity.width/20,140);
			activity.fill(255,helpOpacity);
			activity.textFont(midFont);
			activity.text("The sound of Flux is constructed as a scultpure. The source of the sounds " +
			"\nis pure white noise. The different sonic filters are sclupting and shaping this wide," +
			" \nstatic noise within each and every layer. Listen and observe the different shapes " +
			"\nby tapping on one of these layers."
			,activity.width/20,160);
			
			// Advances the same phase result() uses.
			pulsar = (50*Main_Activity.sin(counter))+100;
	    	counter+= 0.077 ; 
	    	
	    	activity.strokeWeight(2);
	    	activity.stroke(255,0,0);
	    	activity.line(activity.width/2-5,activity.height/2,activity.width/2+5,activity.height/2);
	    	activity.line(activity.width/2,activity.height/2-5,activity.width/2,activity.height/2+5);
	    	
		}
		else buttonColor=0;
	}
	
	void playback(){
		
		activity.strokeWeight(2);
		activity.stroke(255,20);
		activity.line(0,activity.height-(activity.height/20),activity.width,activity.height-(activity.height/20));
		activity.stroke(255,40);
		activity.line(activity.width/10,activity.height-(activity.height/20),(activity.width-(activity.width/10)),activity.height-(activity.height/20));
		
		activity.textFont(smallFont);
	    activity.fill(150);
		
		playbackLine.update();
		activity.stroke(255,100);	
		// The marker's x is its travelled distance plus width/10, the track's left end.
		activity.line(playbackLine.result+activity.width/10,activity.height-(activity.height/20)-10,playbackLine.result+activity.width/10,activity.height-(activity.height/20)+10);	
		
		activity.noStroke();
		activity.fill(150);
		activity.textAlign(PConstants.CENTER);
		// Shows the remaining time: the total minus the share mapped from the marker position, so
		// with a total of 60000 and the marker halfway the label reads 0'30''.
		activity.text(""+
			(int)(( (activity.gesture.elapsedTime*50)-Main_Activity.map(playbackLine.result,0,activity.width-(activity.width/10)-(activity.width/10),0,activity.gesture.elapsedTime*50))/60000)+
			"'"+Main_Activity.nf((int)(((activity.gesture.elapsedTime*50)-Main_Activity.map(playbackLine.result,0,activity.width-(activity.width/10)-(activity.width/10),0,activity.gesture.elapsedTime*50))/1000%60),2)+"''"
				,playbackLine.result+activity.width/10,activity.height-(activity.height/10)+5);
		
		// Within 20 of the end, endFade rises by 10 per frame so the white overlay in draw() fades
		// in before the switch.
		if(playbackLine.endValue-playbackLine.result<20)
			activity.endFade+=10;
		
		// Within 10 of the end, silences the patch and jumps to the mountains state with fade at
		// 255, giving a white flash that draw() then lowers.
		if(playbackLine.endValue-playbackLine.result<10){
			activity.pd.sendBang("stopAll");
			activity.fade = 255;
			activity.SEQUENCE=4;
		}
	}
}
