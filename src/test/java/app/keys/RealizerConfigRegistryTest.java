/*
 * Tests the named configurations held in the registry that RealizerNode.getRegistry() returns.
 * Each test stores maps built by newConfigMap under a name and applies them to a Realizer subclass
 * that logs its callbacks into calls. The tests check the callback order, lookups by key class,
 * the unmodifiable name set, and the refusal of unknown names and of values with the wrong type.
 * Because the registry comes from a static call and outlives each test instance, the After method
 * removes round after every test.
 */
package app.keys;

import static org.junit.Assert.*;

import a.k.hy;
import a.k.iy;
import a.k.jC;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

public class RealizerConfigRegistryTest {

  private final RealizerConfigRegistry registry = RealizerNode.getRegistry();
  private final List<String> calls = new ArrayList<>();

  /** A realizer that notes what the registry calls on it. */
  private class Realizer extends RealizerNode {
    /**
     * Logs each callback so the tests can check which ones ran and in what order.
     */
    protected void configChanged() {
      calls.add("configChanged");
    }

    protected void repaint() {
      calls.add("repaint");
    }
  }

  private Map config(hy painter) {
    Map properties = registry.newConfigMap();
    properties.put(hy.class, painter);
    // The lambda stored under jC.class logs init together with whether the object it received is
    // this test's Realizer subclass.
    properties.put(jC.class, (jC) realizer -> calls.add("init " + (realizer instanceof Realizer)));
    return properties;
  }

  @After
  public void removeConfigs() {
    // Without this removal, a leftover round entry would carry over into the next test.
    registry.removeConfig("round");
  }

  @Test
  public void appliesANamedConfigurationToARealizer() {
    hy painter = new hy() {};
    registry.addConfig("round", config(painter));
    Realizer realizer = new Realizer();
    registry.applyConfig(realizer, "round");
    // Applying runs the init lambda first, then configChanged, then repaint.
    assertEquals(List.of("init true", "configChanged", "repaint"), calls);
    assertSame(painter, registry.getValue("round", hy.class));
    assertTrue(registry.getConfigNames().contains("round"));
    try {
      registry.getConfigNames().remove("round");
      fail("names can be changed");
    } catch (UnsupportedOperationException expected) {
    }
  }

  @Test
  public void anUnknownNameIsRefusedAndLeavesTheRealizerAsItWas() {
    Realizer realizer = new Realizer();
    // Keeps the realizer's config from before the failing call so the test can check that it was
    // not replaced.
    NodeConfig before = realizer.config;
    try {
      registry.applyConfig(realizer, "missing");
      fail("unknown name applied");
    } catch (IllegalArgumentException expected) {
    }
    assertSame(before, realizer.config);
    assertTrue(calls.isEmpty());
    assertNull(registry.getValue("missing", hy.class));
  }

  @Test
  public void replacingTriggersTheHookAgainAndRemovingDropsTheName() {
    Realizer realizer = new Realizer();
    registry.addConfig("round", config(new hy() {}));
    registry.applyConfig(realizer, "round");
    registry.applyConfig(realizer, "round");
    // Applying the same configuration a second time logs nothing more. After round is replaced,
    // one apply logs three more calls, for six in all.
    assertEquals(3, calls.size());
    hy second = new hy() {};
    registry.addConfig("round", config(second));
    registry.applyConfig(realizer, "round");
    assertEquals(6, calls.size());
    assertSame(second, registry.getValue("round", hy.class));
    registry.removeConfig("round");
    assertFalse(registry.getConfigNames().contains("round"));
  }

  @Test
  public void aValueOfTheWrongTypeKeepsTheOldConfiguration() {
    hy painter = new hy() {};
    registry.addConfig("round", config(painter));
    Map wrong = registry.newConfigMap();
    wrong.put(iy.class, painter);
    try {
      // A map that puts a value under iy.class is refused with ClassCastException, and the earlier
      // round must stay unchanged.
      registry.addConfig("round", wrong);
      fail("wrong type accepted");
    } catch (ClassCastException expected) {
    }
    assertSame(painter, registry.getValue("round", hy.class));
    assertNull(registry.getValue("round", iy.class));
  }
}
