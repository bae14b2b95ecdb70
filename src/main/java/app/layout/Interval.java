package app.layout;

import app.graph.ItemList;

/**
 * A run of overlapping node boxes; it only keeps a cut out of the run.
 */
class Interval extends Track {

	double end;

	/** Starts and ends at {@code position}; the end of an opening interval is set later. */
	Interval(double position, boolean opening) {
		start = position;
		end = position;
	}

	@Override
	double end() {
		return end;
	}

	@Override
	void emit(ItemList backlog, ItemList slots, Block column, Slot[][] routes, Block[] blocks) {
	}
}
