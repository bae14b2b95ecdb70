package app.layout.organic.core;

/**
 * A node's settings in the organic layouter's run.
 */
public interface NodeProperties {
	void setWeight(double weight);

	void setDisplacement(double displacement);
}
