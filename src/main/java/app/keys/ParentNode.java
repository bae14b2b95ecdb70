package app.keys;

/**
 * The parent of a {@link ViewState}.
 */
public interface ParentNode {
}
