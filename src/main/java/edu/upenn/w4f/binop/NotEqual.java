/*
 * Holds when the strings differ in any character; a null left throws NullPointerException.
 */
package edu.upenn.w4f.binop;

/** "!=" */
public class NotEqual implements BinOp {

  public boolean apply(String left, String right) {
    return !left.equals(right) ;
  }

}
