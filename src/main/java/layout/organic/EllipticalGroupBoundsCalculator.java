package layout.organic;

import app.layout.LayoutGraph;
import app.layout.NodeBox;
import app.layout.grouping.BoundsCalculator;
import app.geom.Point;
import app.graph.GraphNode;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Takes a group's bounds as the box of an ellipse around the members' shape points, or around
 * their box corners when a node has no points, and then passes that box to adjustBounds.
 */
public class EllipticalGroupBoundsCalculator extends BoundsCalculator {

  /**
   * Data provider key used to obtain a data provider from a given LayoutGraph.
   * This data provider is expected to map nodes of the graph to arbitrary
   * (<code>null</code> is allowed) {@link ShapePointProvider}s.
   */
  public static final Object shapePointProviderKey;

  static {
    shapePointProviderKey = "y.layout.organic.EllipticalGroupBoundsCalculator#SHAPE_POINT_PROVIDER_DPKEY";
  }

  public Rectangle2D calculateBounds(LayoutGraph graph, GraphNode folder, NodeList members) {
    NodeMap nodeMap = graph.nodeMap(shapePointProviderKey);

    // The default bounds only supply the starting point: a 1x1 ellipse whose upper-left corner
    // sits at their center.
    Rectangle2D finalBounds = super.calculateBounds(graph, folder, members);
    
    final Ellipse2D.Double ellipse = new Ellipse2D.Double(finalBounds.getCenterX(), finalBounds.getCenterY(), 1, 1);
    for (NodeCursor nc = members.nodes(); nc.valid(); nc.next()) {
      final GraphNode node = nc.current();
      boolean shapeOutlineAvailable = false;
      if(nodeMap != null) {
        ShapePointProvider provider = (ShapePointProvider) nodeMap.get(node);
        if(provider != null) {
          List shapePoints = provider.getShapePoints(graph, node);
          if(shapePoints != null && !shapePoints.isEmpty()) {
            shapeOutlineAvailable = true;
            for(int i = 0; i < shapePoints.size(); ++i) {
              Point point = (Point)shapePoints.get(i);
              growToContain(ellipse, point.x, point.y);
            }
          }
          
        }
      }
      // A null map, a null provider, or a null or empty point list falls back to the four corners
      // of the node box.
      if(!shapeOutlineAvailable) {
        final NodeBox bounds = graph.getNodeBox(node);
        growToContain(ellipse, bounds.x(), bounds.y());
        growToContain(ellipse, bounds.x() + bounds.width(), bounds.y());
        growToContain(ellipse, bounds.x(), bounds.y() + bounds.height());
        growToContain(ellipse, bounds.x() + bounds.width(), bounds.y() + bounds.height());
      }
    }

    // adjust size if needed
    return adjustBounds(graph, folder, members, ellipse.getBounds2D());
  }

  /**
   * Keeps the center fixed and multiplies each semi-axis by the point's normalized radius len, so
   * the point ends up on the border. For example, a=2, b=1 and offset (2,1) give len = sqrt 2, a =
   * 2.83 and b = 1.41.
   */
  void growToContain(Ellipse2D.Double ellipse, double x, double y) {
    if(!ellipse.contains(x, y)) {
      double a = ellipse.getWidth() / 2;
      double b = ellipse.getHeight() / 2;
      final double cx = ellipse.getCenterX();
      final double cy = ellipse.getCenterY();

      // point is where the line between the ellipse's center and the given point
      // intersects the ellipse's border
      double unitx = (x - cx) / a;
      double unity = (y - cy) / b;
      final double len = Math.sqrt(unitx*unitx + unity*unity);
      
      double fx = unitx * (a / len);
      double fy = unity * (b / len);
      
      final double factorx = (x - cx)/fx;
      final double factory = (y - cy)/fy;
      // a point on the center line needs no growth along that axis
      final double f = (fx == 0) ? 0 : (factorx - 1) * a;
      final double g = (fy == 0) ? 0 : (factory - 1) * b;
      ellipse.setFrame(ellipse.getX() - f, ellipse.getY() - g, ellipse.getWidth() + 2*f, ellipse.getHeight() + 2*g);
    }
  }

}
