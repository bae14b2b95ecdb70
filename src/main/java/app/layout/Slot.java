package app.layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.ItemList;

/**
 * A point of an edge's path on the sweep: its source point (kind 0), a bend (kind 1) or its target
 * point (kind 2). It stands at position 0 of the edge's slot array for the source, index + 1
 * otherwise.
 */
class Slot extends Track {

	final Edge edge;

	final Point point;

	int index;

	final byte kind;

	Block block;

	double key;

	int order;

	Slot(Edge edge, Point point, int index, byte kind) {
		this.edge = edge;
		this.point = point;
		this.index = index;
		this.kind = kind;
		start = point.x;
	}

	@Override
	double end() {
		return start;
	}

	/**
	 * Puts the slot into the column and keeps {@code slots}, the segments open across the sweep
	 * line, up to date: the segment from position a to a + 1 is represented by the slot at 0 for a
	 * = 0 and at a + 1 otherwise. It opens at its left end and closes at its right end.
	 */
	@Override
	void emit(ItemList backlog, ItemList slots, Block column, Slot[][] routes, Block[] blocks) {
		block = column;
		column.include(point.x, point.y, 0, 0);
		Slot[] route = routes[edge.index()];
		int p = kind == 0 ? 0 : index + 1;
		for(int neighbour = p - 1; neighbour <= p + 1; neighbour += 2) {
			if(neighbour >= 0 && neighbour < route.length) {
				int a = Math.min(p, neighbour);
				Slot representative = route[a == 0 ? 0 : a + 1];
				if(route[neighbour].start > start) {
					slots.add(representative);
				}
				else {
					slots.remove(representative);
				}
			}
		}
	}
}
