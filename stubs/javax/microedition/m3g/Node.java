// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public abstract class Node extends Transformable {
	Node parent;

	public Node getParent() { return parent; }
	public int getScope() { return -1; } // the API's default scope
}
