package edu.upenn.w4f.binop;

/**
 * The operator of a where-condition: compares the text a path gives with a string.
 */
public interface BinOp {

  /**
   * True when left, the text a path gave, compares true with right, the condition's string.
   */
  public boolean apply(String left, String right) ;

}
