package dev.stc.flux;

import processing.core.PConstants;

public class Mountains {

	Main_Activity activity;
	
	int w,h,m,i;
	float c,x,y,z,g;
	
	Mountains(Main_Activity parent){
		activity = parent;
		w = activity.displayWidth;
		h = activity.displayHeight;
		m = w/2;
		
	}
	
	public void display(){
		
		 activity.pushMatrix();
	    activity.colorMode(PConstants.HSB);
	    c += .007;                                    // Increment counter
	    // x runs 1 to w; i runs 2, 1, 0, farthest layer first.
	    for (x=0; x++<w;) {                           // Find Perlin y value for every x up to width
	      y = 0;
	      for (i=3; i-->0;) {                         
	        activity.noiseDetail(7-i*2);              // Set noise detail for each landscape
	        // Grays 88, 154 and 220 for i = 2, 1, 0.
	        activity.stroke((g = 220-i*33)-i*33);     // Furthest landscpe will be darker
	        // x/m spans 0 to 2 across the screen; c shifts the noise each frame so the ridges
	        // drift.
	        z = h - activity.noise(i*33 + c + x/m) * (h-i*90) ;     
	        // The first layer only sets y. Each nearer layer draws from the previous ridge up to
	        // its own, so the 88 gray never shows.
	        if (y > 0 && z < y) {                     // Only plot if the new Z value is lower than y to ogurantee
	          activity.line(x, y, x, z);                    // only the closest is drawn
	        }
	        y = z;
	      }
	    }
	    activity.colorMode(PConstants.RGB); 
	    activity.popMatrix();
	}
}
