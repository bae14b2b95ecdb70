/*
 * Tests the graph model: ItemList insertion, replacement, removal, copying and stable sorting, the
 * edge chains that link a Graph's nodes, and how RectUtil.union treats rectangles with negative
 * size. Each test builds its own data, so the tests share no state.
 */
package app.graph;

import static org.junit.Assert.*;

import app.geom.RectUtil;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class GraphModelTest {

  /**
   * Snapshots the list's values in order so they can be compared with List.of.
   */
  private static List<Object> values(ItemList list) {
    return Arrays.asList(list.toArray());
  }

  @Test
  public void itemListInsertsReplacesRemovesAndSortsStably() {
    ItemList list = new ItemList();
    list.add("b1");
    list.add("c");
    // b1 and c, then a at the front, then b2 at index 3 (the end), give a, b1, c, b2.
    list.add(0, "a");
    list.add(3, "b2");
    // head().next().next() is the cell holding c. x goes before that cell, then b3 replaces c in
    // the same cell, and replace returns that cell.
    ItemNode c = list.head().next().next();
    list.insertBefore("x", c);
    assertSame(c, list.replace("b3", c));
    assertEquals(List.of("a", "b1", "x", "b3", "b2"), values(list));
    assertTrue(list.remove("x"));
    assertFalse(list.remove("x"));
    ItemList copy = new ItemList(list);
    // Sorts by first letter, descending. The three b-values compare equal and must keep their
    // order b1, b3, b2, while the original list stays unsorted.
    copy.sort((o1, o2) -> ((String) o2).charAt(0) - ((String) o1).charAt(0));
    assertEquals(List.of("b1", "b3", "b2", "a"), values(copy));
    assertEquals(List.of("a", "b1", "b3", "b2"), values(list));
    assertEquals("a", copy.last().value());
    assertEquals("b3", copy.get(1));
  }

  @Test
  public void edgesAreWalkedFromBothEndsAndIndicesAreDense() {
    Graph graph = new Graph();
    GraphNode a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
    Edge ab = graph.createEdge(a, b), ac = graph.createEdge(a, c), cb = graph.createEdge(c, b);
    // Each node chains its out-edges through nextAtSource and its in-edges through nextAtTarget,
    // in creation order, so b's in-edges are ab, then cb.
    assertSame(ac, a.firstOutEdge().nextAtSource());
    assertSame(cb, b.firstInEdge().nextAtTarget());
    assertSame(cb, ab.nextAtTarget());
    assertNull(cb.nextAtTarget());
    assertEquals(2, b.degree());
    assertEquals(2, cb.index());
    assertTrue(graph.contains(c));
    assertFalse(graph.contains(new Graph().createNode()));
  }

  @Test
  public void anEmptyRectangleAddsNothingToAUnion() {
    // The negative size makes dest empty, so the zero-size rectangle at (5,5) becomes the whole
    // union. The width -1 rectangle adds nothing, and (0,10,2,2) then stretches the union to x
    // 0..5 and y 5..12.
    Rectangle2D dest = new Rectangle2D.Double(0, 0, -1, -1);
    RectUtil.union(dest, new Rectangle2D.Double(5, 5, 0, 0), dest);
    assertEquals(new Rectangle2D.Double(5, 5, 0, 0), dest);
    RectUtil.union(dest, new Rectangle2D.Double(100, 100, -1, 10), dest);
    assertEquals(new Rectangle2D.Double(5, 5, 0, 0), dest);
    RectUtil.union(dest, new Rectangle2D.Double(0, 10, 2, 2), dest);
    assertEquals(new Rectangle2D.Double(0, 5, 5, 7), dest);
  }
}
