/*
 * When the graph has a node map under the given key, treats each node whose boolean entry is false
 * as excluded: it sets the node's weight to 1 and its displacement to 0, and it lowers the
 * context's node count once per such node.
 */
package layout.organic;

import app.layout.LayoutGraph;
import app.layout.organic.core.FilterContext;
import app.layout.organic.core.FilterHook;
import app.layout.organic.core.NodeProperties;
import app.layout.organic.core.Pipeline;
import app.graph.GraphNode;
import app.graph.NodeCursor;
import app.graph.NodeMap;

class NodeFilter implements FilterHook {
  private Object lookupKey;

  public NodeFilter(Object lookupKey) {
    this.lookupKey = lookupKey;
  }

  public void filter(Pipeline p, FilterContext context) {
    LayoutGraph graph = context.getGraph();
    NodeMap lookupMap = graph.nodeMap(lookupKey);
    // Without a map under the key, the context is left untouched.
    if (lookupMap != null) {
      // Starts from the full count; for example, 10 nodes with 3 false entries give 7.
      int nodeCount = graph.nodeCount();
      for (NodeCursor np = graph.nodes(); np.valid(); np.next()) {
        GraphNode node = np.current();
        if (!lookupMap.getBool(node)) {
          NodeProperties props = context.getProperties(node);
          // exclude this node from the node count
          props.setWeight(1);
          props.setDisplacement(0);
          nodeCount--;
        }
      }
      context.setNodeCount(nodeCount);
    }

  }

}
