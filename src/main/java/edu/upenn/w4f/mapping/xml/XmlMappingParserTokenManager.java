package edu.upenn.w4f.mapping.xml;

import edu.upenn.w4f.parser.ASCII_CharStream;
import edu.upenn.w4f.parser.Token;

import java.io.IOException;

/**
 * The lexer of XmlMappingParser. White space is skipped; a TAG is a letter or "_" followed by
 * letters, digits, "_" and "-"; an INT is digits; each of
 * = . ^ * ! # ( ) { } ; : is a token of its own. Any other character is an ERROR token, and the
 * end of the input gives EOF (kind 0).
 */
public class XmlMappingParserTokenManager implements XmlMappingParserConstants
{
  /** The punctuation, in the order of its kinds from EQUALS on. */
  private static final String PUNCTUATION = "=.^*!#(){};:";

  protected ASCII_CharStream input_stream;

  public XmlMappingParserTokenManager(ASCII_CharStream stream)
  {
    input_stream = stream;
  }

  public void ReInit(ASCII_CharStream stream)
  {
    input_stream = stream;
  }

  public Token getNextToken()
  {
    char c;
    try {
      c = input_stream.BeginToken();
      // Each blank restarts the token, so its image and place begin at the first real character.
      while (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f')
        c = input_stream.BeginToken();
    } catch (IOException e) {
      // readChar moved past the end; step back so that EOF can be asked for again
      input_stream.backup(1);
      return Token.newToken(EOF, input_stream);
    }
    int kind;
    if (Character.isLetter(c) || c == '_') {
      // The first character is already read and readWhile takes the rest, so "a-1" is one TAG.
      readWhile(true);
      kind = TAG;
    } else if (Character.isDigit(c)) {
      readWhile(false);
      kind = INT;
    } else {
      int i = PUNCTUATION.indexOf(c);
      // Kinds from EQUALS on must follow PUNCTUATION's order: "." is EQUALS + 1 and ":" is EQUALS
      // + 11.
      kind = (i < 0) ? ERROR : EQUALS + i;
    }
    return Token.newToken(kind, input_stream);
  }

  /**
   * Reads name characters (or digits only) and gives back the first one that does not belong.
   */
  private void readWhile(boolean name)
  {
    try {
      while (true) {
        char c = input_stream.readChar();
        if (!(Character.isDigit(c)
              || (name && (Character.isLetter(c) || c == '_' || c == '-'))))
          break;
      }
    } catch (IOException e) {
      // end of input ends the token too
    }
    // Gives back either the character that ended the token or the step past the end that readChar
    // counted when it threw.
    input_stream.backup(1);
  }
}
