/*
 * Cursor over a snapshot of edges that casts each current item to Edge.
 */
package app.graph;

public class EdgeCursor extends ArrayCursor {
  EdgeCursor(Object[] edges) {
    super(edges);
  }

  public Edge current() {
    return (Edge) item();
  }
}
