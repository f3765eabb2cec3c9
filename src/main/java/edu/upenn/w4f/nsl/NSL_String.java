/*
 * A string leaf whose toString returns the stored value unchanged.
 */
package edu.upenn.w4f.nsl;

public class NSL_String implements NestedStringList {

  private String value;

  public NSL_String(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }

}
