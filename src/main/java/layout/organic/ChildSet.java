package layout.organic;

import java.util.LinkedHashSet;

/**
 * The child states of a node state.
 */
class ChildSet extends LinkedHashSet<NodeState> {
}
