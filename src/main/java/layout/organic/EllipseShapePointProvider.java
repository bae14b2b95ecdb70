/*
 * Turns a node's box into a polygon: it flattens the enlarged ellipse into straight segments and
 * collects each segment end point in path order.
 */
package layout.organic;

import app.layout.LayoutGraph;
import app.layout.NodeBox;
import app.geom.Point;
import app.graph.GraphNode;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides the points of a flattened ellipse around a node's bounding box,
 * which is enlarged by 3 on each side.
 */
public final class EllipseShapePointProvider
  implements ShapePointProvider {

  public List getShapePoints(LayoutGraph graph, GraphNode node) {
    NodeBox box = graph.getNodeBox(node);
    Ellipse2D.Double ellipse = new Ellipse2D.Double(box.x()-3, box.y()-3, box.width()+6, box.height()+6); 
    // The null transform leaves coordinates unchanged, and flatness 3 keeps every segment within 3
    // units of the true curve.
    PathIterator iter = ellipse.getPathIterator(null, 3);
    ArrayList points = new ArrayList(32);
    double[] temp = new double[6];
    while(!iter.isDone()) {
      // A flattened path holds only move, line and close segments; close adds no point, so the
      // start point is not repeated.
      switch(iter.currentSegment(temp)) {
      case PathIterator.SEG_MOVETO:
        points.add(new Point(temp[0], temp[1]));
        break;
      case PathIterator.SEG_LINETO:
        points.add(new Point(temp[0], temp[1]));
        break;
      }
      iter.next();
    }
    return points;
  }

}
