package app.layout.organic.core;

import app.graph.GraphNode;
import app.layout.LayoutGraph;

/**
 * What a filter step sees of the organic layouter's run; the pipeline implements it.
 */
public interface FilterContext {
	LayoutGraph getGraph();

	NodeProperties getProperties(GraphNode node);

	void setNodeCount(int count);
}
