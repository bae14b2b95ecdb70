/*
 * Compares Slot objects by their key field, smallest first, with Double.compare semantics.
 */
package app.layout;

import java.util.Comparator;

/**
 * Orders slots by key, ascending.
 */
class SlotOrder implements Comparator {

	SlotOrder(EdgeRouter router) {
	}

	@Override
	public int compare(Object o1, Object o2) {
		return Double.compare(((Slot) o1).key, ((Slot) o2).key);
	}
}
