package app.layout.grouping;

import app.graph.GraphNode;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.NodeBox;

import java.awt.geom.Rectangle2D;

/**
 * Computes the bounds of a group: the box around its members, grown by the insets.
 */
public class BoundsCalculator {

	private double insets;

	/** Sets how far the bounds reach past the members on every side; 0 unless set. */
	public void setInsets(double insets) {
		this.insets = insets;
	}

	/** The union of the members' node boxes, passed through {@link #adjustBounds}. */
	public Rectangle2D calculateBounds(LayoutGraph graph, GraphNode folder, NodeList members) {
		Rectangle2D bounds = null;
		for(NodeCursor nodes = members.nodes(); nodes.valid(); nodes.next()) {
			NodeBox box = graph.getNodeBox(nodes.current());
			Rectangle2D.Double r = new Rectangle2D.Double(box.x(), box.y(), box.width(), box.height());
			if(bounds == null) {
				bounds = r;
			}
			else {
				bounds.add(r);
			}
		}
		return adjustBounds(graph, folder, members, bounds == null ? new Rectangle2D.Double() : bounds);
	}

	/** Returns the bounds grown by the insets on every side. */
	public Rectangle2D adjustBounds(LayoutGraph graph, GraphNode folder, NodeList members, Rectangle2D bounds) {
		return new Rectangle2D.Double(bounds.getX() - insets, bounds.getY() - insets, bounds.getWidth() + 2 * insets, bounds.getHeight() + 2 * insets);
	}
}
