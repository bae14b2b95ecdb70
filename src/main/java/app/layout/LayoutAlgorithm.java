package app.layout;

/**
 * A layout stage that may hand the graph to a delegate first.
 */
public abstract class LayoutAlgorithm {

	private LayoutAlgorithm delegate;

	public abstract boolean canLayout(LayoutGraph graph);

	public abstract void doLayout(LayoutGraph graph);

	public LayoutAlgorithm getDelegate() {
		return delegate;
	}

	public void setDelegate(LayoutAlgorithm delegate) {
		this.delegate = delegate;
	}
}
