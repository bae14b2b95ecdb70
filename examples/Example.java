/*
 * Builds a chain of eight nodes on the x axis, runs the router on it, then prints each node box
 * and each edge's source point, bends and target point.
 */
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.ItemNode;
import app.graph.NodeCursor;
import app.layout.EdgeRouter;
import app.layout.LayoutGraph;

/** Wraps a row of 8 nodes into columns at aspect ratio 1 and prints the result. */
public class Example {
  public static void main(String[] args) {
    LayoutGraph graph = new LayoutGraph();
    GraphNode prev = null;
    for (int i = 0; i < 8; i++) {
      GraphNode node = graph.createNode();
      // Upper-left corners are 60 apart; with the default 30 x 30 box, node 2 spans x 120 to 150,
      // leaving a gap of 30 between neighbours.
      graph.setLocation(node, i * 60, 0);
      if (prev != null) {
        graph.createEdge(prev, node);
      }
      prev = node;
    }

    EdgeRouter router = new EdgeRouter();
    router.setAspectRatio(1);
    router.doLayout(graph);

    for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      GraphNode node = nodes.current();
      System.out.println("node " + node.index() + " " + graph.getNodeBox(node));
    }
    for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
      Edge edge = edges.current();
      StringBuilder bends = new StringBuilder();
      // Walks the edge's own bend cells in order; an edge without bends prints nothing between
      // "bends" and "to".
      for (ItemNode cell = graph.getBends(edge).head(); cell != null; cell = cell.next()) {
        bends.append(' ').append(cell.value());
      }
      System.out.println("edge " + edge.source().index() + "->" + edge.target().index()
          + " from " + graph.sourcePoint(edge) + " bends" + bends + " to " + graph.targetPoint(edge));
    }
  }
}
