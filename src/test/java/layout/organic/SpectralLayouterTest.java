/*
 * Tests SpectralLayouter, which places nodes using eigenvectors of the graph's laplacian. A path
 * must be laid out in order along x, with an average edge length of 80 by default or the preferred
 * length once it is set. Each coordinate axis must satisfy the generalized eigen-equation given
 * above that test, and a single node must get finite coordinates. Old bends and offsets must be
 * cleared, and null or empty graphs must be left as they are.
 */
package layout.organic;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.ItemList;
import app.layout.LayoutGraph;
import org.junit.Test;

public class SpectralLayouterTest {

  private static GraphNode[] nodes(LayoutGraph graph, int count) {
    GraphNode[] nodes = new GraphNode[count];
    for (int i = 0; i < count; i++) {
      nodes[i] = graph.createNode();
    }
    return nodes;
  }

  /**
   * Averages the straight-line distance between source and target coordinates; a graph with no
   * edges would give NaN.
   */
  private static double averageEdgeLength(LayoutGraph graph) {
    double sum = 0;
    for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
      Edge edge = edges.current();
      sum += Math.hypot(graph.getX(edge.source()) - graph.getX(edge.target()),
          graph.getY(edge.source()) - graph.getY(edge.target()));
    }
    return sum / graph.edgeCount();
  }

  @Test
  public void placesAPathInOrderAlongOneAxisAtThePreferredLength() {
    LayoutGraph graph = new LayoutGraph();
    GraphNode[] n = nodes(graph, 5);
    for (int i = 0; i < 4; i++) {
      graph.createEdge(n[i], n[i + 1]);
    }
    new SpectralLayouter().layout(graph);
    // The layout may run either way along x, so direction fixes the sign before the test checks
    // that x grows node by node.
    double direction = Math.signum(graph.getX(n[4]) - graph.getX(n[0]));
    for (int i = 0; i < 4; i++) {
      assertTrue(Double.isFinite(graph.getY(n[i])));
      assertTrue((graph.getX(n[i + 1]) - graph.getX(n[i])) * direction > 0);
    }
    // With no setting, edges average 80 long; after setPreferredLength(30), the same graph
    // averages 30.
    assertEquals(80, averageEdgeLength(graph), 1e-6);

    SpectralLayouter layouter = new SpectralLayouter();
    layouter.setPreferredLength(30);
    layouter.layout(graph);
    assertEquals(30, averageEdgeLength(graph), 1e-6);
  }

  /** Each axis v solves L v = lambda D v for the graph's laplacian L and D = 1 + degree / 3. */
  @Test
  public void axesAreEigenvectorsOfTheLaplacianWhenDegreesDiffer() {
    LayoutGraph graph = new LayoutGraph();
    GraphNode[] n = nodes(graph, 6);
    // Two triangles joined by edge 2-3, so nodes 2 and 3 have degree 3 and the others degree 2.
    int[][] pairs = {{0, 1}, {1, 2}, {2, 0}, {3, 4}, {4, 5}, {5, 3}, {2, 3}};
    for (int[] pair : pairs) {
      graph.createEdge(n[pair[0]], n[pair[1]]);
    }
    new SpectralLayouter().layout(graph);
    for (int axis = 0; axis < 2; axis++) {
      double[] v = new double[6];
      for (int i = 0; i < 6; i++) {
        v[i] = axis == 0 ? graph.getX(n[i]) : graph.getY(n[i]);
      }
      double[] lv = new double[6];
      double[] dv = new double[6];
      for (int i = 0; i < 6; i++) {
        lv[i] = n[i].degree() * v[i];
        // degree / 3 is an integer division, 0 for degree 2 and 1 for degree 3, so D is 1 or 2.
        dv[i] = (1 + n[i].degree() / 3) * v[i];
      }
      for (int[] pair : pairs) {
        // Subtracting each neighbour's value from both ends of every undirected pair completes L v
        // = degree times v minus the neighbour sum.
        lv[pair[0]] -= v[pair[1]];
        lv[pair[1]] -= v[pair[0]];
      }
      // lambda is the Rayleigh quotient v·Lv / v·Dv, the eigenvalue that best fits v.
      double lambda = dot(v, lv) / dot(v, dv);
      double residual = 0;
      for (int i = 0; i < 6; i++) {
        residual += Math.pow(lv[i] - lambda * dv[i], 2);
      }
      // The residual, scaled by the length of Lv, must be within 1e-2 of zero.
      assertEquals(0, Math.sqrt(residual / dot(lv, lv)), 1e-2);
    }
  }

  private static double dot(double[] a, double[] b) {
    double sum = 0;
    for (int i = 0; i < a.length; i++) {
      sum += a[i] * b[i];
    }
    return sum;
  }

  @Test
  public void placesASingleNodeAtFiniteCoordinates() {
    LayoutGraph graph = new LayoutGraph();
    GraphNode node = graph.createNode();
    new SpectralLayouter().layout(graph);
    assertTrue(Double.isFinite(graph.getX(node)));
    assertTrue(Double.isFinite(graph.getY(node)));
  }

  @Test
  public void resetsOldEdgePathsAndLeavesNullOrEmptyGraphsAlone() {
    LayoutGraph graph = new LayoutGraph();
    GraphNode[] n = nodes(graph, 3);
    Edge edge = graph.createEdge(n[0], n[1]);
    graph.createEdge(n[1], n[2]);
    ItemList bends = new ItemList();
    bends.add(new Point(500, 500));
    graph.setBends(edge, bends);
    // Both the bend at (500,500) and the source offset (5,5) must be reset by the layout.
    graph.setSourceOffset(edge, new Point(5, 5));
    new SpectralLayouter().layout(graph);
    assertEquals(0, graph.getBends(edge).size());
    assertEquals(0, graph.sourceOffset(edge).x, 0);

    SpectralLayouter layouter = new SpectralLayouter();
    // A null graph and an empty graph must pass without throwing, and no node may be created.
    layouter.layout(null);
    LayoutGraph empty = new LayoutGraph();
    layouter.layout(empty);
    assertEquals(0, empty.nodeCount());
  }
}
