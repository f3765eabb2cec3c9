package edu.upenn.w4f.htmlpath;

import edu.upenn.w4f.parser.ASCII_CharStream;
import edu.upenn.w4f.parser.Token;

import java.io.IOException;

/**
 * The lexer of HtmlPathParser. White space is skipped; a WORD is a letter or "_" followed by
 * letters, digits and "_"; an INT is digits; a STRING runs from a double quote to the next one
 * (its image keeps both); "->" and "!=" are tokens, and so is each of { } = ; . [ ] * : ( ).
 * Anything else is an ERROR token, and the end of the input gives EOF (kind 0).
 */
class HtmlPathParserTokenManager implements HtmlPathParserConstants
{
  /** The one-character tokens and their kinds */
  private static final String PUNCTUATION = "{}=;.[]*:()";
  /**
   * Same order as PUNCTUATION: a character's kind is at that character's index there.
   */
  private static final int[] PUNCTUATION_KINDS = {
    LBRACE, RBRACE, EQUALS, SEMICOLON, DOT, LBRACKET, RBRACKET, STAR, COLON, LPAREN, RPAREN
  };

  private ASCII_CharStream input_stream;

  HtmlPathParserTokenManager(ASCII_CharStream stream)
  {
    input_stream = stream;
  }

  Token getNextToken()
  {
    char c;
    try {
      c = input_stream.BeginToken();
      // BeginToken is called again for each white-space character, so a token's image never starts
      // with white space.
      while (Character.isWhitespace(c))
        c = input_stream.BeginToken();
    } catch (IOException e) {
      // readChar moved past the end; step back so that EOF can be asked for again
      input_stream.backup(1);
      return Token.newToken(EOF, input_stream);
    }
    // A character that matches no rule stays an ERROR token one character long.
    int kind = ERROR;
    try {
      if (Character.isLetter(c) || c == '_') {
        kind = WORD;
        while (Character.isLetterOrDigit(c) || c == '_') c = input_stream.readChar();
        // The loop reads one character past the word. backup(1) returns it for the next token.
        input_stream.backup(1);
      } else if (Character.isDigit(c)) {
        kind = INT;
        while (Character.isDigit(c)) c = input_stream.readChar();
        input_stream.backup(1);
      } else if (c == '"') {
        while (input_stream.readChar() != '"') ;
        // The image spans both quotes. There is no escape, so a string ends at its second quote.
        kind = STRING;
      } else if (c == '-' || c == '!') {
        char d = input_stream.readChar();
        // A lone '-' or '!' stays ERROR, and the character after it is backed up for the next
        // token.
        if (c == '-' && d == '>') kind = ARROW;
        else if (c == '!' && d == '=') kind = NOT_EQUALS;
        else input_stream.backup(1);
      } else if (PUNCTUATION.indexOf(c) >= 0) {
        kind = PUNCTUATION_KINDS[PUNCTUATION.indexOf(c)];
      }
    } catch (IOException e) {
      // the end of the input ends a word or a number; it leaves a string or "-", "!" unfinished
      input_stream.backup(1);
    }
    return Token.newToken(kind, input_stream);
  }
}
