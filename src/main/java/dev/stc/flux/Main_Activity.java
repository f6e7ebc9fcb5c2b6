/*
 * Runs the app as a Processing sketch whose int SEQUENCE picks the screen drawn each frame: 0
 * intro, 1 drawing a gesture, 2 result panel, 3 playback with sound, 4 mountains. Touch handlers
 * advance SEQUENCE, and Gui.playback() moves it from 3 to 4 when the timeline ends. A Pure Data
 * patch makes the sound: setup() opens it and subscribes to its channels, and receiveList() and
 * receiveFloat() copy incoming values into fields used for drawing. fade and endFade are alphas of
 * white overlays painted last in draw().
 */
package dev.stc.flux;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import dev.stc.av_template.R;

import org.jalvotec.android.processing.PureDataP5Android;

import processing.core.PApplet;
import processing.core.PImage;

public class Main_Activity extends PApplet {
	Flux flux;
	Line myLine;
	Gesture gesture;
	Gui gui;
	Mountains mountains;
	Replay replay;
	SynthView synthView;

	/**
	 * fade falls by 10 every frame; endFade is raised by Gui.playback() and zeroed in states 0 and
	 * 4.
	 */
	float fade, endFade;
	int SEQUENCE;

	PImage circ;
	
	int MAX_DOTS = 8, SOUNDMODULES = 10;
	int[] dotsX = new int[MAX_DOTS];
	int[] dotsY = new int[MAX_DOTS];
	float destAngle, env, env0, env1, env2, env3, env4;
	float nodeSize, fx, fy, pointerPosX, pointerPosY, zoom;
	float rotationx, rotationy, rotationz, rotatorx, rotatory, rotatorz, rotaRandom;

	boolean[] dotsInuse = new boolean[MAX_DOTS];
	float[] filterValues;
	float[] randomValues;
	float stateValue;

	/**
	 * onetime arms the one-off playback start on the first tap that reaches state 3; visMode false
	 * enables the layer tap bands.
	 */
	boolean onetime, launched, visMode;

