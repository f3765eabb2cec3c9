package edu.upenn.w4f.conditions;

import edu.upenn.w4f.binop.BinOp;
import edu.upenn.w4f.htmlpath.HtmlPath;
import edu.upenn.w4f.htmlpath.NoSuchElementException;
import edu.upenn.w4f.parser.html.HtmlNode;

import java.util.Hashtable;

/**
 * A where-condition: path operator "string". It is on every variable its path uses, and holds
 * for given values of them when the text the path then gives compares true with the string. A
 * path that finds nothing makes it false.
 */
public class Condition {

  private HtmlPath path ;
  private BinOp op ;
  private String value ;

  public Condition(HtmlPath path, BinOp op, String value) {
    this.path = path ;
    this.op = op ;
    this.value = value ;
  }

  public boolean isOn(String variable) {
    return path.hasVariable(variable) ;
  }

  /**
   * values maps variable names to Integers; the path is followed from root.
   */
  public boolean holdsOn(HtmlNode root, Hashtable values) {
    try {
      // values fixes every variable of the path, which then gives one result. It is compared
      // through its toString().
      return op.apply(path.getNSLFrom(root, values).toString(), value) ;
    } catch (NoSuchElementException e) {
      // A path that finds nothing makes the condition false, for "!=" as well as "=".
      return false ;
    }
  }

}
