package app.layout.organic.core;

/**
 * The organic layouter's pipeline of steps.
 */
public interface Pipeline {
}
