package app.keys;

/**
 * A node realizer whose properties come from a configuration of the shared
 * {@link RealizerConfigRegistry}.
 */
public class RealizerNode {
  private static final RealizerConfigRegistry registry = new RealizerConfigRegistry();

  /** The property classes, loaded once by the registry. */
  static Class painterClass, edgeStyleClass, shapeClass, labelClass, textStyleClass, arrowClass,
      borderClass, fillClass, viewPortClass, groupStyleClass, selectionClass, markerClass,
      edgeLabelClass, hookClass, portStyleClass, decorationClass, layoutClass;

  /** The configuration in use; a new realizer starts with the registry's default. */
  NodeConfig config = registry.getDefaultConfig();

  public static RealizerConfigRegistry getRegistry() {
    return registry;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** Called after a new configuration is set. */
  protected void configChanged() {
  }

  /** Called after a new configuration is set, to show it. */
  protected void repaint() {
  }
}
