/*
 * Accepts objects the held graph contains; a non-GraphNode argument throws ClassCastException.
 */
package app.keys;

import app.graph.*;
import a.util.Predicate;

class GraphNodeFilter implements Predicate {
  private final Graph graph;
  
  GraphNodeFilter(Graph graph) {
    this.graph = graph;
  }
  
  public boolean accept(Object obj) {
    return graph.contains((GraphNode) obj);
  }
}
