/* Stand-in for Processing's PVector: a point in space. */
package processing.core;

public class PVector {
	public float x, y, z;
}
