package layout.organic;

/**
 * A position of the organic layouter.
 */
interface Position {
  boolean isFixed();

  double x();

  double y();
}
