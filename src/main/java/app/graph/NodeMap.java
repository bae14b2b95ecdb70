package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps nodes to values.
 */
public class NodeMap {
  private final Map<GraphNode, Object> values = new HashMap<>();

  public Object get(GraphNode node) {
    return values.get(node);
  }

  /** Whether {@code Boolean.TRUE} is set for the node; false where nothing is set. */
  public boolean getBool(GraphNode node) {
    return Boolean.TRUE.equals(values.get(node));
  }

  public void set(GraphNode node, Object value) {
    values.put(node, value);
  }
}
