package app.keys;

import a.k.a.J;
import a.k.*;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds shared {@link RealizerNode} configurations.
 *
 * Use an instance of this class to create several {@link RealizerNode} instances
 * with the same node properties.
 */
public final class RealizerConfigRegistry {

  /**
   * Never stored in configs, so getConfig("DEFAULT") throws unless a configuration is added under
   * that name.
   */
  private final NodeConfig defaultConfig;
  
  /**
   * Maps configuration names to configuration objects.
   */
  Map configs;
  
  /**
   * A live, read-only view of the keys in configs, so adds and removes show through it while
   * callers cannot change it.
   */
  Set configNames;

  /**
   * Creates a new instance without any named configurations.
   */
  RealizerConfigRegistry() {
    defaultConfig = new NodeConfig("DEFAULT");
    configs = new HashMap();
    // The view is bound to this map instance. Assigning a new map to configs would leave
    // configNames showing the old keys.
    configNames = Collections.unmodifiableSet(configs.keySet());
  }

  
  /**
   * Creates a new, empty property {@link Map}.
   * 
   * Use this method to create a new &quot;base&quot; for a property map used to
   * build a configuration.
   */
  public Map newConfigMap() {
    return new HashMap();
  }
  
  /**
   * Creates a new configuration named <code>configName</code> using
   * properties stored in <code>properties</code>.
   * 
   * If a configuration with the specified name already
   * exists, it is replaced.
   */
  public void addConfig(String configName, Map properties) {
    // The configuration is built before the put. A failing cast in buildConfig therefore leaves
    // any configuration already registered under this name in place. Realizers holding a replaced
    // configuration keep the old object.
    NodeConfig config = buildConfig(configName, properties);
    // register
    configs.put(configName, config);
  }

  /**
   * Returns the property instance registered for the specified
   * configuration <code>configName</code>, or <code>null</code> if there is
   * no such configuration or the key is not a known property class.
   */
  public Object getValue(String configName, Class propKey) {
    // An unknown name yields null here, whereas getConfig throws.
    NodeConfig config = (NodeConfig) configs.get(configName);
    if (config == null) {
      return null;
    }
    // Each key class is loaded once and cached in a static field of RealizerNode. Keys are
    // compared by identity, so a subclass or a class from another loader does not match.
    if (propKey == (RealizerNode.painterClass != null ? RealizerNode.painterClass : (RealizerNode.painterClass = RealizerNode.loadClass("a.k.hy")))) {
      return config.painter;
    }
    if (propKey == (RealizerNode.edgeStyleClass != null ? RealizerNode.edgeStyleClass : (RealizerNode.edgeStyleClass = RealizerNode.loadClass("a.k.cH")))) {
      return config.edgeStyle;
    }
    if (propKey == (RealizerNode.shapeClass != null ? RealizerNode.shapeClass : (RealizerNode.shapeClass = RealizerNode.loadClass("a.k.iy")))) {
      return config.shape;
    }
    if (propKey == (RealizerNode.labelClass != null ? RealizerNode.labelClass : (RealizerNode.labelClass = RealizerNode.loadClass("a.k.bW")))) {
      return config.label;
    }
    if (propKey == (RealizerNode.textStyleClass != null ? RealizerNode.textStyleClass : (RealizerNode.textStyleClass = RealizerNode.loadClass("a.k.e8")))) {
      return config.textStyle;
    }
    if (propKey == (RealizerNode.arrowClass != null ? RealizerNode.arrowClass : (RealizerNode.arrowClass = RealizerNode.loadClass("a.k.k6")))) {
      return config.arrowShape;
    }
    if (propKey == (RealizerNode.borderClass != null ? RealizerNode.borderClass : (RealizerNode.borderClass = RealizerNode.loadClass("a.k.eQ")))) {
      return config.border;
    }
    if (propKey == (RealizerNode.fillClass != null ? RealizerNode.fillClass : (RealizerNode.fillClass = RealizerNode.loadClass("a.k.fm")))) {
      return config.fill;
    }
    if (propKey == (RealizerNode.viewPortClass != null ? RealizerNode.viewPortClass : (RealizerNode.viewPortClass = RealizerNode.loadClass("a.k.jz")))) {
      return config.viewPort;
    }
    if (propKey == (RealizerNode.groupStyleClass != null ? RealizerNode.groupStyleClass : (RealizerNode.groupStyleClass = RealizerNode.loadClass("a.k.bY")))) {
      return config.groupStyle;
    }
    if (propKey == (RealizerNode.selectionClass != null ? RealizerNode.selectionClass : (RealizerNode.selectionClass = RealizerNode.loadClass("a.k.ca")))) {
      return config.selectionStyle;
    }
    if (propKey == (RealizerNode.markerClass != null ? RealizerNode.markerClass : (RealizerNode.markerClass = RealizerNode.loadClass("a.k.a.J")))) {
      return config.marker;
    }
    if (propKey == (RealizerNode.edgeLabelClass != null ? RealizerNode.edgeLabelClass : (RealizerNode.edgeLabelClass = RealizerNode.loadClass("a.k.eu")))) {
      return config.edgeLabel;
    }
    if (propKey == (RealizerNode.hookClass != null ? RealizerNode.hookClass : (RealizerNode.hookClass = RealizerNode.loadClass("a.k.jC")))) {
      return config.hook;
    }
    if (propKey == (RealizerNode.portStyleClass != null ? RealizerNode.portStyleClass : (RealizerNode.portStyleClass = RealizerNode.loadClass("a.k.kc")))) {
      return config.portStyle;
    }
    if (propKey == (RealizerNode.decorationClass != null ? RealizerNode.decorationClass : (RealizerNode.decorationClass = RealizerNode.loadClass("a.k.jB")))) {
      return config.decoration;
    }
    if (propKey == (RealizerNode.layoutClass != null ? RealizerNode.layoutClass : (RealizerNode.layoutClass = RealizerNode.loadClass("a.k.d5")))) {
      return config.layoutStyle;
    }
    // Reached for any class not listed above, including subclasses of the listed key classes.
    return null;
  }
  
