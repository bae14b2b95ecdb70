package app.layout;

import app.geom.Point;
import app.geom.RectUtil;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.GraphNode;
import app.graph.ItemList;
import app.graph.ItemNode;
import app.graph.NodeMap;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph with a box for every node and a route for every edge.
 */
public class LayoutGraph extends Graph {

	/** Read by EdgeRouter when it registers crossings; nothing sets it. */
	public static boolean stopped;

	private final List<NodeBox> boxes = new ArrayList<>();

	private final List<EdgeRoute> routes = new ArrayList<>();

	private final Map<Object, NodeMap> nodeMaps = new HashMap<>();

	@Override
	public GraphNode createNode() {
		GraphNode node = super.createNode();
		boxes.add(new NodeBox());
		return node;
	}

	@Override
	public Edge createEdge(GraphNode source, GraphNode target) {
		Edge edge = super.createEdge(source, target);
		routes.add(new EdgeRoute());
		return edge;
	}

	public NodeBox getNodeBox(GraphNode node) {
		return boxes.get(node.index());
	}

	public double getX(GraphNode node) {
		return getNodeBox(node).x();
	}

	public double getY(GraphNode node) {
		return getNodeBox(node).y();
	}

	public double getWidth(GraphNode node) {
		return getNodeBox(node).width();
	}

	public double getHeight(GraphNode node) {
		return getNodeBox(node).height();
	}

	public void setLocation(GraphNode node, double x, double y) {
		getNodeBox(node).setLocation(x, y);
	}

	public EdgeRoute getRoute(Edge edge) {
		return routes.get(edge.index());
	}

	public Point sourceOffset(Edge edge) {
		return getRoute(edge).sourceOffset;
	}

	public Point targetOffset(Edge edge) {
		return getRoute(edge).targetOffset;
	}

	public void setSourceOffset(Edge edge, Point offset) {
		getRoute(edge).sourceOffset = offset;
	}

	public void setTargetOffset(Edge edge, Point offset) {
		getRoute(edge).targetOffset = offset;
	}

	/** The source node's centre plus the source offset. */
	public Point sourcePoint(Edge edge) {
		return portPoint(edge.source(), sourceOffset(edge));
	}

	/** The target node's centre plus the target offset. */
	public Point targetPoint(Edge edge) {
		return portPoint(edge.target(), targetOffset(edge));
	}

	private Point portPoint(GraphNode node, Point offset) {
		NodeBox box = getNodeBox(node);
		return new Point(box.x() + box.width() / 2 + offset.x, box.y() + box.height() / 2 + offset.y);
	}

	/** The edge's own list of bend points. */
	public ItemList getBends(Edge edge) {
		return getRoute(edge).bends;
	}

	public void setBends(Edge edge, ItemList bends) {
		getRoute(edge).bends = bends;
	}

	/** A new list of the edge's points: source point, the bends, target point. */
	public ItemList getBendList(Edge edge) {
		ItemList points = new ItemList(getBends(edge));
		points.add(0, sourcePoint(edge));
		points.add(targetPoint(edge));
		return points;
	}

	/** The box around all node boxes and bends. */
	public Rectangle getBounds() {
		Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
		for(NodeBox box : boxes) {
			RectUtil.union(bounds, new Rectangle2D.Double(box.x(), box.y(), box.width(), box.height()), bounds);
		}
		for(EdgeRoute route : routes) {
			for(ItemNode cell = route.bends.head(); cell != null; cell = cell.next()) {
				Point p = (Point) cell.value();
				RectUtil.union(bounds, new Rectangle2D.Double(p.x, p.y, 0, 0), bounds);
			}
		}
		// An empty graph keeps the negative size, which gives an empty Rectangle.
		return bounds.getBounds();
	}

	/** Creates the node map registered under {@code key}, replacing any map there before. */
	public NodeMap createNodeMap(Object key) {
		NodeMap map = new NodeMap();
		nodeMaps.put(key, map);
		return map;
	}

	/** The node map registered under {@code key}, or null. */
	public NodeMap nodeMap(Object key) {
		return nodeMaps.get(key);
	}
}
