package app.layout;

import app.geom.RectUtil;
import app.graph.ItemList;

import java.awt.geom.Rectangle2D;

/**
 * A column of the wrapped layout, cut on the right at {@code position}.
 */
class Block {

	int index;

	double position;

	/** Empty (negative size) until something is put in. */
	final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);

	double dx, dy;

	/** The slots open at the right cut; null until the column is closed. */
	ItemList items;

	final ItemList nodes = new ItemList();

	final ItemList slots = new ItemList();

	Block(double position) {
		this.position = position;
	}

	void include(double x, double y, double width, double height) {
		RectUtil.union(bounds, new Rectangle2D.Double(x, y, width, height), bounds);
	}
}
