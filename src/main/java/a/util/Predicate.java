package a.util;

/**
 * Accepts or rejects objects.
 */
public interface Predicate {
  boolean accept(Object obj);
}
