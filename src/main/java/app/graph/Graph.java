package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph. Node and edge indices are dense, 0 to n-1, in creation order.
 */
public class Graph {
  private final List<GraphNode> nodes = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();

  public GraphNode createNode() {
    GraphNode node = new GraphNode(this, nodes.size());
    nodes.add(node);
    return node;
  }

  /**
   * Creates an edge and appends it to the out-edges of the source and the in-edges of the target.
   */
  public Edge createEdge(GraphNode source, GraphNode target) {
    Edge edge = new Edge(this, source, target, edges.size());
    edges.add(edge);
    source.addOut(edge);
    target.addIn(edge);
    return edge;
  }

  public NodeCursor nodes() {
    return new NodeCursor(nodes.toArray());
  }

  public EdgeCursor edges() {
    return new EdgeCursor(edges.toArray());
  }

  public int nodeCount() {
    return nodes.size();
  }

  public int edgeCount() {
    return edges.size();
  }

  public boolean contains(GraphNode node) {
    return node != null && node.graph() == this;
  }
}
