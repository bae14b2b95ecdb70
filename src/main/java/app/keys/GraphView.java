package app.keys;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A view of the world with a zoom and a centre: a view point is (world - centre) * zoom plus half
 * the component's size.
 */
public class GraphView extends JComponent {
  private static final int ANIMATION_STEPS = 10;
  private double zoom = 1;
  private double centerX, centerY;
  private final List<ViewMode> modes = new ArrayList<>();
  private Timer animation;

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public Point2D getCenter() {
    return new Point2D.Double(centerX, centerY);
  }

  public void setCenter(double x, double y) {
    centerX = x;
    centerY = y;
  }

  /** Zooms so that the world rectangle fills the view and centres the view on its middle. */
  public void fitRectangle(double x, double y, double w, double h) {
    zoom = Math.min(getWidth() / w, getHeight() / h);
    setCenter(x + w / 2, y + h / 2);
  }

  /** Moves to the zoom and centre at once, or animated in a few steps that end on them. */
  public void zoomTo(double zoom, Point2D center, boolean animate) {
    if (animation != null) {
      animation.stop();
    }
    if (!animate) {
      this.zoom = zoom;
      setCenter(center.getX(), center.getY());
      return;
    }
    double zoom0 = this.zoom, x0 = centerX, y0 = centerY;
    int[] step = {0};
    animation = new Timer(20, e -> {
      double f = ++step[0] / (double) ANIMATION_STEPS;
      if (step[0] == ANIMATION_STEPS) {
        ((Timer) e.getSource()).stop();
        f = 1;
      }
      this.zoom = zoom0 + (zoom - zoom0) * f;
      setCenter(x0 + (center.getX() - x0) * f, y0 + (center.getY() - y0) * f);
      repaint();
    });
    animation.start();
  }

  public void updateView() {
    repaint();
  }

  public Cursor getViewCursor() {
    return getCursor();
  }

  public void setViewCursor(Cursor cursor) {
    setCursor(cursor);
  }

  /** Hands this view to the mode, lets it listen to the mouse and activates it. */
  public void addViewMode(ViewMode mode) {
    modes.add(mode);
    mode.view = this;
    addMouseListener(mode);
    addMouseMotionListener(mode);
    mode.setActive(true);
  }

  /** Deactivates the mode and stops it listening to the mouse. */
  public void removeViewMode(ViewMode mode) {
    mode.setActive(false);
    removeMouseListener(mode);
    removeMouseMotionListener(mode);
    modes.remove(mode);
  }

  /** The world rectangle shown in the view rectangle {@code r}. */
  Rectangle2D.Double toWorld(Rectangle r) {
    return new Rectangle2D.Double((r.x - getWidth() / 2.0) / zoom + centerX, (r.y - getHeight() / 2.0) / zoom + centerY, r.width / zoom, r.height / zoom);
  }

  /** Draws the outline of each mode's box while a drag is under way. */
  protected void paintComponent(Graphics g) {
    for (ViewMode mode : modes) {
      Rectangle box = mode.getSelectionBox();
      if (box != null) {
        g.drawRect(box.x, box.y, box.width, box.height);
      }
    }
  }
}
