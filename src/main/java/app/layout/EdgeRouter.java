/*
 * Reflows a wide layout into a narrower, taller one: after an optional delegate layout, it sweeps
 * node x-extents for gaps, cuts the drawing into columns at a width that is either given or
 * bisected toward an aspect ratio, places each column at increasing y under the previous one, and
 * reroutes edges that cross a cut around the column sides in parallel lanes. Data flows through
 * the sorted tracks list and the per-edge Slot arrays in routes, which the later steps read and
 * rewrite, so doLayout's call order matters. With interleaving, odd columns are drawn flipped in
 * both axes.
 */
package app.layout;

import app.geom.Point;
import app.geom.RectUtil;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.ItemList;
import app.graph.ItemNode;
import app.graph.NodeCursor;
import app.keys.ConstantBuilder;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdgeRouter extends LayoutAlgorithm {

	/**
	 * Gap between stacked columns and between a column and its routing channel; setMargin keeps it
	 * non-negative.
	 */
	private double margin = 10;

	/**
	 * When true, odd-indexed columns are flipped in x and y and channels alternate sides; when
	 * false every column keeps its orientation and crossings run out to the right and below.
	 */
	private boolean interleaved = true;

	/**
	 * Splits at targetWidth instead of bisecting toward aspectRatio, and forces splitting even
	 * when the drawing is already narrower than the target ratio.
	 */
	private boolean fitToWidth;

	/**
	 * Target width/height ratio; doLayout inverts it when rotated is set.
	 */
	private double aspectRatio = 1;

	/**
	 * Column width, read only when fitToWidth is set.
	 */
	private double targetWidth = 500;

	/**
	 * Wraps the routing between two graph transforms that are undone afterwards.
	 */
	private boolean rotated;

	/**
	 * Distance between neighbouring lanes of a routing channel; a channel with n lanes is (n - 1)
	 * * edgeSpacing + margin wide.
	 */
	double edgeSpacing = 5;


	private static final long KEY = ConstantBuilder.pair(-4254501682619595815L, -8304447205313588274L, null).mix(232231652101509L);

	public double getEdgeSpacing() {
		return edgeSpacing;
	}

	/**
	 * Zero is accepted and puts every lane of a channel on one line.
	 */
	public void setEdgeSpacing(double spacing) {
		long mixed = KEY ^ 0x60f7fffa8c9eL;
		if(spacing < 0) {
			throw new IllegalArgumentException("Negative edge spacing: " + spacing);
		}
		edgeSpacing = spacing;

	}

	public boolean isRotated() {
		return rotated;
	}

	public void setRotated(boolean rotated) {
		this.rotated = rotated;
	}


	public double getMargin() {
		return margin;
	}

	public void setMargin(double margin) {
		if(margin < 0) {
			throw new IllegalArgumentException();
		}
		this.margin = margin;
	}

	
	public boolean isInterleaved() {
		return interleaved;
	}

	
	public boolean isFitToWidth() {
		return fitToWidth;
	}

	public void setFitToWidth(boolean fitToWidth) {
		this.fitToWidth = fitToWidth;
	}

	public double getAspectRatio() {
		return aspectRatio;
	}

	/**
	 * Zero is rejected too because doLayout divides by this value when rotated.
	 */
	public void setAspectRatio(double aspectRatio) {
		if(aspectRatio <= 0) {
			throw new IllegalArgumentException();
		}
		this.aspectRatio = aspectRatio;
	}

	
	public double getTargetWidth() {
		return targetWidth;
	}

	
	/**
	 * Not validated: splitBlocks floors each column's usable width at 100, so tiny or negative
	 * widths still yield columns at least that wide.
	 */
	public void setTargetWidth(double targetWidth) {
		this.targetWidth = targetWidth;
	}

	public void setInterleaved(boolean interleaved) {
		this.interleaved = interleaved;
	}

	/**
	 * Only the delegate can refuse; with no delegate any graph is accepted, since doLayout returns
	 * early on null or empty input.
	 */
	@Override
	public boolean canLayout(LayoutGraph graph) {
		if(getDelegate() != null) {
			if(!getDelegate().canLayout(graph)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void doLayout(LayoutGraph graph) {
		if(getDelegate() != null) {
			getDelegate().doLayout(graph);
		}
		// Checked after the delegate has run, so a null or empty graph is still handed to the
		// delegate.
		if(graph == null || graph.nodeCount() <= 0) {
			return;
		}
		double ratio = aspectRatio;
		GraphTransform rotation = null, mirror = null;
		if(rotated) {
			rotation = new GraphTransform((byte) 2);
			mirror = new GraphTransform((byte) 1);
			// The transforms are applied before routing and undone in reverse order afterwards. The
			// target ratio is inverted to match the rotation.
			rotation.init(graph);
			mirror.init(graph);
			ratio = 1.0 / aspectRatio;
		}

		// The current width/height ratio; splitting only narrows the drawing, so it runs only when
		// the target ratio is smaller or fitToWidth asks for it.
		Rectangle rect = graph.getBounds();
		double ratio0 = rect.width / (double) rect.height;

		SegmentOrder order = new SegmentOrder(null);
		if(fitToWidth || ratio < ratio0) {
			// One Slot array per edge, indexed by edge index and filled by fillSegments.
			Slot[][] routes = new Slot[graph.edgeCount()][];
			ItemList tracks = collectSegments(graph, routes);

			tracks.sort(order);

			// Find covered x-intervals of the nodes
			int count = 0;
			// The sweep counts open node extents; an interval starts when the count leaves zero
			// and ends when it returns to zero, and marker entries are spliced into tracks at
			// those points. Example: nodes spanning 0–10, 5–20 and 40–50 give intervals [0,20] and
			// [40,50].
			List intervals = new ArrayList();
			double min = ((Event) tracks.first()).position;
			Interval current = null;
			for(ItemNode node = tracks.head(); node != null; node = node.next()) {
				Event ev = (Event) node.value();
				if(ev.start) {
					if(count++ == 0) {
						current = new Interval(ev.position, true);
						tracks.insertBefore(current, node);
						min = ev.position;
					}
				}
				else if(--count == 0) {
					current.end = ev.position;
					current = null;
					node = tracks.replace(new Interval(ev.position, false), node);
					intervals.add(new double[]{min, ev.position});
				}
			}
			// With a single interval every x between the outer nodes lies inside some node, so
			// there is no gap to cut at and the layout is kept as it is.
			if(intervals.size() > 1) {

				// Finish routing data structures
				fillSegments(graph, routes, tracks);
				// Sorted again so the edge slots added by fillSegments fall into sweep order among
				// the node events.
				tracks.sort(order);

				// Create blocks
				Block[] blocks = new Block[graph.nodeCount()];
				Block[] columns;
				if(fitToWidth) {
					columns = splitBlocks(tracks, routes, blocks, targetWidth);
				}
				else {
					columns = searchLayout(tracks, routes, blocks, ratio);
				}

				// Arrange columns
				assignBlocks(graph, blocks, routes);
				// The blocks array, passed to each track during splitBlocks, gives edge end slots
				// their columns in assignBlocks; insertBends needs those columns, and sortSegments
				// relies on the bends it adds so that each segment crosses at most one cut.
				insertBends(graph, routes, columns);
				sortSegments(graph, routes);
				// assignLevels sets lane orders and grows column bounds, which stackRows then
				// turns into the final offsets used by routing and placement.
				assignLevels(columns);
				stackRows(columns);
				routeEdges(graph, routes, columns, blocks);
				placeNodes(columns, graph);

				new PostLayout().doLayout(graph);
			}
		}
		if(rotated) {
			mirror.finish(graph);
			rotation.finish(graph);
		}
	}

	// Bisects the column width until the layout comes close to the requested aspect ratio
	private Block[] searchLayout(ItemList tracks, Slot[][] routes, Block[] blocks, double ratio) {
		// Width 50 gives the narrowest split tried; if even that is wider than requested it is the
		// best available.
		double width1 = 50;
		Block[] result = splitBlocks(tracks, routes, blocks, width1);
		Rectangle2D.Double bounds = computeBounds(result);
		double ratio1 = bounds.width / bounds.height;

		if(ratio < ratio1) {
			return result;
		}

		// A width exceeding the whole x-span of the tracks by 1000 gives the widest split tried.
		double width2 = ((Track) tracks.last().value()).start - ((Track) tracks.head().value()).start + 1000;

		result = splitBlocks(tracks, routes, blocks, width2);
		bounds = computeBounds(result);
		double ratio2 = bounds.width / bounds.height;

		if(ratio > ratio2) {
			return result;
		}

		double bestWidth = width2;
		double bestRatio = ratio2;
		// Best is judged by relative error |r / target − 1|. Example: target 1.0 with ratio1 0.4
		// and ratio2 3.0 gives errors 0.6 and 2.0, so width1 starts as best.
		if(Math.abs(ratio1 / ratio - 1) < Math.abs(bestRatio / ratio - 1)) {
			bestWidth = width1;
			bestRatio = ratio1;
		}

		for(int i = 0; i < 20; i++) {
			double width = (width1 + width2) / 2;
			result = splitBlocks(tracks, routes, blocks, width);
			bounds = computeBounds(result);
			double ratio3 = bounds.width / bounds.height;

			if(Math.abs(ratio3 / ratio - 1) < Math.abs(bestRatio / ratio - 1)) {
				bestWidth = width;
				bestRatio = ratio3;
			}

			// A result wider than the target lowers the upper width bound; otherwise the lower
			// bound rises.
			if(ratio3 > ratio) {
				width2 = width;
			}
			else {
				width1 = width;
			}

			// Stops after 20 halvings or once the bounds are less than 10 apart.
			if(width2 - width1 < 10) {
				break;
			}
		}
		// Split once more so the returned columns belong to the best width rather than the last
		// one tried.
		return splitBlocks(tracks, routes, blocks, bestWidth);
	}

	/**
	 * Measures a trial split by running stackRows, widening each shifted column by its channel,
	 * and then zeroing dx and dy so the trial leaves no offsets behind.
	 */
	private Rectangle2D.Double computeBounds(Block[] columns) {
		stackRows(columns);
		Rectangle2D.Double result = new Rectangle2D.Double(0, 0, -1, -1);
		for(int i = 0; i < columns.length; i++) {
			Block block = columns[i];
			Rectangle2D.Double bounds = (Rectangle2D.Double) block.bounds.clone();
			bounds.x += block.dx;
			bounds.y += block.dy;

			if(block.items != null && block.items.size() > 0) {
				if(!interleaved) {
					// Channel width here is edgeSpacing per item plus margin; e.g. 3 items,
					// spacing 5 and margin 10 add 25.
					bounds.width += edgeSpacing * block.items.size() + margin;
				}
				else if((i & 1) == 1) {
					// Odd interleaved columns are flipped, so their channel lies on the left.
					bounds.x -= edgeSpacing * block.items.size() + margin;
					bounds.width += edgeSpacing * block.items.size() + margin;
				}
				else {
					bounds.width += edgeSpacing * block.items.size() + margin;
				}
			}
			if(i > 0 && !interleaved) {
				Block left = columns[i - 1];
				if(left.items != null && left.items.size() > 0) {
					if((i & 1) == 0) {
						bounds.x -= edgeSpacing * left.items.size() + margin;
						bounds.width += edgeSpacing * left.items.size() + margin;
					}
					else {
						bounds.width += edgeSpacing * left.items.size() + margin;
					}
				}
			}
			RectUtil.union(result, bounds, result);
		}
		for(int i = 0; i < columns.length; i++) {
			Block block = columns[i];
			block.dy = 0;
			block.dx = 0;
		}
		return result;
	}

	/**
	 * Adds a start and an end event per node at its box's left and right x; routes is not touched
	 * here.
	 */
	private ItemList collectSegments(LayoutGraph graph, Slot[][] routes) {
		ItemList result = new ItemList();
		for(NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
			GraphNode node = nodes.current();
			NodeBox box = graph.getNodeBox(node);
			result.add(new Event(node, box.x(), true));
			result.add(new Event(node, box.x() + box.width(), false));
		}
		return result;
	}

	/**
	 * Each edge gets segmentCount + 1 slots in route order: kind 0 for the source point, kind 1
	 * per bend and kind 2 for the target, whose index equals the bend count.
	 */
	private void fillSegments(LayoutGraph graph, Slot[][] routes, ItemList tracks) {
		for(EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
			Edge edge = edges.current();
			Slot[] slots = routes[edge.index()] = new Slot[graph.getRoute(edge).segmentCount() + 1];
			tracks.add(slots[0] = new Slot(edge, graph.sourcePoint(edge), 0, (byte) 0));
			int index = 0;
			for(ItemNode bends = graph.getBends(edge).head(); bends != null; bends = bends.next(), index++) {
				tracks.add(slots[index + 1] = new Slot(edge, (Point) bends.value(), index, (byte) 1));
			}
			tracks.add(slots[index + 1] = new Slot(edge, graph.targetPoint(edge), index, (byte) 2));
		}
	}

	/**
	 * Column 0 is never moved, because stackRows aligns every other column to it and leaves its
	 * offsets at zero.
	 */
	private void placeNodes(Block[] columns, LayoutGraph graph) {
		for(int i = 1; i < columns.length; i++) {
			Block block = columns[i];
			if((i & 1) == 0 || !interleaved) {
				double dx = block.dx;
				double dy = block.dy;
				for(ItemNode nodes = block.nodes.head(); nodes != null; nodes = nodes.next()) {
					NodeBox box = graph.getNodeBox((GraphNode) nodes.value());
					box.setLocation(box.x() + dx, box.y() + dy);
				}
			}
			else {
				// Odd columns are mirrored, so their nodes and port offsets are flipped
				for(ItemNode nodes = block.nodes.head(); nodes != null; nodes = nodes.next()) {
					GraphNode node = (GraphNode) nodes.value();
					NodeBox box = graph.getNodeBox(node);
					// Reflects the box inside the column bounds in both axes before adding the
					// offsets. Example: bounds x 0–100 and a box at x 10 with width 20 give x 70
					// before dx.
					box.setLocation(block.bounds.x + block.dx + (block.bounds.getMaxX() - (box.x() + box.width())), block.dy + block.bounds.y + (block.bounds.y + block.bounds.height) - (box.y() + box.height()));
					for(Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextAtSource()) {
						Point offset = graph.sourceOffset(edge);
						graph.setSourceOffset(edge, new Point(-offset.x, -offset.y));
					}
					for(Edge edge = node.firstInEdge(); edge != null; edge = edge.nextAtTarget()) {
						Point offset = graph.targetOffset(edge);
						graph.setTargetOffset(edge, new Point(-offset.x, -offset.y));
					}
				}
			}
		}
	}

	/**
	 * Rebuilds each bend list from the Slot arrays: detour points from addRouteSegment wherever
	 * consecutive slots sit in different columns, then each original bend moved by its column's
	 * offsets, or first reflected inside the bounds for odd interleaved columns as in placeNodes.
	 */
	private void routeEdges(LayoutGraph graph, Slot[][] routes, Block[] columns, Block[] blocks) {
		for(EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
			Edge edge = edges.current();
			ItemList route = graph.getBends(edge);
			ItemList newRoute = new ItemList();
			Slot[] slots = routes[edge.index()];
			int index = 1;
			Block block1 = slots[0].block;
			Point p1 = graph.sourcePoint(edge);
			for(ItemNode node = route.head(); node != null; node = node.next(), index++) {
				Point p2 = (Point) node.value();
				Slot slot = slots[index];
				Block block2 = slot.block;
				addRouteSegment(block2, block1, columns, p1, p2, newRoute, slot.order);
				p1 = p2;
				block1 = block2;
				if(interleaved) {
					if((block2.index & 1) == 0) {
						newRoute.add(new Point(p2.x + block2.dx, p2.y + block2.dy));
					}
					else {
						double y = block2.dy + block2.bounds.y + (block2.bounds.y + block2.bounds.height - p2.y);
						double x = block2.bounds.x + block2.dx + (block2.bounds.getMaxX() - p2.x);
						newRoute.add(new Point(x, y));
					}
				}
				else {
					newRoute.add(new Point(p2.x + block2.dx, p2.y + block2.dy));
				}
			}
			Point p2 = graph.targetPoint(edge);
			Slot lastSlot = slots[slots.length - 1];
			Block block2 = lastSlot.block;
			// The segment from the last bend to the target is handled here, and only when it
			// crosses a cut.
			if(slots[slots.length - 1].block != block1) {
				addRouteSegment(block2, block1, columns, p1, p2, newRoute, lastSlot.order);
			}
			graph.setBends(edge, newRoute);
		}
	}

	/**
	 * Sets each column's index and offsets: dx aligns its bounds' left edge with the last stacked
	 * column, dy puts its top one margin below that column's bottom, plus the channel height when
	 * not interleaved. Example: bottom 100, 3 items, spacing 5, margin 10 and own top 0 give dy =
	 * 100 + 15 − 5 + 20 = 130.
	 */
	private void stackRows(Block[] columns) {
		// Columns are stacked against the last block that has bounds, so empty blocks are skipped.
		Block stacked = columns[0];
		for(int i = 1; i < columns.length; i++) {
			Block left = stacked;
			Block block = columns[i];
			block.index = i;
			double dx, dy;
			// Negative width marks a column without content.
			if(!(block.bounds.width < 0)) {
				dx = left.bounds.x + left.dx - block.bounds.x;

				if(interleaved) {
					dy = left.bounds.getMaxY() + left.dy - block.bounds.y + margin;
				}
				else {
					int count = left.items.size();
					if(count > 0) {
						dy = left.dy + left.bounds.getMaxY() - block.bounds.y + count * edgeSpacing - edgeSpacing + margin * 2;
					}
					else {
						dy = left.dy + left.bounds.getMaxY() - block.bounds.y + margin;
					}
				}

				block.dx = dx;
				block.dy = dy;
				stacked = block;
			}
		}

		// Without interleaving each column is pushed right by the channel width of the column
		// before it.
		if(!interleaved) {
			for(int i = 1; i < columns.length; i++) {
				Block left = columns[i - 1];
				Block block = columns[i];
				if(left.items.size() > 0) {
					block.dx += left.items.size() * edgeSpacing - edgeSpacing + margin;
				}
			}
			return;
		}

		// With interleaving each odd column and the even column after it are both shifted by the
		// odd column's channel width.
		for(int i = 1; i < columns.length; i++) {
			int index = (i & 1) == 1 ? i : i - 1;
			Block left = columns[index];
			Block block = columns[i];
			if(left.items != null && left.items.size() > 0) {
				block.dx += left.items.size() * edgeSpacing - edgeSpacing + margin;
			}
		}
	}

	/**
	 * Sorts each column's crossing slots with SlotOrder and numbers distinct keys as lanes, equal
	 * keys sharing one; e.g. keys 3, 3, 7 get orders 0, 0, 1. The key range then widens this
	 * column's bounds at its own and the previous column's position, and the next column's bounds
	 * at this position, so both sides of a cut cover the crossings.
	 */
	private void assignLevels(Block[] columns) {
		for(int i = 0; i < columns.length; i++) {
			Block block = columns[i];
			block.slots.sort(new SlotOrder(this));
			int order = -1;
			double top = -Double.MAX_VALUE;
			double bottom = Double.MAX_VALUE;
			double y0 = Double.MAX_VALUE;
			for(ItemNode slots = block.slots.head(); slots != null; slots = slots.next()) {
				Slot slot = (Slot) slots.value();
				if(y0 != slot.key) {
					order++;
					y0 = slot.key;
				}
				slot.order = order;
				top = Math.max(top, slot.key);
				bottom = Math.min(bottom, slot.key);
			}
			int count = block.slots.size();
			if(count > 0) {
				if(i > 0) {
					RectUtil.union(block.bounds, new Rectangle2D.Double(columns[i - 1].position, bottom, 0, top - bottom), block.bounds);
					RectUtil.union(block.bounds, new Rectangle2D.Double(block.position, bottom, 0, top - bottom), block.bounds);
				}
				else {
					RectUtil.union(block.bounds, new Rectangle2D.Double(block.position, bottom, 0, top - bottom), block.bounds);
				}
				if(i < columns.length - 1) {
					RectUtil.union(columns[i + 1].bounds, new Rectangle2D.Double(block.position, bottom, 0, top - bottom), columns[i + 1].bounds);
				}
			}
		}
	}

	/**
	 * For each segment that changes column, stores in slot.key the y where it meets the cut and
	 * files the slot under the lower-indexed of the two columns, except that a forward segment
	 * uses the later column when LayoutGraph.stopped is set.
	 */
	private void sortSegments(LayoutGraph graph, Slot[][] routes) {
		for(EdgeCursor ce = graph.edges(); ce.valid(); ce.next()) {
			Slot[] slots = routes[ce.current().index()];
			Slot prev = slots[0];
			for(int i = 1; i < slots.length; i++) {
				Slot slot = slots[i];
				int states = slot.block.index - prev.block.index;
				if(states != 0) {
					Point p1 = prev.point, p2 = slot.point;
					Block block;
					if(states > 0) {
						block = prev.block;
						if(LayoutGraph.stopped) {
							block = slot.block;
						}
					}
					else {
						block = slot.block;
					}

					slot.key = interpolate(p2, p1, block);
					block.slots.add(slot);
				}
				prev = slot;
			}
		}
	}

	/**
	 * Afterwards consecutive slots of an edge differ by at most one column index; each added bend
	 * lies on a cut at the y interpolated from the original segment, gets a kind-1 Slot in the
	 * next column, and goes into the graph's bend list one place earlier than in the slot array
	 * because slot 0 is the source.
	 */
	private void insertBends(LayoutGraph graph, Slot[][] routes, Block[] columns) {
		for(EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
			Edge edge = edges.current();
			Slot[] slots = routes[edge.index()];
			Slot prev = slots[0];
			int i = 1;
			while(i < slots.length) {
				Slot slot = slots[i];
				int delta = slot.block.index - prev.block.index;
				// A segment that skips columns gets a bend on every column it crosses
				while(delta > 1 || delta < -1) {
					List list = new ArrayList(Arrays.asList(slots));
					Point bend;
					if(delta > 0) {
						Block next = columns[prev.block.index + 1];
						Point p1 = prev.point;
						Block block = prev.block;
						double y = interpolate(slot.point, p1, block);
						bend = new Point(block.position, y);
						prev = new Slot(edge, bend, i, (byte) 1);
						prev.block = next;
						delta--;
					}
					else {
						Block next = columns[prev.block.index - 1];
						Point p1 = prev.point;
						double y = interpolate(slot.point, p1, next);
						bend = new Point(next.position, y);
						prev = new Slot(edge, bend, i, (byte) 1);
						prev.block = next;
						delta++;
					}
					list.add(i, prev);
					ItemList bends = graph.getBends(edge);
					bends.add(i - 1, bend);
					graph.setBends(edge, bends);
					// Slots after the insertion shift up by one, so their index fields are
					// renumbered to their new array positions.
					for(int n = i + 1; n < list.size(); n++) {
						((Slot) list.get(n)).index = n;
					}
					slots = (Slot[]) list.toArray(new Slot[list.size()]);
					routes[edge.index()] = slots;
					// Steps past the inserted slot so i still points at the original segment end.
					i++;
				}
				prev = slots[i];
				i++;
			}
		}
	}

	/**
	 * Gives the first slot of each outgoing edge and the last slot of each incoming edge the
	 * column stored for its node in blocks.
	 */
	private void assignBlocks(LayoutGraph graph, Block[] blocks, Slot[][] routes) {
		for(NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			GraphNode node = nc.current();
			Block block = blocks[node.index()];
			for(Edge outs = node.firstOutEdge(); outs != null; outs = outs.nextAtSource()) {
				Slot[] route = routes[outs.index()];
				route[0].block = block;
			}
			for(Edge ins = node.firstInEdge(); ins != null; ins = ins.nextAtTarget()) {
				routes[ins.index()][routes[ins.index()].length - 1].block = block;
			}
		}
	}

	/**
	 * Sweeps the sorted tracks and opens a new column when a track begins past every earlier
	 * track's end and beyond the current column's usable width, which is width minus the channel
	 * carried from the previous cut and the one needed for the edges open here, floored at 100.
	 * Example: width 500, nothing carried, 3 open slots, spacing 5, margin 10 give spread 20 and
	 * area 480.
	 */
	private Block[] splitBlocks(ItemList tracks, Slot[][] routes, Block[] blocks, double width) {
		List result = new ArrayList();
		ItemList backlog = new ItemList();
		ItemList slots = new ItemList();
		double last = -Double.MAX_VALUE;
		double page = ((Track) tracks.first()).start;
		double extra = 0;
		Block column = new Block(Double.MAX_VALUE);
		result.add(column);
		double reach = page;
		for(ItemNode nodes = tracks.head(); nodes != null; nodes = nodes.next()) {
			Track track = (Track) nodes.value();
			if(last < track.start && track.start > reach) {
				int count = slots.size();
				double spread = count > 0 ? count * edgeSpacing - edgeSpacing + margin : 0;
				double area = Math.max(width - extra - spread, 100);

				// Closes as many columns as needed at page + area, so a long gap does not yield
				// one over-wide column.
				while(track.start >= page + area) {
					ItemList full = slots;
					slots = new ItemList(slots);
					last = Math.max(last, page + area);
					extra = spread;
					page = last;
					area = Math.max(Math.max(width - extra - spread, 100), page - track.end() + 1);
					column.items = full;
					column.position = last;
					column = newBlock(column, result, slots, last);
				}
				// A track starting inside the area but overrunning it begins a column of its own,
				// provided the current column's bounds have a non-negative height.
				if(track.start > page && track.end() > page + area) {
					ItemList full = slots;
					slots = new ItemList(slots);
					double start = track.start;
					extra = spread;
					page = start;

					if(column.bounds.height >= 0) {
						area = Math.max(Math.max(width - extra - spread, 100), track.end() - page + 1);
						column.items = full;
						column.position = start;
						column = newBlock(column, result, slots, start);
					}
				}
			}
			reach = Math.max(reach, track.end());
			last = track.start;
			track.emit(backlog, slots, column, routes, blocks);
		}

		// The final column's position is the start of the last track.
		column.position = last;
		return (Block[]) result.toArray(new Block[result.size()]);
	}

	/**
	 * Opens the next column and sizes the cut it shares with the closed one: each open slot's
	 * segment is intersected with the closed column's position, and both columns get a 1-wide
	 * frame spanning the lowest to highest of these y values.
	 */
	private Block newBlock(Block closed, List columns, ItemList slots, double position) {
		Block block = new Block(Double.MAX_VALUE);
		block.index = columns.size();
		columns.add(block);
		if(slots.size() > 0) {
			double middle1 = Double.MAX_VALUE;
			double middle2 = -Double.MAX_VALUE;
			for(ItemNode nodes = slots.head(); nodes != null; nodes = nodes.next()) {
				Slot slot = (Slot) nodes.value();
				Edge edge = slot.edge;
				ItemList bends = ((LayoutGraph) edge.graph()).getBendList(edge);
				Point p1 = slot.point;
				Point p2;
				if(slot.kind == 0) {
					p2 = (Point) bends.get(1);
				}
				else {
					p2 = (Point) bends.get(slot.index);
				}
				double y = interpolate(p1, p2, closed);
				middle1 = Math.min(middle1, y);
				middle2 = Math.max(middle2, y);
			}
			RectUtil.union(closed.bounds, new Rectangle2D.Double(closed.position, middle1, 1, middle2 - middle1), closed.bounds);
			block.bounds.setFrame(position, middle1, 1, middle2 - middle1);
		}
		return block;
	}

	/**
	 * Returns the y of line p1–p2 at x = block.position, or the mean of both y values for a
	 * vertical segment. Example: (0,0) and (10,20) at position 5 give 10.
	 */
	private double interpolate(Point p1, Point p2, Block block) {
		return p2.x == p1.x ? 0.5 * (p1.y + p2.y) : (p2.y + (p1.y - p2.y) * (block.position - p2.x) / (p1.x - p2.x));
	}

	/**
	 * Appends detour points for a segment crossing one or more cuts: at each cut the route leaves
	 * the column, runs to a channel beside it, moves to the matching y and re-enters the next
	 * column at the cut. index is the lane order, stepping by edgeSpacing; on a right-hand channel
	 * with 3 slots and spacing 5, spread is 10, so lane 0 runs at dist + 10 and lane 2 at dist.
	 */
	private void addRouteSegment(Block block, Block prev, Block[] columns, Point p1, Point p2, ItemList route, int index) {
		int delta = block.index - prev.index;
		if(delta != 0) {
			double yOffset = index * edgeSpacing;
			if(delta > 0) {
				for(int i = prev.index; i < block.index; i++) {
					Block middle = columns[i];
					double spread = middle.slots.size() * edgeSpacing - edgeSpacing;
					double y1 = interpolate(p1, p2, middle);
					Block next = columns[i + 1];
					Rectangle2D.Double bounds = middle.bounds;
					if(interleaved) {
						// The channel side follows the parity of the destination column, since odd
						// columns are flipped.
						if((block.index & 1) == 1) {
							route.add(new Point(middle.position + middle.dx, y1 + middle.dy));
							double dist = Math.max(middle.bounds.getMaxX() + middle.dx + margin, next.bounds.getMaxX() + next.dx + margin);
							route.add(new Point(dist + spread - yOffset, y1 + middle.dy));
							// In a flipped column y is reflected within its bounds: dy + top +
							// (bottom − y).
							double y2 = next.dy + next.bounds.y + (next.bounds.y + next.bounds.height - y1);
							route.add(new Point(dist + spread - yOffset, y2));
							route.add(new Point(next.dx + next.bounds.x + (next.bounds.getMaxX() - middle.position), y2));
						}
						else {
							
							double y2 = bounds.y + middle.dy + (bounds.y + bounds.height - y1);
							route.add(new Point(middle.bounds.x + middle.dx + (bounds.getMaxX() - middle.position), y2));
							double dist = Math.min(middle.bounds.x + middle.dx - margin, next.bounds.x + next.dx - margin);
							route.add(new Point(dist - yOffset, y2));
							double y3 = y1 + next.dy;
							route.add(new Point(dist - yOffset, y3));
							route.add(new Point(middle.position + next.dx, y3));
						}
					}
					else {
						// Non-interleaved crossings use six points: out right of the column, down
						// past its bottom, left of the next column, then to the crossing height
						// and the next column's cut.
						route.add(new Point(middle.position + middle.dx, y1 + middle.dy));
						double dist = bounds.getMaxX() + middle.dx + margin;
						route.add(new Point(dist + spread - yOffset, y1 + middle.dy));
						double y2 = middle.dy + bounds.getMaxY() + margin + spread - yOffset;
						route.add(new Point(dist + spread - yOffset, y2));
						route.add(new Point(next.bounds.x + next.dx - margin - yOffset, y2));
						route.add(new Point(next.bounds.x + next.dx - margin - yOffset, y1 + next.dy));
						route.add(new Point(middle.position + next.dx, y1 + next.dy));
					}
				}
			}
			else {
				// Moving to a lower column index walks the cuts backward, using the earlier
				// column's position and slot count.
				for(int i = prev.index; i > block.index; i--) {
					Block middle = columns[i];
					Block next = columns[i - 1];
					double spread = next.slots.size() * edgeSpacing - edgeSpacing;
					double y1 = interpolate(p2, p1, next);
					if(interleaved) {
						Rectangle2D.Double bounds = next.bounds;
						if((block.index & 1) == 1) {
							double y2 = bounds.y + next.dy + (bounds.y + bounds.height - y1);
							route.add(new Point(next.position + middle.dx, y1 + middle.dy));
							double dist = Math.min(next.bounds.x + next.dx, middle.bounds.x + middle.dx);
							route.add(new Point(dist - margin - yOffset, y1 + middle.dy));
							route.add(new Point(dist - margin - yOffset, y2));
							route.add(new Point(next.dx + next.bounds.x + (next.bounds.getMaxX() - next.position), y2));
							continue;
						}

						double y2 = y1 + next.dy;
						double y3 = middle.dy + middle.bounds.y + (middle.bounds.y + middle.bounds.height - y1);
						double dist = Math.max(middle.bounds.getMaxX() + middle.dx, next.bounds.getMaxX() + next.dx);
						route.add(new Point(middle.dx + middle.position + middle.bounds.getMaxX() - middle.position, y3));
						route.add(new Point(dist + margin + spread - yOffset, y3));
						route.add(new Point(dist + margin + spread - yOffset, y2));
						route.add(new Point(next.position + next.dx, y2));
						continue;
					}

					route.add(new Point(next.position + middle.dx, y1 + middle.dy));
					route.add(new Point(middle.bounds.x + middle.dx - margin - yOffset, y1 + middle.dy));
					double y2 = next.dy + next.bounds.getMaxY() + margin + spread - yOffset;
					route.add(new Point(middle.bounds.x + middle.dx - margin - yOffset, y2));
					route.add(new Point(next.bounds.getMaxX() + next.dx + margin + spread - yOffset, y2));
					route.add(new Point(next.bounds.getMaxX() + next.dx + margin + spread - yOffset, y1 + next.dy));
					route.add(new Point(next.position + next.dx, y1 + next.dy));
				}
			}
		}
	}

}
