/*
 * Holds a list node's items in the order added and prints them in brackets, separated by commas,
 * with each item printed through its own toString.
 */
package edu.upenn.w4f.nsl;

import java.util.Vector;

public class NSL_List implements NestedStringList {

  private Vector items = new Vector();

  public NSL_List() {
  }

  public int size() {
    return items.size();
  }

  public NestedStringList elementAt(int i) {
    return (NestedStringList) items.elementAt(i);
  }

  public void addElement(NestedStringList item) {
    items.addElement(item);
  }

  /**
   * [ a, [ b, c ] ]
   */
  public String toString() {
    String result = "[ ";
    for (int i = 0; i < items.size(); i++) {
      // The comma is skipped before the first item, so an empty list prints "[  ]" with two
      // spaces.
      result += (i > 0 ? ", " : "") + items.elementAt(i);
    }
    return result + " ]";
  }

}
