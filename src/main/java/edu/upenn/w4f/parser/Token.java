package edu.upenn.w4f.parser;

/**
 * A token read by one of the token managers: its kind (an index into the parser's tokenImage),
 * its text and where it stands in the input. The parsers chain the tokens they look ahead at
 * through next.
 */
public class Token {

  public int kind;

  public int beginLine, beginColumn, endLine, endColumn;

  public String image;

  public Token next;

  public String toString() {
    return image;
  }

}
