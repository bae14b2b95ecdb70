package app.layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ItemList;
import app.graph.ItemNode;
import app.graph.NodeCursor;

/**
 * Transforms the whole graph: kind 1 mirrors it on the x axis, (x, y) to (x, -y); kind 2 turns it
 * by 90 degrees, (x, y) to (y, -x). {@code init} applies the transform, {@code finish} its inverse.
 */
class GraphTransform {

	private final byte kind;

	GraphTransform(byte kind) {
		this.kind = kind;
	}

	void init(LayoutGraph graph) {
		transform(graph, false);
	}

	void finish(LayoutGraph graph) {
		transform(graph, true);
	}

	private Point map(Point p, boolean inverse) {
		if(kind == 1) {
			return new Point(p.x, -p.y);
		}
		return inverse ? new Point(-p.y, p.x) : new Point(p.y, -p.x);
	}

	private void transform(LayoutGraph graph, boolean inverse) {
		for(NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
			NodeBox box = graph.getNodeBox(nodes.current());
			Point center = map(new Point(box.x() + box.width() / 2, box.y() + box.height() / 2), inverse);
			if(kind == 2) {
				box.setSize(box.height(), box.width());
			}
			box.setLocation(center.x - box.width() / 2, center.y - box.height() / 2);
		}
		for(EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
			Edge edge = edges.current();
			graph.setSourceOffset(edge, map(graph.sourceOffset(edge), inverse));
			graph.setTargetOffset(edge, map(graph.targetOffset(edge), inverse));
			ItemList bends = new ItemList();
			for(ItemNode cell = graph.getBends(edge).head(); cell != null; cell = cell.next()) {
				bends.add(map((Point) cell.value(), inverse));
			}
			graph.setBends(edge, bends);
		}
	}
}
