package app.keys;

/**
 * A node realizer whose properties come from a configuration of the shared
 * {@link RealizerConfigRegistry}.
 */
public class RealizerNode {
  private static final RealizerConfigRegistry registry = new RealizerConfigRegistry();

  /** The configuration in use; a new realizer starts with the registry's default. */
  NodeConfig config = registry.getDefaultConfig();

  public static RealizerConfigRegistry getRegistry() {
    return registry;
  }

  /** Called after a new configuration is set. */
  protected void configChanged() {
  }

  /** Called after a new configuration is set, to show it. */
  protected void repaint() {
  }
}
