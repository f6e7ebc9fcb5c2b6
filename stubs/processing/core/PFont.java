/* Stand-in for Processing's PFont: a font that PApplet.loadFont found among the assets. */
package processing.core;

public class PFont {
}
