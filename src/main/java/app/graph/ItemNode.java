package app.graph;

/**
 * A cell of an {@link ItemList}.
 */
public class ItemNode {
  Object value;
  ItemNode prev, next;

  ItemNode(Object value) {
    this.value = value;
  }

  public Object value() {
    return value;
  }

  public ItemNode next() {
    return next;
  }
}
