package edu.upenn.w4f.htmlpath;

import edu.upenn.w4f.nsl.NestedStringList;
import edu.upenn.w4f.parser.html.HtmlNode;

/**
 * One rule "NAME = path [where ...]", as HtmlPathParser reads it.
 */
public class ExtractionRule {

  String name ;
  HtmlPath path ;

  ExtractionRule(String name, HtmlPath path) {
    this.name = name ;
    this.path = path ;
  }

  /**
   * What the path gives on the tree, or null when a step that wants one node finds none (a step
   * with [*] or [i] that finds nothing gives an empty list).
   */
  public NestedStringList getNSLFromSafe(HtmlNode root) {
    try {
      // Callers test for null instead of catching NoSuchElementException.
      return path.getNSLFrom(root) ;
    } catch (NoSuchElementException e) {
      return null ;
    }
  }

}
