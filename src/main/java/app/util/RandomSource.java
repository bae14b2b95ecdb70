package app.util;

import java.util.Random;

/**
 * A seeded source of random numbers.
 */
public class RandomSource {
  private final Random random;

  public RandomSource(long seed) {
    random = new Random(seed);
  }

  /** A number uniformly between {@code min} and {@code max}; equal bounds give that value. */
  public double nextDouble(double min, double max) {
    return min + (max - min) * random.nextDouble();
  }
}
