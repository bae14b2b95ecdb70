/*
 * Mutable holder of a parent node, an affine transform and selected and enabled flags, with no
 * logic linking them; each getter simply returns what its setter last stored.
 */
package app.keys;

import java.awt.geom.AffineTransform;

/**
 * Holds a parent, a transform and selected/enabled flags.
 */
public class ViewState {
  private ParentNode parent;
  /**
   * Null until setTransform is called; the getter hands out this same instance, so callers
   * changing it change this state.
   */
  private AffineTransform transform;
  /**
   * Both flags start false.
   */
  private boolean selected;
  private boolean enabled;

  public AffineTransform getTransform() {
    return this.transform;
  }

  public void setTransform(AffineTransform transform) {
    this.transform = transform;
  }

  public ParentNode getParent() {
    return this.parent;
  }

  public void setParent(ParentNode parent) {
    this.parent = parent;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