  /**
   * Returns the default configuration.
   * 
   * @return the default configuration.
   */
  NodeConfig getDefaultConfig() {
    return defaultConfig;
  }

  /**
   * Returns the node configuration for a given name.
   *
   * @param configName name of config.
   * @return the node configuration.
   * @throws IllegalArgumentException if no node configuration with the given name
   * is registered.
   */
  NodeConfig getConfig(String configName) {
    NodeConfig config = (NodeConfig) configs.get(configName);
    if (config == null) {
      // Throwing here makes applyConfig fail before the realizer is changed.
      throw new IllegalArgumentException(
          "Given configuration for GenericNodeRealizer does not exist: \""
          + configName + "\"");
    }
    return config;
  }

  /**
   * Applies the properties of a registered configuration to the specified
   * node <code>realizer</code>.
   * 
   * @see #getValue(String, Class)
   */
  public void applyConfig(RealizerNode realizer, String configName) {
    NodeConfig config = getConfig(configName);
    // Identity check: reapplying the same configuration object skips the hook and the repaint. A
    // configuration replaced under the same name is a new object, so it still triggers a refresh.
    if (realizer.config != config) {
      realizer.config = config;
      refreshNode(realizer);
    }
  }

  /**
   * Returns the names of the registered configurations.
   * @return the names of the configurations registered in this instance as an
   * unmodifiable set of strings.
   */
  public Set getConfigNames() {
    return this.configNames;
  }

  /**
   * Removes the configuration <code>configName</code> from this instance.
   */
  public void removeConfig(String configName) {
    // Realizers that already hold this configuration keep it; only lookups by name stop working.
    configs.remove(configName);
  }

  /**
   * Uses the configured hook to init a node's realizer.
   */
  static void refreshNode(RealizerNode nr) {
    // Reads the hook from the configuration already assigned to nr. Without a hook, configChanged
    // and repaint still run.
    jC hook = nr.config.hook;
    if (hook != null) {
      hook.init(nr);
    }
    nr.configChanged();
    nr.repaint();
  }

