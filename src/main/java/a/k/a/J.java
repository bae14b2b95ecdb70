package a.k.a;

/**
 * A node property type, a key of the configuration maps.
 */
public interface J {
}
