/*
 * Holds two final double coordinates and prints them as (x, y), for example (120.0, 15.0).
 */
package app.geom;

/**
 * An immutable point.
 */
public final class Point {
  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