	float counter = 0.0f;
	float pulseSpeed = 0.000001f;
	float pulseWidth = 50;
	int dotIndex, ticks = 0;
	float mousescale = 0.5f;
	int layers = 4;
	/**
	 * Height in pixels of each of the five layer tap bands below height/20.
	 */
	int offset=80;

	
	boolean initialized = false;
	PureDataP5Android pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onResume() {
		orientation(LANDSCAPE);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	public void setup() {
		// Keeps a repeated setup() call from reopening the patch and rebuilding the objects.
		if (!initialized) {
			pd = new PureDataP5Android(this, 22050, 0, 2);
			pd.unpackAndOpenPatch(R.raw.patch, "flux.pd");
			
			pd.subscribe("mainChanges");
			pd.subscribe("filterValues");
			pd.subscribe("randomValues");
			pd.subscribe("switchState");
			pd.subscribe("lfo");
			pd.subscribe("env");
			pd.subscribe("reverbChange");
			// Started, then silenced at once so nothing plays before playback.
			pd.start();
			pd.sendBang("stopAll");
			
			flux = new Flux(this);
			synthView = new SynthView(this);
			myLine = new Line(this);
			gesture = new Gesture(this);
			gui = new Gui(this);
			replay = new Replay(this);
			mountains = new Mountains(this);
			
			dotIndex = 4;
			dotsInuse[dotIndex] = true;
			filterValues = new float[SOUNDMODULES];
			randomValues = new float[SOUNDMODULES];
			stateValue = random(4)+1;
			SEQUENCE = 0;
			visMode=true;
			initialized = true;
		}
		redraw();
	}

	public void draw() {

		background(0);
		// Turns off depth testing under P3D so later 2D overlays draw over any 3D content.
		hint(DISABLE_DEPTH_TEST);

		if (SEQUENCE == 0) {
			background(200);
			// Every state but 3 resends stopAll and onOff 0 each frame, keeping the patch silent
			// outside playback.
			pd.sendBang("stopAll");
			pd.sendFloat("onOff",0);
			endFade = 0;
			gui.intro();
			replay.init();
		}

		if (SEQUENCE == 1) {
			background(255);
			pd.sendBang("stopAll");
			pd.sendFloat("onOff",0);
			
			noStroke();
			gesture.drawPath(0);
		}

		if (SEQUENCE == 2) {
			
			background(150);
			pd.sendBang("stopAll");
			pd.sendFloat("onOff",0);
			// Also resets the patch and the local layer to 4, the layer playback starts on.
			pd.sendFloat("layer",4);
			layers = 4;

			if(!gui.showHelp){
				gesture.drawPath(1);
			}
			
			gui.result();
			gui.showDescription();
			gui.helpButton();
			gui.showPlayback=true;
		}

		if (SEQUENCE == 3) {
			
			// The background darkens with the chosen layer, from white at 0 to black at 4.
			if(layers==0)background(255);
			if(layers==1)background(220);
			if(layers==2)background(120);
			if(layers==3)background(80);
			if(layers==4)background(0);
			
			gui.showVisConcept();
			
			gui.playback();
			
			replay.next();
			replay.playCamera();
			
			synthView.display();
			
			gui.helpButton();
			gui.listenButton();
		}

		if (SEQUENCE == 4) {
			background(250);
			pd.sendBang("stopAll");
			pd.sendFloat("onOff",0);
			mountains.display();
			endFade=0;
			gui.afterPlayback();
			replay.init();
			
			textAlign(LEFT);
		    textFont(gui.largeFont);
		    fill(220);
			
			textAlign(LEFT);
		}

		ticks++;
		
		// Both fall every frame in any state, so a fade set to 255 clears in about 26 frames.
		fade-=10;
		gui.startFade-=3.0f;
		
		noStroke();
		colorMode(RGB);
		fill(255, fade);
		rect(0, 0, width, height);
		stroke(255, fade);
		fill(255, endFade);
		rect(0, 0, width, height);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releases the audio engine before ending the process.
		pd.release();
		System.exit(0);
	}

	/**
	 * Each branch casts arguments to Float in the patch's order, so too few or non-Float elements
	 * throw.
	 */
	public void receiveList(String from, Object... arguments) {
		
		if (from.equals("mainChanges")) {

			rotationx = (Float)arguments[1];
			// map() is linear and unclamped: 1800 on the 300..3300 range gives 4.
			rotationy = map((Float)arguments[2],300,3300,0,8);
			rotationz = map((Float)arguments[0],100,3000,0,25)*0.0005f;
			
			// The rotators accumulate a little with every message instead of being replaced.
			rotatorx = rotatorx+(Float)arguments[1]*0.000001f;
			rotatory = (float)(rotatory+(Float)arguments[2]*0.000001);
			rotatorz = (float)(rotatorz+(Float)arguments[0]*0.000001);
			
			// Example: argument 90 maps to 0.000055, then scales by replay.color/50.
			pulseSpeed = map((Float)arguments[5],70f,110f,0.00001f,0.0001f)*replay.color/50;
			
			// 90 gives 127.5 here; env3 uses the wider 30..110 range, so 90 gives about 191.
			env0 = map((Float)arguments[3],70f,110f,0,255f);
			env1 = map((Float)arguments[4],70f,110f,0,255f);
			env2 = map((Float)arguments[5],70f,110f,0,255f);
			env3 = map((Float)arguments[6],30f,110f,0,255f);
			env4 = map((Float)arguments[7],70f,110f,0,255f);

		}
		
		if(from.equals("filterValues")){
		  // Needs at least SOUNDMODULES (10) values.
		  for(int i=0;i<SOUNDMODULES;i++){
			  filterValues[i]= (Float)arguments[i]; 
		  }
		}
		
		if(from.equals("randomValues")){
			  for(int i=0;i<SOUNDMODULES;i++){
				  randomValues[i]= (Float)arguments[i]; 
			  }
			}
	}

	public void receiveFloat(String from, float floats) {
		
		if(from.equals("switchState")){
			// A state switch from the patch triggers the white flash that draw() fades out.
			fade = 255;
			stateValue =  floats;
		}
		
		if(from.equals("env")){
			env = floats;
		}
		
		if(from.equals("lfo")){
			// An lfo value of 0.5 gives zoom 35.
			zoom = 10+(floats*50);
		}
	}

	public void mousePressed() {
		
		if(SEQUENCE==0){
			gesture.pressed();
		}
		
		// In states 0 to 2 a tap advances the state unless it lands in the right-hand 100-pixel
		// strip above the bottom quarter, where the buttons sit.
		if(SEQUENCE!=3&&SEQUENCE<4){
			if(mouseX>=width-100&&mouseY<=height-(height/4)){}
			else{
				SEQUENCE++;
				gui.showHelp=false;
			}
			if(SEQUENCE>4)SEQUENCE=1;
			onetime = true;
		}
		
		// Toggles help when the tap hits the HELP button area; such taps were kept from advancing
		// just above.
		if(SEQUENCE==2&&mouseY<55&&mouseX>width-100)gui.showHelp=!gui.showHelp;
		
		// A tap that just turned state 2 into 3 falls into this block in the same call, so
		// playback starts at once.
		if(SEQUENCE==3){
			
			if(onetime){
				gui.initPlayback();
				
				pd.sendFloat("init",1);
				pd.sendFloat("layer",4);
				
				gui.showHelp = false;
				onetime = false;
				rotatorx = 0f;
				rotatory = random(90);
				rotatorz = random(180);
				pd.sendFloat("onOff",1);
			}
			
			// These zones match the HELP and mode buttons drawn at y 12 and 62.
			if(mouseY<55&&mouseX>width-100){
				gui.showHelp=!gui.showHelp;
				if(!visMode) visMode=true;
			}
			if(mouseY>55&&mouseY<100&&mouseX>width-100){ 
				visMode=!visMode;
				gui.showHelp = false;
			}
			
			// With height 1080 band 0 spans y 54..134 and band 1 134..214; exact boundaries match
			// no band.
			if(!visMode){
				if( mouseX < width-100 && mouseY > height/20 && mouseY < (height/20)+offset ){
					pd.sendFloat("layer", 0f);
					synthView.showConnection = 0;
					layers = 0;
				}
				if( mouseX < width-100 && mouseY > height/20+offset && mouseY <(height/20)+offset*2){
					pd.sendFloat("layer",1);
					synthView.showConnection = 1;
					layers = 1;
				}
				if( mouseX < width-100 && mouseY > height/20+offset*2 && mouseY <(height/20)+offset*3){
					pd.sendFloat("layer",2);
					synthView.showConnection = 2;
					layers = 2;
				}
				if( mouseX < width-100 && mouseY > height/20+offset*3 && mouseY < (height/20)+offset*4){
					pd.sendFloat("layer",3);
					synthView.showConnection = 3;
					layers = 3;
				}
				if( mouseX < width-100 && mouseY > height/20+offset*4 && mouseY < (height/20)+offset*5){
					pd.sendFloat("layer",4);
					synthView.showConnection = 4;
					layers = 4;
				}
			}
		}
	}

	public void mouseDragged() {

		if(SEQUENCE == 1)gesture.dragged();
		

		// Horizontal drags move fx by half the distance in the same direction; vertical ones move
		// fy against the finger, so a 10-pixel upward drag adds 5.
		if (mouseX < pmouseX) {
			fx -= (pmouseX - mouseX) * mousescale;
		}
		if (mouseX > pmouseX) {
			fx += (mouseX - pmouseX) * mousescale;
		}
		if (mouseY > pmouseY) {
			fy += (pmouseY - mouseY) * mousescale;
		}
		if (mouseY < pmouseY) {
			fy -= (mouseY - pmouseY) * mousescale;
		}
	}

	public void mouseReleased() {

		// Ending the drawing stroke records the gesture and moves to the result panel.
		if (SEQUENCE == 1){
			gesture.released();
			replay.init();
			SEQUENCE++;
		}

		// Gui.playback() sets state 4; the next release returns to the intro.
		if (SEQUENCE == 4)
			SEQUENCE = 0;
	}
	
	public boolean surfaceKeyDown(int code, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			// Back from a gesture, result or playback stops the sound and returns to the intro;
			// from the intro or mountains it asks to close.
			if (SEQUENCE == 1||SEQUENCE == 2||SEQUENCE == 3) {
				pd.sendBang("stopAll");
				SEQUENCE = 0;
			} else if (SEQUENCE == 0||SEQUENCE == 4) {
				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Close Flux?").setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}

								}).setNegativeButton("No", null).show();
			}
			return false;
		} else {
			return super.surfaceKeyDown(code, event);
		}
	}

	public boolean surfaceKeyUp(int code, KeyEvent event) {
		return code == KeyEvent.KEYCODE_BACK || super.surfaceKeyUp(code, event);
	}

	/**
	 * The sketch fills the whole display and uses the P3D renderer.
	 */
	public int sketchWidth() {
		return displayWidth;
	}
	public int sketchHeight() {
		return displayHeight;
	}
	public String sketchRenderer() {
		return P3D;
	}
}
