package app.layout;

import app.geom.Point;
import app.graph.ItemList;

/**
 * An edge's path: its port offsets, relative to the node centres, and its bends.
 */
public class EdgeRoute {

	Point sourceOffset = new Point(0, 0);

	Point targetOffset = new Point(0, 0);

	ItemList bends = new ItemList();

	public int segmentCount() {
		return bends.size() + 1;
	}
}
