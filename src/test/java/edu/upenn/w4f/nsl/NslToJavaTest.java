/*
 * Checks NslToJava conversions of nested string lists into Java arrays of a given depth, into user
 * objects named by class, and into a float.
 */
package edu.upenn.w4f.nsl;

import static org.junit.Assert.*;

import org.junit.Test;

public class NslToJavaTest {

  /**
   * to_array creates instances from the class name; the constructor stores the element's text in
   * angle brackets so the test can see what it got.
   */
  public static class Item {
    public String s;
    public Item(NestedStringList nsl) { s = "<" + nsl + ">"; }
  }

  static NSL_List list(NestedStringList[] items) {
    NSL_List l = new NSL_List();
    for (int i = 0; i < items.length; i++) l.addElement(items[i]);
    return l;
  }

  static NSL_String s(String v) { return new NSL_String(v); }

  @Test
  public void depths() {
    NSL_List l = list(new NestedStringList[] { list(new NestedStringList[] { s(" 1"), s("2 ") }), s("3") });
    // Surrounding spaces are ignored for ints: " 1" and "2 " become 1 and 2.
    int[][] a = (int[][]) NslToJava.to_int_array(2, l);
    assertArrayEquals(new int[] { 1, 2 }, a[0]);
    assertArrayEquals(new int[] { 3 }, a[1]); // a string where a list is expected: one element
    String[] b = (String[]) NslToJava.to_String_array(1, list(new NestedStringList[] { s(" x"), s("y") }));
    // String arrays keep the leading space, unlike the numeric conversions.
    assertArrayEquals(new String[] { " x", "y" }, b);
    Item[][] c = (Item[][]) NslToJava.to_array(2, Item.class.getName(), l);
    assertEquals("< 1>", c[0][0].s);
    assertEquals("<3>", c[1][0].s);
    // The spaces and newline around 2.5 are tolerated.
    assertEquals(2.5f, NslToJava.to_float(s(" 2.5\n")), 0f);
  }

}
