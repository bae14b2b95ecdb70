/*
 * Abstract stage that pairs a canLayout test with the layout call itself.
 */
package app.layout;

/**
 * A layout stage.
 */
public abstract class Layouter {

	public abstract boolean canLayout(LayoutGraph graph);

	public abstract void layout(LayoutGraph graph);
}
