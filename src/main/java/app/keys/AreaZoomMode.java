package app.keys;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A {@link ViewMode} that allows users to select areas with the mouse that are then
 * zoomed to fit the view.
 */
public class AreaZoomMode extends ViewMode {
  private Cursor cursor = Cursor.getDefaultCursor();
  private Cursor previousCursor;
  /**
   * Whether zoom operations are animated.
   */
  private boolean zooming = false;

  /**
   * Creates a new instance
   */
  public AreaZoomMode() {
    setModeName("NAVIGATION_AREAZOOM");
  }

  /**
   * Does nothing.
   */
  protected void selectionBoxAction(Rectangle selectionBox, boolean add) {
    // nop
  }

  /**
   * Enables/disables this mode.
   * <p>
   * Disabling the mode restores the cursor the view had before. Enabling it sets the cursor to the
   * cursor returned by {@link #getCursor()}.
   * </p>
   * 
   * @see AreaZoomMode#setCursor(Cursor)
   */
  public void setActive(boolean active) {
    super.setActive(active);
    if (active) {
      // Saved on every activation. Deactivating without a prior activation passes null to
      // setViewCursor.
      previousCursor = view.getViewCursor();
      view.setViewCursor(cursor);
    } else {
      view.setViewCursor(previousCursor);
    }
  }

  /**
   * Zooms to the given rectangle <code>r</code> in world coordinates.
   * 
   * @param inZoomIn whether a zoom in should be performed
   */
  protected void zoomToRectangle(Rectangle2D.Double r, boolean inZoomIn) {
    // If original selection does not contain a "zoomable" rectangle
    // then make such rectangle and zoom on it.
    double workingZoom = view.getZoom();
    // 20 screen pixels expressed in world units. At zoom 2 the margin is 10. A rectangle of width
    // 4 becomes width 10, and x moves left by 3 so the center stays put.
    double margin = 20 / workingZoom;
    if (r.width < margin) {
      r.x -= (margin - r.width) / 2D;
      r.width = margin;
    }
    if (r.height < margin) {
      r.y -= (margin - r.height) / 2D;
      r.height = margin;
    }
    // fitRectangle only computes the target zoom and center. The old zoom and center are then
    // restored so applyViewport starts from the viewport the user saw.
    Point2D oldCenter = view.getCenter();
    // get the zoom factor needed to fit the screen.
    view.fitRectangle(r.x, r.y, r.width, r.height);
    double newZoom = view.getZoom();
    Point2D newCenter = view.getCenter();
    // restore to old zoom
    view.setZoom(workingZoom);
    view.setCenter(oldCenter.getX(), oldCenter.getY());
    // now finally zoom to new zoom value
    applyViewport(newZoom, newCenter);
  }

  protected void applyViewport(double zoom, Point2D center) {
    applyViewport(zoom, center, isZooming());
  }

  /**
   * Performs a zoom operation, animated if requested.
   * 
   * @param zoom the zoom factor
   * @param center the target center {@link Point2D} for the zoom operation
   * @param animate Whether to show an animation
   */
  protected void applyViewport(double zoom, Point2D center, boolean animate) {
    // updateView follows the zoom in both the animated and the immediate case.
    view.zoomTo(zoom, center, animate);
    view.updateView();
  }

  /**
   * Returns the <code>Cursor</code> instance used to visualize this mode.
   * 
   * @return The <code>Cursor</code> instance used to visualize this mode.
   */
  public Cursor getCursor() {
    return cursor;
  }

  /**
   * Sets the <code>Cursor</code> instance used to visualize this mode.
   * 
   * @param cursor The <code>Cursor</code> instance used to visualize this mode.
   */
  public void setCursor(Cursor cursor) {
    // Does not touch the view's cursor. A new cursor takes effect at the next activation.
    this.cursor = cursor;
  }

  /**
   * Sets whether a zooming animation should be triggered.
   * <p>
   * If set to <code>true</code> then zoom operations of this mode
   * are animated. The property is initialized to
   * <code>false</code>.
   * </p>
   */
  public void setZooming(boolean zooming) {
    this.zooming = zooming;
  }

  /**
   * Returns whether this mode triggers an animated zoom operation.
   * 
   * @return whether this mode triggers an animated zoom operation.
   * @see #setZooming(boolean)
   */
  public boolean isZooming() {
    return zooming;
  }
}
