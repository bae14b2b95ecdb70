package app.layout;

import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.ItemList;

public final class GraphUtils {

	private GraphUtils() {
	}

	/** Resets every edge path: no bends, both ports at the node centres. */
	public static void normalize(LayoutGraph graph) {
		for(EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
			graph.setBends(edges.current(), new ItemList());
			graph.setSourceOffset(edges.current(), new Point(0, 0));
			graph.setTargetOffset(edges.current(), new Point(0, 0));
		}
	}
}
