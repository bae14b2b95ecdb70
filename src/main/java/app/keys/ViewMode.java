package app.keys;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * A mode of a {@link GraphView}: while active, it lets the user drag a box over the view and hands
 * the box on when the mouse is released.
 */
public abstract class ViewMode extends MouseAdapter {
  /** The view this mode works on; set when the mode is added to a view. */
  protected GraphView view;
  private String modeName;
  private boolean active;
  private Point start;
  private Rectangle box;

  public void setModeName(String modeName) {
    this.modeName = modeName;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  /** The box being dragged, in view coordinates, or null when no drag is under way. */
  Rectangle getSelectionBox() {
    return box;
  }

  public void mousePressed(MouseEvent e) {
    start = active ? e.getPoint() : null;
    box = null;
  }

  public void mouseDragged(MouseEvent e) {
    if (start != null) {
      box = new Rectangle(start);
      box.add(e.getPoint());
      view.repaint();
    }
  }

  /**
   * Hands the dragged box on: in view coordinates to {@link #selectionBoxAction}, with shift held
   * as its flag, and in world coordinates to {@link #zoomToRectangle}, with shift not held.
   */
  public void mouseReleased(MouseEvent e) {
    if (box != null) {
      Rectangle r = new Rectangle(start);
      r.add(e.getPoint());
      start = null;
      box = null;
      view.repaint();
      selectionBoxAction(r, e.isShiftDown());
      zoomToRectangle(view.toWorld(r), !e.isShiftDown());
    }
  }

  protected abstract void selectionBoxAction(Rectangle selectionBox, boolean add);

  protected abstract void zoomToRectangle(Rectangle2D.Double r, boolean inZoomIn);
}
