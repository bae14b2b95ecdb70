package layout.organic;

import app.geom.PairHandler;

/**
 * Forwards pairs to a PairProcessor. changed becomes true on the first forwarded pair and is never
 * reset, so one tracker covers one pass.
 */
class ChangeTracker implements PairHandler {
  private final PairProcessor delegate;
  private boolean changed;
  
  ChangeTracker(PairProcessor delegate) {
    this.delegate = delegate;
  }
  
  public boolean isChanged() {
    return changed;
  }
  
  /**
   * Forwards this call to the delegate PairProcessor but ensures that at least
   * one of the given objects is not a fixed position.
   */
  public void processPair(Object element1, Object element2) {
    Position p1 = (Position)element1;
    Position p2 = (Position)element2;
    if (!p1.isFixed() || !p2.isFixed()) {
      delegate.apply(p1, p2);
      this.changed = true;
    }
  }
  
}
