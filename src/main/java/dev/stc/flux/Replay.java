/*
 * Replays the recorded gesture as a camera path around activity.flux. init seeds position from the
 * first recorded point. Each next call advances a fractional index and tweens xPos and yPos toward
 * that point. playCamera places the camera from position, eases the rotation and draws the flux,
 * but draws nothing until init has run.
 */
package dev.stc.flux;

import de.looksgood.ani.Ani;

import processing.core.PVector;

//this class draws an animation based on user input saved in gesture class

public class Replay {

	float index;
	float xPos;
	float yPos;
	float targetX;
	float targetY; 
	float rotX;
	float rotY;
	float easing = 0.05f;
	PVector position;
	float color;
	float targetColor;
	float coloreasing = 0.2f;
	Main_Activity activity;

	Replay(Main_Activity parent){
		activity = parent;
		index = 0;
		// Ani must be initialised with the sketch before next can call Ani.to.
		Ani.init(activity);    
	}

	void init(){
		index = 0;
		position = new PVector();
		if(activity.gesture.pointX.size() > 0){
			position.x = activity.gesture.pointX.get(0);  
		}
		if(activity.gesture.pointY.size() > 0){
			position.y = activity.gesture.pointY.get(0); 
		}
		if(activity.gesture.pointX.size() > 0){
			xPos = activity.gesture.pointX.get(0);
		}

		if(activity.gesture.pointY.size() > 0){
			yPos = activity.gesture.pointY.get(0);
		}
	}

	void playCamera(){
		if(position != null){
			activity.camera(
					Main_Activity.map(position.x,0,activity.width,-720,720), 0,
					Main_Activity.map(position.y,0,activity.height,-800,800),
					0.0f, 0.0f, 0.0f,
					0, -1.0f, 0);

			activity.stroke(0);
			activity.fill(255); 

			// Rotation closes 5% of the gap per call and stops within 1 degree, so a gap of 100
			// moves it by 5.
			targetX = -activity.fx;
			float dx = targetX - rotX;
			if(Main_Activity.abs(dx) > 1) {
				rotX += dx * easing;
			}

			targetY = -activity.fy;
			float dy = targetY - rotY;
			if(Main_Activity.abs(dy) > 1) {
				rotY += dy * easing;
			}

			activity.rotateY(Main_Activity.radians(rotX));
			activity.rotateX(Main_Activity.radians(rotY));

			activity.flux.display();

			activity.camera();
		}
	}

	void next(){
		if(index < activity.gesture.curveDensities.size()-2){
			// At 0.08 per call, each point stays the target for about 12 or 13 calls.
			index += .08; 

			Ani.to(this,2, "xPos",activity.gesture.pointX.get((int) index),"linearEasingNone");
			Ani.to(this,2, "yPos",activity.gesture.pointY.get((int) index),"linearEasingNone");

			targetColor = activity.gesture.colorIntensity.get((int) index);
			float d = targetColor - color;
			if(Main_Activity.abs(d) > 1) {
				color += d * coloreasing;
			}

			activity.pulseWidth = 4;
			if(position != null){
				position.x = xPos;
				position.y = yPos;
			}

		}
	}
}
