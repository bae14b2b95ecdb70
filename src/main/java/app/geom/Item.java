package app.geom;

/**
 * An item held by an {@link ItemHolder}.
 */
public interface Item {
}
