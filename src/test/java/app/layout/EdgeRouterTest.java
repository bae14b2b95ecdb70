/*
 * Tests EdgeRouter wrapping a wide layout into stacked columns and routing the edges between them.
 * row builds a horizontal chain of nodes. The helpers check that every edge path is axis-parallel
 * and avoids other nodes, count distinct x or y values to learn how many bands resulted, and
 * measure the aspect ratio of the bounds. Cases cover interleaving on and off, a target width,
 * rotation, a delegate layout run first, an edge spanning several columns, separated components,
 * layouts left as they are, and setter validation.
 */
package app.layout;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.ItemList;
import app.graph.ItemNode;
import app.graph.NodeCursor;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

public class EdgeRouterTest {

  /** A row of nodes, 30 x 30 and 60 apart, each joined to the next. */
  static LayoutGraph row(int count) {
    LayoutGraph graph = new LayoutGraph();
    GraphNode prev = null;
    for (int i = 0; i < count; i++) {
      GraphNode node = graph.createNode();
      // With 30-wide nodes 60 apart, each pair of neighbours leaves a 30-unit gap, and a row of 8
      // spans x 0..450.
      graph.setLocation(node, i * 60, 0);
      if (prev != null) {
        graph.createEdge(prev, node);
      }
      prev = node;
    }
    return graph;
  }

