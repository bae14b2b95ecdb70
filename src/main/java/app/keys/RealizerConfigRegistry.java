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
    // Keys are compared by identity, so a subclass or a class from another loader does not match.
    if (propKey == hy.class) {
      return config.painter;
    }
    if (propKey == cH.class) {
      return config.edgeStyle;
    }
    if (propKey == iy.class) {
      return config.shape;
    }
    if (propKey == bW.class) {
      return config.label;
    }
    if (propKey == e8.class) {
      return config.textStyle;
    }
    if (propKey == k6.class) {
      return config.arrowShape;
    }
    if (propKey == eQ.class) {
      return config.border;
    }
    if (propKey == fm.class) {
      return config.fill;
    }
    if (propKey == jz.class) {
      return config.viewPort;
    }
    if (propKey == bY.class) {
      return config.groupStyle;
    }
    if (propKey == ca.class) {
      return config.selectionStyle;
    }
    if (propKey == J.class) {
      return config.marker;
    }
    if (propKey == eu.class) {
      return config.edgeLabel;
    }
    if (propKey == jC.class) {
      return config.hook;
    }
    if (propKey == kc.class) {
      return config.portStyle;
    }
    if (propKey == jB.class) {
      return config.decoration;
    }
    if (propKey == d5.class) {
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
      properties.get(hy.class);
    config.edgeStyle = (cH) 
      properties.get(cH.class);
    config.shape = (iy)
      properties.get(iy.class);
    config.label = (bW)
      properties.get(bW.class);
    config.textStyle = (e8)
      properties.get(e8.class);
    config.arrowShape = (k6)
      properties.get(k6.class);
    config.border = (eQ)
      properties.get(eQ.class);
    config.fill = (fm)
      properties.get(fm.class);
    config.viewPort = (jz)
      properties.get(jz.class);
    config.groupStyle = (bY)
      properties.get(bY.class);
    config.selectionStyle = (ca)
      properties.get(ca.class);
    config.marker = (J)
      properties.get(J.class);
    config.edgeLabel = (eu)
      properties.get(eu.class);
    config.hook = (jC)
      properties.get(jC.class);
    config.portStyle = (kc)
      properties.get(kc.class);
    config.decoration = (jB)
      properties.get(jB.class);
    config.layoutStyle = (d5)
      properties.get(d5.class);
    return config;
  }
}
