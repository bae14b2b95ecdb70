package app.layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ItemList;
import app.graph.ItemNode;

/**
 * Removes from each edge the bends that repeat the point before them or lie on the straight line
 * through their neighbours.
 */
class PostLayout extends LayoutAlgorithm {

	@Override
	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	@Override
	public void doLayout(LayoutGraph graph) {
		for(EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
			Edge edge = edges.current();
			ItemList kept = new ItemList();
			Point prev = graph.sourcePoint(edge);
			for(ItemNode cell = graph.getBends(edge).head(); cell != null; cell = cell.next()) {
				Point p = (Point) cell.value();
				Point next = cell.next() != null ? (Point) cell.next().value() : graph.targetPoint(edge);
				// A repeated point gives a zero cross product as well.
				double cross = (p.x - prev.x) * (next.y - p.y) - (p.y - prev.y) * (next.x - p.x);
				if(Math.abs(cross) > 1e-6) {
					kept.add(p);
					prev = p;
				}
			}
			graph.setBends(edge, kept);
		}
	}
}
