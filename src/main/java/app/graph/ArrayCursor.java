package app.graph;

/**
 * Walks a snapshot of items: {@code valid()} while an item is current, {@code next()} moves on.
 */
abstract class ArrayCursor {
  private final Object[] items;
  private int position;

  ArrayCursor(Object[] items) {
    this.items = items;
  }

  public boolean valid() {
    return position < items.length;
  }

  public void next() {
    position++;
  }

  Object item() {
    return items[position];
  }
}
