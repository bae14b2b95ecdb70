package app.geom;

import java.awt.geom.Rectangle2D;

public final class RectUtil {
  private RectUtil() {
  }

  /**
   * Stores the union of {@code a} and {@code b} in {@code dest}, which may be one of them. A
   * rectangle with negative width or height is empty and adds nothing.
   */
  public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dest) {
    if (isEmpty(b)) {
      dest.setRect(a);
    } else if (isEmpty(a)) {
      dest.setRect(b);
    } else {
      Rectangle2D.union(a, b, dest);
    }
  }

  private static boolean isEmpty(Rectangle2D r) {
    return r.getWidth() < 0 || r.getHeight() < 0;
  }
}
