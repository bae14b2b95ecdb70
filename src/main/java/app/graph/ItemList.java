package app.graph;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

/**
 * A doubly linked list of {@link ItemNode} cells.
 */
public class ItemList {
  private ItemNode head, tail;
  private int size;

  public ItemList() {
  }

  /** Creates a list holding the values of {@code other} in the same order. */
  public ItemList(ItemList other) {
    for (ItemNode cell = other.head; cell != null; cell = cell.next) {
      add(cell.value);
    }
  }

  /** Appends a value. */
  public void add(Object value) {
    insertBefore(value, null);
  }

  /** Inserts a value so that it stands at {@code index}; {@code size()} appends. */
  public void add(int index, Object value) {
    insertBefore(value, index == size ? null : cell(index));
  }

  /** Inserts a value before {@code cell}, or at the end when the cell is null. */
  public ItemNode insertBefore(Object value, ItemNode cell) {
    ItemNode created = new ItemNode(value);
    ItemNode prev = cell == null ? tail : cell.prev;
    created.prev = prev;
    created.next = cell;
    if (prev == null) {
      head = created;
    } else {
      prev.next = created;
    }
    if (cell == null) {
      tail = created;
    } else {
      cell.prev = created;
    }
    size++;
    return created;
  }

  /** Puts {@code value} into {@code cell} and returns the cell that now holds it. */
  public ItemNode replace(Object value, ItemNode cell) {
    cell.value = value;
    return cell;
  }

  public Object get(int index) {
    return cell(index).value;
  }

  /** Removes the first cell holding a value equal to {@code value}; returns whether one was found. */
  public boolean remove(Object value) {
    for (ItemNode cell = head; cell != null; cell = cell.next) {
      if (Objects.equals(cell.value, value)) {
        unlink(cell);
        return true;
      }
    }
    return false;
  }

  public int size() {
    return size;
  }

  /** Sorts the values; equal values keep their order. */
  public void sort(Comparator comparator) {
    Object[] values = toArray();
    Arrays.sort(values, comparator);
    int i = 0;
    for (ItemNode cell = head; cell != null; cell = cell.next) {
      cell.value = values[i++];
    }
  }

  /** The first value, or null when the list is empty. */
  public Object first() {
    return head == null ? null : head.value;
  }

  /** The first cell. */
  public ItemNode head() {
    return head;
  }

  /** The last cell. */
  public ItemNode last() {
    return tail;
  }

  Object[] toArray() {
    Object[] values = new Object[size];
    int i = 0;
    for (ItemNode cell = head; cell != null; cell = cell.next) {
      values[i++] = cell.value;
    }
    return values;
  }

  private ItemNode cell(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
    }
    ItemNode cell = head;
    for (int i = 0; i < index; i++) {
      cell = cell.next;
    }
    return cell;
  }

  private void unlink(ItemNode cell) {
    if (cell.prev == null) {
      head = cell.next;
    } else {
      cell.prev.next = cell.next;
    }
    if (cell.next == null) {
      tail = cell.prev;
    } else {
      cell.next.prev = cell.prev;
    }
    size--;
  }
}
