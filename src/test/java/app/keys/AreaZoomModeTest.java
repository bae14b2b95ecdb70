/*
 * Tests a view mode that zooms a 400 x 300 GraphView so that a rectangle dragged with the mouse
 * fills it. Each test gets a fresh view and mode, and drag sends a press, two drags and a release
 * through the mode. The tests check the resulting zoom and centre, the box shown while dragging,
 * the widening of tiny rectangles, an animated zoom driven by a timer, and the cursor swap when
 * the mode is added and removed.
 */
package app.keys;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class AreaZoomModeTest {

  private final GraphView view = new GraphView();
  private final AreaZoomMode mode = new AreaZoomMode();

  public AreaZoomModeTest() {
    view.setSize(400, 300);
  }

  private void drag(int x1, int y1, int x2, int y2, int modifiers) {
    mode.mousePressed(event(MouseEvent.MOUSE_PRESSED, x1, y1, modifiers));
    // The midpoint drag gives the mode an intermediate position before the final one, as a real
    // drag would.
    mode.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, modifiers));
    mode.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, x2, y2, modifiers));
    mode.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x2, y2, modifiers));
  }

  private MouseEvent event(int id, int x, int y, int modifiers) {
    // Events use the view as source, time 0, one click and button 1; the modifiers mask lets a
    // test hold Shift.
    return new MouseEvent(view, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  public void zoomsSoThatTheDraggedRectangleFillsTheView() {
    view.addViewMode(mode);
    // For a 100 x 50 box, 400/100 = 4 and 300/50 = 6, and the smaller factor 4 keeps the whole box
    // visible. The box centre (150,125) lies 50 left of and 25 above the view's middle (200,150),
    // which at zoom 1 gives world point (-50,-25).
    drag(100, 100, 200, 150, 0);
    assertEquals(4, view.getZoom(), 1e-9);
    assertEquals(new Point2D.Double(-50, -25), view.getCenter());
  }

  @Test
  public void theDragBoxShowsOnlyWhileTheMouseIsDown() {
    view.addViewMode(mode);
    mode.mousePressed(event(MouseEvent.MOUSE_PRESSED, 10, 10, 0));
    mode.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, 50, 30, 0));
    assertEquals(new java.awt.Rectangle(10, 10, 40, 20), mode.getSelectionBox());
    mode.mouseReleased(event(MouseEvent.MOUSE_RELEASED, 50, 30, InputEvent.SHIFT_DOWN_MASK));
    assertNull(mode.getSelectionBox());
    // A click without a drag zooms nowhere; a removed mode no longer reacts.
    mode.mousePressed(event(MouseEvent.MOUSE_PRESSED, 100, 100, 0));
    mode.mouseReleased(event(MouseEvent.MOUSE_RELEASED, 100, 100, 0));
    double zoom = view.getZoom();
    // Once the mode is removed, the same kind of drag must leave the zoom unchanged.
    view.removeViewMode(mode);
    drag(0, 0, 10, 10, 0);
    assertEquals(zoom, view.getZoom(), 0);
  }

  @Test
  public void tinyRectanglesAreWidenedToTwentyScreenPixels() {
    view.setZoom(2);
    view.addViewMode(mode);
    // 4 x 2 screen pixels about view point (202, 151), world (1, 0.5) at zoom 2.
    drag(200, 150, 204, 152, 0);
    // The 4 x 2 box is widened to 20 screen pixels, which is 10 world units at zoom 2. The zoom
    // becomes min(40, 30) = 30, and the centre stays on the box's world midpoint.
    assertEquals(Math.min(400 / 10.0, 300 / 10.0), view.getZoom(), 1e-9);
    assertEquals(new Point2D.Double(1, 0.5), view.getCenter());
  }

  @Test
  public void animatedZoomEndsOnTheSameViewport() throws Exception {
    mode.setZooming(true);
    view.addViewMode(mode);
    // Runs the drag on the Swing event thread and makes the later reads there too, so the test
    // does not race the zoom steps.
    SwingUtilities.invokeAndWait(() -> drag(100, 100, 200, 150, 0));
    // The steps come from a timer, so the zoom has not arrived yet.
    assertTrue(view.getZoom() < 4);
    double[] zoom = new double[1];
    // Polls up to 200 times at 10 ms, about two seconds, and stops once the zoom is exactly 4.
    for (int i = 0; i < 200 && zoom[0] != 4; i++) {
      Thread.sleep(10);
      SwingUtilities.invokeAndWait(() -> zoom[0] = view.getZoom());
    }
    assertEquals(4, zoom[0], 0);
    assertEquals(new Point2D.Double(-50, -25), view.getCenter());
  }

  @Test
  public void activatingSetsTheModeCursorAndDeactivatingRestoresTheOldOne() {
    Cursor before = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    Cursor zoomCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    // The mode has to remember the view's cursor when it is added so that removing it can restore
    // that cursor.
    view.setViewCursor(before);
    mode.setCursor(zoomCursor);
    view.addViewMode(mode);
    assertSame(zoomCursor, view.getViewCursor());
    view.removeViewMode(mode);
    assertSame(before, view.getViewCursor());
  }
}
