package edu.upenn.w4f.parser.html;

/** The node of the HTML tree, as SimpleNode and JJTHtmlParserState use it. */
public interface Node {

  public void jjtOpen();

  public void jjtClose();

  public void jjtSetParent(Node n);

  public Node jjtGetParent();

  public void jjtAddChild(Node n, int i);

  /**
   * In the HTML tree, child 0 holds the attribute list and content starts at 1.
   */
  public Node jjtGetChild(int i);

  public int jjtGetNumChildren();

}
