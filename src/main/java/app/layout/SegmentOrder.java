package app.layout;

import java.util.Comparator;

/**
 * Orders tracks by start, ties by the next comparator when there is one, else equal.
 */
class SegmentOrder implements Comparator {

	private final Comparator next;

	SegmentOrder(Comparator next) {
		this.next = next;
	}

	@Override
	public int compare(Object o1, Object o2) {
		int result = Double.compare(((Track) o1).start, ((Track) o2).start);
		if(result == 0 && next != null) {
			return next.compare(o1, o2);
		}
		return result;
	}
}
