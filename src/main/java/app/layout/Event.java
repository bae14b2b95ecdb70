package app.layout;

import app.graph.GraphNode;
import app.graph.ItemList;

/**
 * The left (start) or right end of a node's box on the sweep.
 */
class Event extends Track {

	final GraphNode node;

	final double position;

	/** Hides Track's x: this is the flag, {@code ((Track) event).start} the x. */
	final boolean start;

	Event(GraphNode node, double x, boolean start) {
		this.node = node;
		this.position = x;
		super.start = x;
		this.start = start;
	}

	@Override
	double end() {
		return position;
	}

	/** A start event puts its node into the column. */
	@Override
	void emit(ItemList backlog, ItemList slots, Block column, Slot[][] routes, Block[] blocks) {
		if(start) {
			NodeBox box = ((LayoutGraph) node.graph()).getNodeBox(node);
			column.nodes.add(node);
			blocks[node.index()] = column;
			column.include(box.x(), box.y(), box.width(), box.height());
		}
	}
}
