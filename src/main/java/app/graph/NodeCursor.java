/*
 * Cursor over a snapshot of nodes that casts each current item to GraphNode.
 */
package app.graph;

public class NodeCursor extends ArrayCursor {
  NodeCursor(Object[] nodes) {
    super(nodes);
  }

  public GraphNode current() {
    return (GraphNode) item();
  }
}
