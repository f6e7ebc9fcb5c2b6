/*
 * Stand-in for Processing for Android's PConstants: the constants that the sketch names, with
 * Processing's values where the code uses the numbers.
 */
package processing.core;

public interface PConstants {
	float PI = (float) Math.PI;
	float TWO_PI = PI * 2;

	int CORNER = 0;
	int CENTER = 3;
	int LEFT = 37;

	int RGB = 1;
	int HSB = 3;

	int PORTRAIT = 1;
	int LANDSCAPE = 2;

	String P3D = "processing.core.PGraphics3D";
	int DISABLE_DEPTH_TEST = 2;
}