  /**
   * The configuration built here is not registered. It never appears in getConfigNames and cannot
   * be fetched by name. The node is refreshed even if it had an equal configuration before.
   */
  static void initNode(RealizerNode nr, String configName, Map properties) {
    nr.config = buildConfig(configName, properties); 
    refreshNode(nr);
  }
  
  /**
   * Each property is looked up by its exact key class. A missing key leaves that field null, and a
   * value of the wrong type throws ClassCastException. A null map throws NullPointerException.
   */
  private static NodeConfig buildConfig(String configName, Map properties)
  {
    NodeConfig config = new NodeConfig(configName);
    config.painter = (hy) 
      properties.get(RealizerNode.painterClass != null ? RealizerNode.painterClass : (RealizerNode.painterClass = RealizerNode.loadClass("a.k.hy")));
    config.edgeStyle = (cH) 
      properties.get(RealizerNode.edgeStyleClass != null ? RealizerNode.edgeStyleClass : (RealizerNode.edgeStyleClass = RealizerNode.loadClass("a.k.cH")));
    config.shape = (iy)
      properties.get(RealizerNode.shapeClass != null ? RealizerNode.shapeClass : (RealizerNode.shapeClass = RealizerNode.loadClass("a.k.iy")));
    config.label = (bW)
      properties.get(RealizerNode.labelClass != null ? RealizerNode.labelClass : (RealizerNode.labelClass = RealizerNode.loadClass("a.k.bW")));
    config.textStyle = (e8)
      properties.get(RealizerNode.textStyleClass != null ? RealizerNode.textStyleClass : (RealizerNode.textStyleClass = RealizerNode.loadClass("a.k.e8")));
    config.arrowShape = (k6)
      properties.get(RealizerNode.arrowClass != null ? RealizerNode.arrowClass : (RealizerNode.arrowClass = RealizerNode.loadClass("a.k.k6")));
    config.border = (eQ)
      properties.get(RealizerNode.borderClass != null ? RealizerNode.borderClass : (RealizerNode.borderClass = RealizerNode.loadClass("a.k.eQ")));
    config.fill = (fm)
      properties.get(RealizerNode.fillClass != null ? RealizerNode.fillClass : (RealizerNode.fillClass = RealizerNode.loadClass("a.k.fm")));
    config.viewPort = (jz)
      properties.get(RealizerNode.viewPortClass != null ? RealizerNode.viewPortClass : (RealizerNode.viewPortClass = RealizerNode.loadClass("a.k.jz")));
    config.groupStyle = (bY)
      properties.get(RealizerNode.groupStyleClass != null ? RealizerNode.groupStyleClass : (RealizerNode.groupStyleClass = RealizerNode.loadClass("a.k.bY")));
    config.selectionStyle = (ca)
      properties.get(RealizerNode.selectionClass != null ? RealizerNode.selectionClass : (RealizerNode.selectionClass = RealizerNode.loadClass("a.k.ca")));
    config.marker = (J)
      properties.get(RealizerNode.markerClass != null ? RealizerNode.markerClass : (RealizerNode.markerClass = RealizerNode.loadClass("a.k.a.J")));
    config.edgeLabel = (eu)
      properties.get(RealizerNode.edgeLabelClass != null ? RealizerNode.edgeLabelClass : (RealizerNode.edgeLabelClass = RealizerNode.loadClass("a.k.eu")));
    config.hook = (jC)
      properties.get(RealizerNode.hookClass != null ? RealizerNode.hookClass : (RealizerNode.hookClass = RealizerNode.loadClass("a.k.jC")));
    config.portStyle = (kc)
      properties.get(RealizerNode.portStyleClass != null ? RealizerNode.portStyleClass : (RealizerNode.portStyleClass = RealizerNode.loadClass("a.k.kc")));
    config.decoration = (jB)
      properties.get(RealizerNode.decorationClass != null ? RealizerNode.decorationClass : (RealizerNode.decorationClass = RealizerNode.loadClass("a.k.jB")));
    config.layoutStyle = (d5)
      properties.get(RealizerNode.layoutClass != null ? RealizerNode.layoutClass : (RealizerNode.layoutClass = RealizerNode.loadClass("a.k.d5")));
    return config;
  }
}
