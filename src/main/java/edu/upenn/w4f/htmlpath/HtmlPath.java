package edu.upenn.w4f.htmlpath;

import edu.upenn.w4f.conditions.Condition;
import edu.upenn.w4f.nsl.NSL_List;
import edu.upenn.w4f.nsl.NSL_String;
import edu.upenn.w4f.nsl.NestedStringList;
import edu.upenn.w4f.parser.html.HtmlNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An extraction path, as HtmlPathParser builds it: from the root "html", steps that each look for
 * a label among the children (".") or in the rest of the document ("->") and keep the matches
 * their index wants, then an extractor applied to every node reached. [*] and [i] give a list
 * of what their matches give, [n] and [i:n] what their one match gives. A variable takes the
 * values, among the matches of its step, for which every condition on it holds.
 */
public class HtmlPath {

  /** One step: [n] has index n, [*] index -1, [i] variable i and index -1, [i:n] index n */
  static class Step {
    boolean sequential ;
    String label ;
    String variable ;
    int index ;
  }

  Vector steps = new Vector() ;
  /** "txt", "src", "getAttr" or "getNumberOf" */
  String extractor ;
  /** the NAME of getAttr or the LABEL of getNumberOf */
  String argument ;
  Condition[] conditions = new Condition[0] ;

  HtmlPath() {
  }

  public NestedStringList getNSLFrom(HtmlNode root) throws NoSuchElementException {
    return getNSLFrom(root, new Hashtable()) ;
  }

  /**
   * values maps the variables already fixed (as when a condition is checked) to Integers.
   */
  public NestedStringList getNSLFrom(HtmlNode root, Hashtable values)
  throws NoSuchElementException {
    // root is passed down unchanged because conditions are always followed from the document root,
    // while node moves down the steps.
    return getNSLFrom(root, root, 0, values) ;
  }

  public boolean hasVariable(String variable) {
    for (int i=0; i < steps.size(); i++) {
      if (variable.equals(((Step) steps.elementAt(i)).variable)) return true ;
    }
    return false ;
  }

  /** True when a step adds a list level: [*] or [i] */
  boolean isList() {
    for (int i=0; i < steps.size(); i++) {
      // Only a negative index adds a level. [i:n] keeps a single value, so it does not make the
      // result a list.
      if (((Step) steps.elementAt(i)).index < 0) return true ;
    }
    return false ;
  }

  private NestedStringList getNSLFrom(HtmlNode root, HtmlNode node, int n, Hashtable values)
  throws NoSuchElementException {
    if (n == steps.size()) {
      return extract(node) ;
    }
    Step step = (Step) steps.elementAt(n) ;
    // A negative index means [*] or [i]. [i:n] has index n >= 0 and keeps one match.
    boolean list = (step.index < 0) ;
    int[] wanted = null ;
    IndexRange range ;
    if (step.variable == null) {
      range = list ? new IndexRange() : new IndexRange(step.index) ;
    } else {
      Integer value = (Integer) values.get(step.variable) ;
      if (value != null) {
        // already fixed: this is a condition's path
        wanted = new int[] { value.intValue() } ;
        list = false ;
      } else {
        // The variable is not fixed, so every match is first filtered by the conditions on it.
        wanted = allowedValues(root, node, step, values) ;
        if (!list) {
          // [i:n] keeps the n-th allowed value, counting from 0. For example, allowed {1, 4, 7}
          // with [i:1] gives {4}, and with [i:3] gives none.
          wanted = (step.index < wanted.length) ? new int[] { wanted[step.index] } : new int[0] ;
        }
      }
      // Pairing wanted[i] with the i-th node below relies on the search giving one node per wanted
      // index, in the same order.
      range = new IndexRange(step.variable, wanted) ;
    }
    Vector nodes = search(node, step, range) ;
    NSL_List result = new NSL_List() ;
    for (int i=0; i < nodes.size(); i++) {
      Hashtable inner = values ;
      if (wanted != null) {
        // Cloned so that sibling branches do not see each other's values.
        inner = (Hashtable) values.clone() ;
        inner.put(step.variable, new Integer(wanted[i])) ;
      }
      result.addElement(getNSLFrom(root, (HtmlNode) nodes.elementAt(i), n+1, inner)) ;
    }
    // A one-match step gives its only element, adding no list level.
    return list ? result : result.elementAt(0) ;
  }

  /**
   * The indexes, among every match of the step, for which all the conditions on its variable hold.
   */
  private int[] allowedValues(HtmlNode root, HtmlNode node, Step step, Hashtable values)
  throws NoSuchElementException {
    // Every match is counted with an open range, and each index is then tried as the variable's
    // value.
    int count = search(node, step, new IndexRange()).size() ;
    Vector allowed = new Vector() ;
    for (int v=0; v < count; v++) {
      Hashtable inner = (Hashtable) values.clone() ;
      inner.put(step.variable, new Integer(v)) ;
      boolean holds = true ;
      for (int c=0; holds && c < conditions.length; c++) {
        // Conditions not on this variable are skipped. Every condition on it must hold, and the
        // loop stops at the first that does not.
        holds = !conditions[c].isOn(step.variable) || conditions[c].holdsOn(root, inner) ;
      }
      if (holds) allowed.addElement(new Integer(v)) ;
    }
    int[] result = new int[allowed.size()] ;
    for (int i=0; i < result.length; i++) {
      result[i] = ((Integer) allowed.elementAt(i)).intValue() ;
    }
    return result ;
  }

  private static Vector search(HtmlNode node, Step step, IndexRange range)
  throws NoSuchElementException {
    if (step.sequential) {
      return node.sequentialSearchByLabelAndRange(step.label, range) ;
    }
    return node.hierarchicalSearchByLabelAndRange(step.label, range) ;
  }

  private NestedStringList extract(HtmlNode node) throws NoSuchElementException {
    // Anything other than txt, src or getAttr is taken as getNumberOf.
    if (extractor.equals("txt")) return new NSL_String(node.getText()) ;
    if (extractor.equals("src")) return new NSL_String(node.getSource()) ;
    if (extractor.equals("getAttr")) return new NSL_String(node.getAttribute(argument)) ;
    return new NSL_String(node.getNumberOf(argument)) ;
  }

}
