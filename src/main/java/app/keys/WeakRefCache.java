/*
 * Maps keys to values without keeping either alive; get returns null once the key or its value has
 * been garbage collected.
 */
package app.keys;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

final class WeakRefCache {
  private final WeakHashMap refMap = new WeakHashMap();
  
  void put(Object o, Object value) {
    refMap.put(o, new WeakReference(value));
  }
  
  Object get(Object o) {
    WeakReference ref = (WeakReference) refMap.get(o);
    return ref != null ? ref.get() : null;
  }
  
  void clear() {
    refMap.clear();
  }
}
