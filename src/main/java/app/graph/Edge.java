package app.graph;

/**
 * A directed edge of a {@link Graph}.
 */
public class Edge {
  private final Graph graph;
  private final GraphNode source, target;
  private final int index;
  Edge nextOut, nextIn;

  Edge(Graph graph, GraphNode source, GraphNode target, int index) {
    this.graph = graph;
    this.source = source;
    this.target = target;
    this.index = index;
  }

  public GraphNode source() {
    return source;
  }

  public GraphNode target() {
    return target;
  }

  public int index() {
    return index;
  }

  public Graph graph() {
    return graph;
  }

  /** The next out-edge of the source, or null. */
  public Edge nextAtSource() {
    return nextOut;
  }

  /** The next in-edge of the target, or null. */
  public Edge nextAtTarget() {
    return nextIn;
  }
}
