/*
 * Stand-in for the string-protection helper that the hidden-string classes and EdgeRouter call.
 * It only combines its numbers plainly so that callers compile and load; it derives no key.
 */
package app.keys;

public final class ConstantBuilder {

  private final long value;

  private ConstantBuilder(long value) {
    this.value = value;
  }

  public static ConstantBuilder pair(long first, long second, Object context) {
    return new ConstantBuilder(first ^ second);
  }

  public long mix(long salt) {
    return value ^ salt;
  }
}
