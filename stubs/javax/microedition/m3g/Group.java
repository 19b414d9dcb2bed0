// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
	private Vector children = new Vector();

	public Group() {}
	public int getChildCount() { return children.size(); }
	public Node getChild(int index) { return (Node)children.elementAt(index); }
	public void addChild(Node child) {
		children.addElement(child);
		child.parent = this;
	}
	public void removeChild(Node child) {
		if (children.removeElement(child)) child.parent = null;
	}
}
