/*
 * Draws a 100-pixel stroke at a point, its angle easing a fifth of the way toward the target on
 * each tick().
 */
package dev.stc.flux;

import processing.core.PConstants;

public class Line {
	float angle, vx, vy, x, y;
	Main_Activity activity;
	int c=255;
	
	Line(Main_Activity parent) {
		activity = parent;
	}

	void tick(float dAngle, int xPos, int yPos) {
		x = xPos;
		y =  yPos;
		// Unwraps by a full turn so easing takes the shorter way round.
		if (dAngle - angle > PConstants.PI) {
			angle += PConstants.TWO_PI;
		} 
		else if (dAngle - angle < -PConstants.PI) {

			angle -= PConstants.TWO_PI;
		}
		angle = angle + (dAngle - angle) / 5;
		
		activity.strokeWeight(2);
		activity.stroke(c,90);
		activity.line(x - Main_Activity.cos(angle) * 50, y - Main_Activity.sin(angle) * 50, x + Main_Activity.cos(angle) * 50, y + Main_Activity.sin(angle) * 50);
	}
}
