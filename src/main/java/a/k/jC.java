package a.k;

import app.keys.RealizerNode;

/**
 * The hook property: it initialises a realizer when a configuration is applied to it.
 */
public interface jC {
  void init(RealizerNode realizer);
}
