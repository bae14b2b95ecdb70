package app.layout;

import app.graph.ItemList;

/**
 * An item of EdgeRouter's sweep over the x axis, from {@code start} to {@code end()}.
 */
abstract class Track {

	double start;

	abstract double end();

	/** Called when the sweep reaches the track; {@code column} is the column being filled. */
	abstract void emit(ItemList backlog, ItemList slots, Block column, Slot[][] routes, Block[] blocks);
}
