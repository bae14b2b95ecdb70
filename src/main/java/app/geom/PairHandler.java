package app.geom;

/**
 * Receives pairs of elements.
 */
public interface PairHandler {
  void processPair(Object element1, Object element2);
}
