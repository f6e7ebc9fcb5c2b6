/*
 * Stand-in for Processing's PGraphics: an off-screen image of the given size. It stands in for a
 * renderer, so its drawing calls draw nothing.
 */
package processing.core;

public class PGraphics extends PImage {

	public PGraphics(int width, int height) {
		super(width, height);
	}

	public void beginDraw() {}
	public void endDraw() {}
	public void noStroke() {}
	public void stroke(float gray) {}
	public void fill(float gray) {}
	public void fill(float gray, float alpha) {}
	public void rect(float x, float y, float w, float h) {}
	public void line(float x1, float y1, float x2, float y2) {}
	public void textAlign(int align) {}
	public void textFont(PFont font) {}
	public void text(String text, float x, float y) {}
}
