/*
 * Tests helpers of the organic layouter: NodeFilter, ChangeTracker, PositionComparator and the
 * starting coordinates of NodeState. Context records what a filter sets. The node count starts at
 * -1, and each node's weight and displacement start at -1 in a two-element array, so values left
 * untouched are visible. position builds fixed or free positions at given coordinates.
 */
package layout.organic;

import static org.junit.Assert.*;

import app.graph.GraphNode;
import app.layout.LayoutGraph;
import app.layout.organic.core.FilterContext;
import app.layout.organic.core.NodeProperties;
import app.util.RandomSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class OrganicHelpersTest {

  /** A context as the organic layouter's pipeline would hand it in. */
  static class Context implements FilterContext {
    final LayoutGraph graph;
    final Map<GraphNode, double[]> properties = new HashMap<>();
    int nodeCount = -1;

    Context(LayoutGraph graph) {
      this.graph = graph;
    }

    public LayoutGraph getGraph() {
      return graph;
    }

    public NodeProperties getProperties(GraphNode node) {
      // computeIfAbsent creates the array on the first request, so a node has an entry only if the
      // filter asked for its properties.
      double[] values = properties.computeIfAbsent(node, n -> new double[] {-1, -1});
      return new NodeProperties() {
        public void setWeight(double weight) {
          values[0] = weight;
        }

        public void setDisplacement(double displacement) {
          values[1] = displacement;
        }
      };
    }

    public void setNodeCount(int count) {
      nodeCount = count;
    }
  }

  static Position position(double x, double y, boolean fixed) {
    return new Position() {
      public boolean isFixed() {
        return fixed;
      }

      public double x() {
        return x;
      }

      public double y() {
        return y;
      }
    };
  }

  @Test
  public void nodeFilterTakesNodesMarkedFalseOutOfTheCount() {
    LayoutGraph graph = new LayoutGraph();
    GraphNode kept = graph.createNode();
    GraphNode marked = graph.createNode();
    GraphNode unset = graph.createNode();
    Context untouched = new Context(graph);
    // With no map under key, the filter must leave both the count and the properties alone.
    new NodeFilter("key").filter(null, untouched);
    assertEquals(-1, untouched.nodeCount);
    assertTrue(untouched.properties.isEmpty());

    graph.createNodeMap("key").set(kept, Boolean.TRUE);
    graph.nodeMap("key").set(marked, Boolean.FALSE);
    Context context = new Context(graph);
    new NodeFilter("key").filter(null, context);
    // Only kept is mapped to TRUE. marked (FALSE) and unset (no value) are both taken out, which
    // leaves a count of 1, and each of them gets weight 1 and displacement 0.
    assertEquals(1, context.nodeCount);
    assertArrayEquals(new double[] {1, 0}, context.properties.get(marked), 0);
    assertArrayEquals(new double[] {1, 0}, context.properties.get(unset), 0);
    assertFalse(context.properties.containsKey(kept));
  }

  @Test
  public void changeTrackerForwardsAPairUnlessBothAreFixed() {
    List<Position[]> forwarded = new ArrayList<>();
    // The processor records every pair it is handed, so the test sees exactly what was forwarded.
    ChangeTracker tracker = new ChangeTracker((p1, p2) -> forwarded.add(new Position[] {p1, p2}));
    // A pair of two fixed positions is not forwarded and does not mark the tracker changed.
    tracker.processPair(position(0, 0, true), position(1, 1, true));
    assertFalse(tracker.isChanged());
    assertTrue(forwarded.isEmpty());
    Position free = position(2, 2, false);
    tracker.processPair(position(0, 0, true), free);
    // A pair with one free position is forwarded whichever side the free one is on, in the order
    // given.
    tracker.processPair(free, position(0, 0, true));
    assertTrue(tracker.isChanged());
    assertEquals(2, forwarded.size());
    assertSame(free, forwarded.get(0)[1]);
  }

  @Test
  public void positionComparatorOrdersByXThenY() {
    PositionComparator comparator = new PositionComparator();
    assertTrue(comparator.compare(position(1, 9, false), position(2, 0, false)) < 0);
    assertTrue(comparator.compare(position(3, 0, false), position(2, 9, false)) > 0);
    assertTrue(comparator.compare(position(2, 1, false), position(2, 5, false)) < 0);
    assertTrue(comparator.compare(position(2, 5, false), position(2, 1, false)) > 0);
    // The fixed flag plays no part in the order, so equal coordinates compare as 0.
    assertEquals(0, comparator.compare(position(2, 5, true), position(2, 5, false)));
  }

  @Test
  public void nodeStateStartsAtRandomAtTheOriginOrAtTheCurrentLocation() {
    LayoutGraph graph = new LayoutGraph();
    GraphNode node = graph.createNode();
    graph.setLocation(node, 40, 70);
    graph.getNodeBox(node).setSize(20, 60);
    // A fixed seed makes the random draws the same on every run.
    RandomSource random = new RandomSource(7);
    for (int i = 0; i < 50; i++) {
      // Byte 0 starts at random; with these arguments, all 50 seeded draws must stay within 9 of
      // zero on each axis.
      NodeState state = new NodeState(node, 1, false, 10, 4, random, graph, (byte) 0);
      for (double d : new double[] {state.dispX, state.dispY, state.dispZ}) {
        assertTrue(Math.abs(d) <= 9);
      }
    }
    NodeState origin = new NodeState(node, 1, false, 10, 4, random, graph, (byte) 1);
    assertArrayEquals(new double[] {0, 0, 0}, new double[] {origin.dispX, origin.dispY, origin.dispZ}, 0);
    assertEquals(20, origin.halfExtent, 0);
    assertTrue(origin.children.isEmpty());

    NodeState current = new NodeState(node, 1, false, 10, 4, random, graph, (byte) 2);
    // Byte 2 takes the node's location (40,70), with z at 0 for a free node.
    assertArrayEquals(new double[] {40, 70, 0}, new double[] {current.dispX, current.dispY, current.dispZ}, 0);
    boolean offset = false;
    for (int i = 0; i < 50; i++) {
      // A fixed node under byte 2 must get a nonzero z in at least one of 50 draws, each within 3
      // of zero. With 0 in place of 10 as the fourth argument, z stays 0.
      NodeState fixed = new NodeState(node, 1, true, 10, 4, random, graph, (byte) 2);
      assertTrue(Math.abs(fixed.dispZ) <= 3);
      offset |= fixed.dispZ != 0;
    }
    assertTrue(offset);
    assertEquals(0, new NodeState(node, 1, true, 0, 4, random, graph, (byte) 2).dispZ, 0);
  }
}
