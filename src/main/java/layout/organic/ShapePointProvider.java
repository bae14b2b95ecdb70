package layout.organic;

import app.graph.GraphNode;
import app.layout.LayoutGraph;
import java.util.List;

/**
 * Provides the points of a node's outline.
 */
public interface ShapePointProvider {
  /** A list of {@link app.geom.Point}s. */
  List getShapePoints(LayoutGraph graph, GraphNode node);
}
