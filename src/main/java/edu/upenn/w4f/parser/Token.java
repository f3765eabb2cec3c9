package edu.upenn.w4f.parser;

/**
 * A token read by one of the token managers: its kind (an index into the parser's tokenImage),
 * its text and where it stands in the input. The parsers chain the tokens they look ahead at
 * through next.
 */
public class Token {

  public int kind;

  public int beginLine, beginColumn;

  public String image;

  public Token next;

  /**
   * A token of that kind whose text and place are those of the token the stream has just read.
   */
  public static Token newToken(int kind, ASCII_CharStream stream) {
    Token t = new Token();
    t.kind = kind;
    // The image and place come from the stream's current token. Callers may overwrite image
    // afterwards, as the HTML lexer does.
    t.image = stream.GetImage();
    t.beginLine = stream.getBeginLine();
    t.beginColumn = stream.getBeginColumn();
    return t;
  }

}
