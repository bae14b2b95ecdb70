package app.keys;

import a.k.a.J;
import a.k.*;

/**
 * A named set of node properties, built and read by {@link RealizerConfigRegistry}.
 */
final class NodeConfig {
  final String name;
  hy painter;
  cH edgeStyle;
  iy shape;
  bW label;
  e8 textStyle;
  k6 arrowShape;
  eQ border;
  fm fill;
  jz viewPort;
  bY groupStyle;
  ca selectionStyle;
  J marker;
  eu edgeLabel;
  jC hook;
  kc portStyle;
  jB decoration;
  d5 layoutStyle;

  NodeConfig(String name) {
    this.name = name;
  }
}
