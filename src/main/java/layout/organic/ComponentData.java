/*
 * Groups a size, two int arrays and a node array.
 */
package layout.organic;

import app.graph.GraphNode;

final class ComponentData {
 int size;
 int[] order;
 int[] indices;
 /** The nodes. */
 GraphNode[] nodes;
}
