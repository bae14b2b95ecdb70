/*
 * Tests two group-bounds calculators on a folder whose members a, b and c sit at (0,0), (200,40)
 * and (100,150). The elliptical calculator's bounds must contain each member's shape points. When
 * a member has no provider, or its provider returns no points, the member's box corners must be
 * inside instead, and insets must grow the bounds on every side. The plain BoundsCalculator must
 * return the union of the member boxes grown by its insets.
 */
package layout.organic;

import static org.junit.Assert.*;

import app.geom.Point;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.grouping.BoundsCalculator;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class GroupBoundsTest {

  private final LayoutGraph graph = new LayoutGraph();
  private final GraphNode folder = graph.createNode();
  private final GraphNode a = graph.createNode();
  private final GraphNode b = graph.createNode();
  private final GraphNode c = graph.createNode();
  private final NodeList members = new NodeList();

  public GroupBoundsTest() {
    graph.setLocation(a, 0, 0);
    graph.setLocation(b, 200, 40);
    graph.setLocation(c, 100, 150);
    members.add(a);
    members.add(b);
    members.add(c);
  }

  private static void assertContains(Rectangle2D bounds, double x, double y) {
    // A tolerance of 1e-9 absorbs rounding in the calculated bounds.
    double e = 1e-9;
    assertTrue(bounds + " misses " + x + "," + y, x >= bounds.getMinX() - e && x <= bounds.getMaxX() + e
        && y >= bounds.getMinY() - e && y <= bounds.getMaxY() + e);
  }

  private void assertCorners(Rectangle2D bounds, GraphNode node) {
    double x = graph.getX(node), y = graph.getY(node);
    for (int i = 0; i < 4; i++) {
      // i & 1 picks left or right and i >> 1 picks top or bottom, so i = 0..3 walks all four
      // corners.
      assertContains(bounds, x + (i & 1) * graph.getWidth(node), y + (i >> 1) * graph.getHeight(node));
    }
  }

  @Test
  public void ellipseContainsTheShapePointsOrTheBoxCornersOfEachMember() {
    // Stores per-node providers under EllipticalGroupBoundsCalculator.shapePointProviderKey; c
    // gets no entry at all.
    NodeMap providers = graph.createNodeMap(EllipticalGroupBoundsCalculator.shapePointProviderKey);
    EllipseShapePointProvider ellipse = new EllipseShapePointProvider();
    providers.set(a, ellipse);
    // An empty point list falls back to the box corners, like a missing provider for c.
    providers.set(b, (ShapePointProvider) (g, n) -> Collections.emptyList());
    Rectangle2D bounds = new EllipticalGroupBoundsCalculator().calculateBounds(graph, folder, members);
    List points = ellipse.getShapePoints(graph, a);
    // More than four points shows that the ellipse yields a real outline rather than just the box
    // corners.
    assertTrue(points.size() > 4);
    for (Object point : points) {
      assertContains(bounds, ((Point) point).x, ((Point) point).y);
    }
    assertCorners(bounds, b);
    assertCorners(bounds, c);
  }

  @Test
  public void withoutProvidersTheCornersCountAndTheInsetsGrowTheBox() {
    EllipticalGroupBoundsCalculator calculator = new EllipticalGroupBoundsCalculator();
    Rectangle2D bounds = calculator.calculateBounds(graph, folder, members);
    assertCorners(bounds, a);
    assertCorners(bounds, b);
    assertCorners(bounds, c);
    calculator.setInsets(5);
    Rectangle2D grown = calculator.calculateBounds(graph, folder, members);
    // Insets of 5 add 5 on each side, so the width grows by 10 and the top moves up by 5.
    assertEquals(bounds.getWidth() + 10, grown.getWidth(), 1e-9);
    assertEquals(bounds.getMinY() - 5, grown.getMinY(), 1e-9);
  }

  @Test
  public void plainBoundsAreTheMembersBoxGrownByTheInsets() {
    BoundsCalculator calculator = new BoundsCalculator();
    calculator.setInsets(2);
    // With 30 x 30 boxes the members span x 0..230 (b ends at 230) and y 0..180 (c ends at 180).
    // Insets of 2 then give origin (-2,-2) and size 234 x 184.
    assertEquals(new Rectangle2D.Double(-2, -2, 234, 184), calculator.calculateBounds(graph, folder, members));
  }
}
