/* Stand-in for Processing's PImage: an image of a known size (the renderer draws nothing). */
package processing.core;

public class PImage {
	public int width, height;

	public PImage(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
