package edu.upenn.w4f.parser;

/**
 * Thrown by the parsers on a syntax error. Built from the token that failed and the kinds that
 * were expected, its message names the line, the column and what was expected.
 */
public class ParseException extends Exception {

  /**
   * currentToken is the last token consumed; the offending one is currentToken.next.
   */
  public ParseException(Token currentToken, int[][] expectedTokenSequences,
                        String[] tokenImage) {
    super(message(currentToken, expectedTokenSequences, tokenImage));
  }

  public ParseException(String message) {
    super(message);
  }

  private static String message(Token current, int[][] expected, String[] images) {
    Token t = current.next;
    // Kind 0 is EOF, so images[0] names it instead of quoting its text.
    String found = (t == null) ? "?" : (t.kind == 0) ? images[0] : "\"" + t.image + "\"";
    String result = "Encountered " + found;
    if (t != null) {
      result += " at line " + t.beginLine + ", column " + t.beginColumn;
    }
    // Each expected sequence goes on its own line as the images of its kinds, each followed by a
    // space.
    result += ".\nWas expecting" + (expected.length == 1 ? ":" : " one of:");
    for (int i = 0; i < expected.length; i++) {
      result += "\n    ";
      for (int j = 0; j < expected[i].length; j++) {
        result += images[expected[i][j]] + " ";
      }
    }
    return result;
  }

}
