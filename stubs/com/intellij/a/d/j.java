/*
 * Stand-in for the string-protection helper that com.intellij.a.d.m asks for its flag string.
 * Nothing sets the flag, so b() answers null; it derives no key.
 */
package com.intellij.a.d;

public final class j {

  static String flag;

  public static String b() {
    return flag;
  }
}
