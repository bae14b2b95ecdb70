package app.layout.organic.core;

/**
 * A filter step of the organic layouter's pipeline; the pipeline hands in the context.
 */
public interface FilterHook {
	void filter(Pipeline pipeline, FilterContext context);
}
