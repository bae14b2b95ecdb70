/*
 * Holds one node's layout state and sets its starting displacement from the state byte: 0 picks a
 * random point in a cube, 1 picks the origin, and any other value uses the node's current
 * coordinates.
 */
package layout.organic;

import app.graph.GraphNode;
import app.graph.NodeList;
import app.util.RandomSource;
import app.layout.LayoutGraph;

/**
 * Layout state information for a single node of the Graph.
 */
class NodeState {
  public double x;

  public double y;

  public double forceX;

  public double dispX;

  public double dispY;

  public double dispZ;

  public double angle;

  public final GraphNode node;

  public double mass;

  public int group;

  public byte kind;

  public NodeState parent;
  public double spacing;
  public double clusterCost;
  public NodeList cluster;
  public ChildSet children;

  public double energy;
  public double tolerance;
  public final boolean fixed;
  public double radius, halfExtent;

  NodeState(
      GraphNode node,
      double radius,
      boolean fixed,
      double minDist,
      int distribution,
      RandomSource random,
      LayoutGraph nodePositions,
      byte state) {
    this.node = node;
    tolerance =  0.0001d;
    this.fixed = fixed;
    this.radius = radius;
    mass = 1;
    // a quarter of the sum of width and height
    halfExtent = (nodePositions.getWidth(node) + nodePositions.getHeight(node))/4.0;

    spacing = minDist;
    children = new ChildSet();
    // The default label comes first, but Java still matches case 1 and case 0 before falling back
    // to it.
    switch(state) {
    default:
      // start at the current location
      dispX = nodePositions.getX(node);
      dispY = nodePositions.getY(node);
      // Only a fixed node gets a random z within plus or minus 0.3 times minDist; any other node
      // starts at z 0.
      if (fixed) {
        dispZ = random.nextDouble(-minDist*0.3,minDist*0.3);
      } else {
        dispZ = 0;
      }
      break;
    case 1:
      dispX = 0;
      dispY = 0;
      dispZ = 0;
      break;
    case 0:
      // random start within a range that grows with the distribution
      double extend = 0.45*minDist*Math.sqrt(distribution);
      // With minDist 10 and distribution 4, extend is 0.45 times 10 times 2, which is 9, so each
      // coordinate lies in [-9, 9].
      dispX = random.nextDouble(-extend,extend);
      dispY = random.nextDouble(-extend,extend);
      dispZ = random.nextDouble(-extend,extend);
      break;
    }
  }

}
