package a.k;

/**
 * A node property type, a key of the configuration maps.
 */
public interface ca {
}
