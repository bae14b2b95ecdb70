package layout.organic;

/**
 * Works on a pair of positions.
 */
interface PairProcessor {
  void apply(Position p1, Position p2);
}
