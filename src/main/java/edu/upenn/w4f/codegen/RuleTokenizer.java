package edu.upenn.w4f.codegen;

import edu.upenn.w4f.parser.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

/**
 * The tokens of the SCHEMA and RETRIEVAL_RULES sections, read with a StreamTokenizer: words
 * (letters, digits, "_" and ".", so that a dotted class name is one word), double-quoted strings
 * and single characters. Keywords are words, checked where the grammar wants them. The expect
 * methods consume one token or throw a ParseException naming the line, the token found and what
 * was expected.
 */
public class RuleTokenizer {

  private StreamTokenizer st;

  public RuleTokenizer(InputStream in) {
    st = new StreamTokenizer(new InputStreamReader(in));
    // resetSyntax drops the default number parsing and '/' comments, so digits stay inside words
    // and '/' is an ordinary character.
    st.resetSyntax();
    st.wordChars('a', 'z');
    st.wordChars('A', 'Z');
    st.wordChars('0', '9');
    st.wordChars('_', '_');
    st.wordChars('.', '.');
    // Every character up to and including space, control characters too, is white space. Newlines
    // are skipped but still counted by lineno().
    st.whitespaceChars(0, ' ');
    // The text of a string, without its quotes, is left in sval. StreamTokenizer also handles
    // backslash escapes inside it.
    st.quoteChar('"');
  }

  /**
   * Reads the next token: StreamTokenizer.TT_WORD, '"' for a string, TT_EOF, or the character.
   */
  public int next() throws ParseException {
    try {
      return st.nextToken();
    } catch (IOException e) {
      // An I/O failure becomes a ParseException, so callers handle a single exception type.
      throw new ParseException(e.toString());
    }
  }

  /** The next call to next() gives the current token again. */
  public void pushBack() {
    // Only one token can be given back. A second pushBack before next() has no further effect.
    st.pushBack();
  }

  /** The text of the current word or string. */
  public String image() {
    // null after a single character or EOF.
    return st.sval;
  }

  /** True, and consumed, when the next token is the word w. */
  public boolean isWord(String w) throws ParseException {
    // Any other token is given back, which lets isWord probe for an optional keyword such as
    // PARAM.
    if (next() == StreamTokenizer.TT_WORD && st.sval.equals(w)) return true;
    pushBack();
    return false;
  }

  public String word() throws ParseException {
    if (next() != StreamTokenizer.TT_WORD) throw error("a name");
    return st.sval;
  }

  public void keyword(String w) throws ParseException {
    if (!isWord(w)) {
      // isWord gave the token back. Reading it again lets error() name the token found.
      next();
      throw error("\"" + w + "\"");
    }
  }

  public String string() throws ParseException {
    if (next() != '"') throw error("a string");
    return st.sval;
  }

  public void character(char c) throws ParseException {
    if (next() != c) throw error("\"" + c + "\"");
  }

  /** The error at the current token. */
  public ParseException error(String expected) {
    String found;
    switch (st.ttype) {
    case StreamTokenizer.TT_EOF: found = "<EOF>"; break;
    case StreamTokenizer.TT_WORD: found = "\"" + st.sval + "\""; break;
    case '"': found = "the string \"" + st.sval + "\""; break;
    // Any other single character is shown as itself.
    default: found = "\"" + (char) st.ttype + "\"";
    }
    return new ParseException("Encountered " + found + " at line " + st.lineno() +
                              ".\nWas expecting: " + expected);
  }

}
