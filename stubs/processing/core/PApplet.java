/*
 * Stand-in for Processing for Android's PApplet, the sketch as an Android Activity; no registry
 * serves that version. It stands in for the renderer, so the drawing calls draw nothing. The host
 * does its real work: it shows the sketch's view, runs the frame loop on the main looper (setup()
 * on the first frame, then the "pre" methods and draw() about 60 times a second while resumed),
 * hands touches to the mouse methods and keys to surfaceKeyDown and surfaceKeyUp. The clock,
 * random, noise, the maths and the asset loaders work as the sketch expects.
 */
package processing.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PApplet extends Activity implements PConstants {
	public int width, height, displayWidth, displayHeight;
	public int mouseX, mouseY, pmouseX, pmouseY;

	private final Handler frames = new Handler(Looper.getMainLooper());
	private final List<Object> preTargets = new ArrayList<>();
	private final Random random = new Random();
	private final float[] noiseLattice = new float[256];
	private int noiseOctaves = 4;
	private long startMillis;
	private boolean setupDone, resumed;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!resumed) return;
			frames.postDelayed(this, 1000 / 60);
			if (!setupDone) {
				setupDone = true;
				setup();
			}
			for (Object target : preTargets) {
				try {
					target.getClass().getMethod("pre").invoke(target);
				} catch (NoSuchMethodException | IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
			draw();
		}
	};

	/** The sketch's surface: it fills the window and takes the touches and keys. */
	private class SketchView extends View {
		SketchView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			pmouseX = mouseX;
			pmouseY = mouseY;
			mouseX = (int) event.getX();
			mouseY = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mousePressed();
				break;
			case MotionEvent.ACTION_MOVE:
				mouseDragged();
				break;
			case MotionEvent.ACTION_UP:
				mouseReleased();
				break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int code, KeyEvent event) {
			return surfaceKeyDown(code, event);
		}

		@Override
		public boolean onKeyUp(int code, KeyEvent event) {
			return surfaceKeyUp(code, event);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startMillis = SystemClock.uptimeMillis();
		for (int i = 0; i < noiseLattice.length; i++) noiseLattice[i] = random.nextFloat();
		DisplayMetrics display = getResources().getDisplayMetrics();
		displayWidth = display.widthPixels;
		displayHeight = display.heightPixels;
		width = sketchWidth();
		height = sketchHeight();
		View surface = new SketchView(this);
		setContentView(surface);
		surface.requestFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		frames.post(frame);
	}

	@Override
	protected void onPause() {
		resumed = false;
		frames.removeCallbacks(frame);
		super.onPause();
	}

	public void setup() {}
	public void draw() {}
	public void mousePressed() {}
	public void mouseDragged() {}
	public void mouseReleased() {}

	/** By default a key goes on to the Activity's own handling. */
	public boolean surfaceKeyDown(int code, KeyEvent event) {
		return super.onKeyDown(code, event);
	}

	public boolean surfaceKeyUp(int code, KeyEvent event) {
		return super.onKeyUp(code, event);
	}

	public int sketchWidth() {
		return displayWidth;
	}

	public int sketchHeight() {
		return displayHeight;
	}

	public void orientation(int which) {
		setRequestedOrientation(which == LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Registers target.pre(), called at the start of every frame, before draw(). */
	public void registerMethod(String name, Object target) {
		if (name.equals("pre")) preTargets.add(target);
	}

	public int millis() {
		return (int) (SystemClock.uptimeMillis() - startMillis);
	}

	public float random(float high) {
		return random.nextFloat() * high;
	}

	public void noiseDetail(int octaves) {
		noiseOctaves = octaves;
	}

	/** Smooth noise in 0..1: octaves of a cosine-interpolated random lattice, each half as strong. */
	public float noise(float x) {
		float sum = 0, total = 0, amplitude = 1;
		for (int octave = 0; octave < noiseOctaves; octave++) {
			int cell = (int) Math.floor(x);
			float t = (1 - (float) Math.cos((x - cell) * Math.PI)) / 2;
			sum += amplitude * (noiseLattice[cell & 255] * (1 - t) + noiseLattice[(cell + 1) & 255] * t);
			total += amplitude;
			amplitude /= 2;
			x *= 2;
		}
		return sum / total;
	}

	public PImage loadImage(String name) {
		try (InputStream in = getAssets().open(name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return new PImage(bitmap.getWidth(), bitmap.getHeight());
		} catch (IOException e) {
			System.err.println("The image " + name + " could not be loaded: " + e);
			return null;
		}
	}

	public PFont loadFont(String name) {
		try (InputStream in = getAssets().open(name)) {
			return new PFont();
		} catch (IOException e) {
			System.err.println("The font " + name + " could not be loaded: " + e);
			return null;
		}
	}

	public PGraphics createGraphics(int width, int height) {
		return new PGraphics(width, height);
	}

	public static float abs(float n) {
		return Math.abs(n);
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static float radians(float degrees) {
		return degrees * PI / 180;
	}

	public static float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}

	public static float dist(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** Re-maps value from one range to another, without clamping. */
	public static float map(float value, float start1, float stop1, float start2, float stop2) {
		return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
	}

	/** The number zero-padded to at least that many digits. */
	public static String nf(int num, int digits) {
		return String.format("%0" + digits + "d", num);
	}

	// The renderer's calls: they draw nothing.
	public void redraw() {}
	public void hint(int which) {}
	public void background(float gray) {}
	public void colorMode(int mode) {}
	public void fill(float gray) {}
	public void fill(float gray, float alpha) {}
	public void fill(float v1, float v2, float v3) {}
	public void noStroke() {}
	public void stroke(float gray) {}
	public void stroke(float gray, float alpha) {}
	public void stroke(float v1, float v2, float v3) {}
	public void strokeWeight(float weight) {}
	public void rectMode(int mode) {}
	public void rect(float x, float y, float w, float h) {}
	public void line(float x1, float y1, float x2, float y2) {}
	public void ellipse(float x, float y, float w, float h) {}
	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {}
	public void textAlign(int align) {}
	public void textFont(PFont font) {}
	public void textMode(int mode) {}
	public void text(String text, float x, float y) {}
	public void imageMode(int mode) {}
	public void tint(float gray) {}
	public void tint(float gray, float alpha) {}
	public void image(PImage image, float x, float y) {}
	public void image(PImage image, float x, float y, float w, float h) {}
	public void pushMatrix() {}
	public void popMatrix() {}
	public void translate(float x, float y) {}
	public void translate(float x, float y, float z) {}
	public void rotate(float angle) {}
	public void rotateX(float angle) {}
	public void rotateY(float angle) {}
	public void rotateZ(float angle) {}
	public void scale(float s) {}
	public void camera() {}
	public void camera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
			float upX, float upY, float upZ) {}
}
