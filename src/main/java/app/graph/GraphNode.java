package app.graph;

/**
 * A node of a {@link Graph}, with its out-edges and in-edges in creation order.
 */
public class GraphNode {
  private final Graph graph;
  private final int index;
  private Edge firstOut, lastOut, firstIn, lastIn;
  private int degree;

  GraphNode(Graph graph, int index) {
    this.graph = graph;
    this.index = index;
  }

  public int index() {
    return index;
  }

  public Graph graph() {
    return graph;
  }

  /** The number of edges at this node; a self-loop counts twice. */
  public int degree() {
    return degree;
  }

  public Edge firstOutEdge() {
    return firstOut;
  }

  public Edge firstInEdge() {
    return firstIn;
  }

  void addOut(Edge edge) {
    if (lastOut == null) {
      firstOut = edge;
    } else {
      lastOut.nextOut = edge;
    }
    lastOut = edge;
    degree++;
  }

  void addIn(Edge edge) {
    if (lastIn == null) {
      firstIn = edge;
    } else {
      lastIn.nextIn = edge;
    }
    lastIn = edge;
    degree++;
  }
}