  /** Every path runs orthogonally from its source port to its target port and through no node. */
  static void assertCleanPaths(LayoutGraph graph) {
    for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
      Edge edge = edges.current();
      Point prev = null;
      // The bend list holds the path's points from the head on, and each pair of consecutive
      // points is one segment.
      for (ItemNode cell = graph.getBendList(edge).head(); cell != null; cell = cell.next()) {
        Point p = (Point) cell.value();
        if (prev != null) {
          assertTrue("diagonal segment of edge " + edge.index(), prev.x == p.x || prev.y == p.y);
          for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
            GraphNode node = nodes.current();
            NodeBox box = graph.getNodeBox(node);
            // Shrinking each box by one unit on every side lets a segment run along a node's
            // border without counting as passing through it.
            Rectangle2D inner = new Rectangle2D.Double(box.x() + 1, box.y() + 1, box.width() - 2, box.height() - 2);
            assertFalse("edge " + edge.index() + " runs through node " + node.index(),
                node != edge.source() && node != edge.target() && inner.intersectsLine(prev.x, prev.y, p.x, p.y));
          }
        }
        prev = p;
      }
    }
  }

  static Set<Double> distinct(LayoutGraph graph, boolean x) {
    // A TreeSet keeps each coordinate once, so its size is the number of distinct rows or columns.
    Set<Double> values = new TreeSet<>();
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      values.add(x ? graph.getX(nodes.current()) : graph.getY(nodes.current()));
    }
    return values;
  }

  static double ratio(LayoutGraph graph) {
    Rectangle bounds = graph.getBounds();
    // The cast to double keeps the ratio from being an integer division.
    return bounds.width / (double) bounds.height;
  }

  @Test
  public void wrapsARowIntoFourStackedColumnsAtAspectRatioOne() {
    LayoutGraph graph = row(8);
    new EdgeRouter().doLayout(graph);
    // The 8-node row must end up on 4 distinct y values, with width over height within 0.15 of 1.
    assertEquals(4, distinct(graph, false).size());
    assertEquals(1, ratio(graph), 0.15);
    assertCleanPaths(graph);
  }

  @Test
  public void wrapsWithoutInterleavingByRunningChannelsBelowTheColumns() {
    LayoutGraph graph = row(8);
    EdgeRouter router = new EdgeRouter();
    router.setInterleaved(false);
    router.doLayout(graph);
    assertEquals(4, distinct(graph, false).size());
    // Without mirroring every column reads left to right.
    assertTrue(graph.getX(graph.nodes().current()) < graph.getX(second(graph)));
    assertEquals(1, ratio(graph), 0.15);
    assertCleanPaths(graph);
  }

  @Test
  public void fitsTheTargetWidth() {
    LayoutGraph graph = row(8);
    EdgeRouter router = new EdgeRouter();
    router.setFitToWidth(true);
    router.setTargetWidth(200);
    router.doLayout(graph);
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      // Each node's right side, x + 30, must stay within the 200 target, and the eight nodes must
      // then sit on three distinct y values.
      assertTrue(graph.getX(nodes.current()) + 30 <= 200);
    }
    assertEquals(3, distinct(graph, false).size());
    assertCleanPaths(graph);
  }

  @Test
  public void rotatedWrapsATallLayoutSideways() {
    LayoutGraph graph = row(8);
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      // Turns the row into a column with node i at y = 60i, so the rotated router has to wrap it
      // into 4 distinct x values.
      graph.setLocation(nodes.current(), 0, nodes.current().index() * 60);
    }
    EdgeRouter router = new EdgeRouter();
    router.setRotated(true);
    router.doLayout(graph);
    assertEquals(4, distinct(graph, true).size());
    assertEquals(1, ratio(graph), 0.15);
    assertCleanPaths(graph);
  }

  @Test
  public void theDelegateLaysTheGraphOutFirst() {
    LayoutGraph graph = row(8);
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      // All nodes start at the origin, so only the delegate's spreading to x = 60i makes the row
      // wide enough to wrap.
      graph.setLocation(nodes.current(), 0, 0);
    }
    EdgeRouter router = new EdgeRouter();
    router.setDelegate(new LayoutAlgorithm() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        for (NodeCursor nodes = g.nodes(); nodes.valid(); nodes.next()) {
          g.setLocation(nodes.current(), nodes.current().index() * 60, 0);
        }
      }
    });
    router.doLayout(graph);
    assertEquals(4, distinct(graph, false).size());
    assertCleanPaths(graph);
  }

  @Test
  public void anEdgeThatSkipsColumnsIsRoutedThroughEachChannel() {
    LayoutGraph graph = row(8);
    GraphNode last = null;
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      last = nodes.current();
    }
    Edge skip = graph.createEdge(graph.nodes().current(), last);
    ItemList bends = new ItemList();
    // The bends take the skip edge above the row, from node 0's top centre (15,-30) to node 7's
    // (435,-30).
    bends.add(new Point(15, -30));
    bends.add(new Point(435, -30));
    graph.setBends(skip, bends);
    new EdgeRouter().doLayout(graph);
    // The edge crosses at least two cuts.
    assertTrue(distinct(graph, false).size() >= 3);
    assertCleanPaths(graph);
  }

  @Test
  public void farApartComponentsAreStackedPastEmptyBlocks() {
    LayoutGraph graph = new LayoutGraph();
    for (int i = 0; i < 4; i++) {
      graph.createNode();
    }
    GraphNode[] n = nodes(graph);
    graph.createEdge(n[0], n[1]);
    graph.createEdge(n[2], n[3]);
    graph.setLocation(n[1], 60, 0);
    // The second pair starts at x 1000, far from the first pair. With a width of 200 it must move
    // to a lower band, at y 30 or more.
    graph.setLocation(n[2], 1000, 0);
    graph.setLocation(n[3], 1060, 0);
    EdgeRouter router = new EdgeRouter();
    router.setFitToWidth(true);
    router.setTargetWidth(200);
    router.doLayout(graph);
    assertTrue(graph.getY(n[2]) >= 30);
    assertTrue(graph.getY(n[3]) >= 30);
    assertCleanPaths(graph);
  }

  @Test
  public void aLayoutWithoutGapsOrNarrowEnoughIsLeftAlone() {
    LayoutGraph overlapping = row(8);
    for (NodeCursor nodes = overlapping.nodes(); nodes.valid(); nodes.next()) {
      // At x = 20i the 30-wide nodes overlap and leave no gap, so all 8 x values and the single y
      // value must stay.
      overlapping.setLocation(nodes.current(), nodes.current().index() * 20, 0);
    }
    new EdgeRouter().doLayout(overlapping);
    assertEquals(8, distinct(overlapping, true).size());
    assertEquals(1, distinct(overlapping, false).size());

    LayoutGraph narrow = row(2);
    EdgeRouter router = new EdgeRouter();
    // A 2-node row is 90 wide and 30 high, a ratio of 3, already below the requested 5, so node 1
    // stays at x 60.
    router.setAspectRatio(5);
    router.doLayout(narrow);
    assertEquals(60, narrow.getX(second(narrow)), 0);
  }

  @Test
  public void settersRefuseNegativeSpacingAndMarginAndNonPositiveRatios() {
    EdgeRouter router = new EdgeRouter();
    // Zero is accepted for spacing and margin, and only negative values are refused; the ratio
    // must be strictly positive.
    router.setEdgeSpacing(0);
    router.setMargin(0);
    assertRefused(() -> router.setEdgeSpacing(-1));
    assertRefused(() -> router.setMargin(-1));
    assertRefused(() -> router.setAspectRatio(0));
    assertRefused(() -> router.setAspectRatio(-2));
  }

  private static void assertRefused(Runnable call) {
    try {
      call.run();
      fail("accepted");
    } catch (IllegalArgumentException expected) {
    }
  }

  private static GraphNode[] nodes(LayoutGraph graph) {
    GraphNode[] result = new GraphNode[graph.nodeCount()];
    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      // Places each node at its index, so result[i] follows creation order.
      result[nodes.current().index()] = nodes.current();
    }
    return result;
  }

  private static GraphNode second(LayoutGraph graph) {
    return nodes(graph)[1];
  }
}
