package edu.upenn.w4f.htmlpath;

import java.util.Vector;

/**
 * The indexes that one step of a path still wants among the nodes of its label, counted from the
 * node the search has reached: [n] wants n, [*] every node, and a variable [i] the set of values
 * its conditions allow. HtmlNode's searches keep a node while getFirstValue() is 0, then call
 * decrease(), which moves past that node: a value that reached 0 is dropped, the others come one
 * nearer. [*] never runs out and never must have more.
 */
public class IndexRange {

  private String name;
  private boolean all;
  private Vector values = new Vector();
  private String original;

  /** [*] */
  public IndexRange() {
    all = true;
    name = "*";
    original = "*";
  }

  /** [n] */
  public IndexRange(int index) {
    // The name is the number itself: [3] has name "3" and values [3].
    this("" + index, new int[] { index });
  }

  /** [i] with the values, in ascending order, that its conditions allow */
  public IndexRange(String name, int[] indexes) {
    this.name = name;
    for (int i = 0; i < indexes.length; i++) {
      values.addElement(new Integer(indexes[i]));
    }
    // This is taken before any decrease, so valueToString keeps the first values, e.g. "[2, 4]".
    original = currentValueToString();
  }

  public boolean mayBeMoreValues() {
    return all || !values.isEmpty();
  }

  /**
   * [*] may match more nodes but never requires them. A numbered or variable range requires more
   * only while values remain.
   */
  public boolean mustBeMoreValues() {
    return !all && !values.isEmpty();
  }

  /** The next index wanted, -1 when none is left */
  public int getFirstValue() {
    if (all) {
      return 0;
    }
    return values.isEmpty() ? -1 : ((Integer) values.elementAt(0)).intValue();
  }

  /**
   * Moves past one node: [0, 2, 5] becomes [1, 4]. The 0 was the node just passed, so it is
   * dropped. [*] is left unchanged.
   */
  public void decrease() {
    if (all) {
      return;
    }
    Vector next = new Vector();
    for (int i = 0; i < values.size(); i++) {
      int v = ((Integer) values.elementAt(i)).intValue();
      if (v > 0) {
        next.addElement(new Integer(v - 1));
      }
    }
    values = next;
  }

  public String toString() {
    return name;
  }

  /** The indexes as first given */
  public String valueToString() {
    return original;
  }

  /** The indexes still wanted, counted from the current node */
  public String currentValueToString() {
    return all ? "*" : values.toString();
  }

}
