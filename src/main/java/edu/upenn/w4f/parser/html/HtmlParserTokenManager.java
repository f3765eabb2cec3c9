package edu.upenn.w4f.parser.html;

import edu.upenn.w4f.parser.ASCII_CharStream;
import edu.upenn.w4f.parser.Token;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The lexer of HtmlParser. In the DEFAULT state it gives PCDATA (the text up to the next tag),
 * STAGO "<" or ETAGO "</" (only before a letter) and EOF, and skips comments "<!-- ... -->",
 * declarations "<! ... >" and processing instructions "<? ... >". After STAGO or ETAGO (TAG state) comes the tag name: the kind of that
 * tag, case ignored, or UNKNOWN_TAG. Then (ATTLIST state) A_NAME, A_EQ, CDATA (ATTRVAL state: a
 * value, its double quotes kept, single quotes dropped) and TAGC ">". The content of script and
 * style (ANY state) is one PCDATA token, up to their end tag.
 */
public class HtmlParserTokenManager implements HtmlParserConstants {

  /** Lowercase tag name -> Integer token kind, from tokenImage ("\"a\"", "<IMG>" ...) */
  static Hashtable tagKinds = new Hashtable();
  static {
    // Relies on the tag kinds A through XMP being contiguous. The name is the image minus its
    // first and last character, e.g. "<IMG>" gives "img".
    for (int k = A; k <= XMP; k++) {
      String image = tokenImage[k];
      tagKinds.put(image.substring(1, image.length() - 1).toLowerCase(), new Integer(k));
    }
  }

  protected ASCII_CharStream input_stream;
  int curLexState = DEFAULT;
  private boolean startTag;   // the tag being read is a start tag
  private String rawEnd;      // "</script" or "</style" after such a start tag, else null

  public HtmlParserTokenManager(ASCII_CharStream stream) {
    input_stream = stream;
  }

  public Token getNextToken() {
    while (true) {
      int c;
      try {
        c = input_stream.BeginToken();
      } catch (IOException e) {
        // readChar counted a step past the end. Backing up lets later calls reach EOF again.
        input_stream.backup(1);
        return token(EOF, "");
      }
      switch (curLexState) {
      case TAG:
        readName();
        String name = input_stream.GetImage();
        Integer kind = (Integer) tagKinds.get(name.toLowerCase());
        int k = (kind == null) ? UNKNOWN_TAG : kind.intValue();
        // Only a start tag switches to raw content; "</script" itself must not.
        if (startTag && (k == SCRIPT || k == STYLE)) {
          rawEnd = "</" + name.toLowerCase();
        }
        curLexState = ATTLIST;
        return token(k, name);
      case ATTLIST:
        if (c == '>') {
          // After a script or style start tag, the content is read raw up to its end tag.
          curLexState = (rawEnd == null) ? DEFAULT : ANY;
          return token(TAGC, ">");
        }
        if (c == '=') {
          curLexState = ATTRVAL;
          return token(A_EQ, "=");
        }
        if (isNameChar(c)) {
          readName();
          return token(A_NAME, input_stream.GetImage());
        }
        // Skipped characters make no token; the loop begins a new one.
        break;                            // white space or a stray character
      case ATTRVAL:
        if (c == '>') {                   // "=" with no value
          // Gives back the ">" so ATTLIST returns it as TAGC; no CDATA token is made.
          input_stream.backup(1);
          curLexState = ATTLIST;
          break;
        }
        if (Character.isWhitespace((char) c)) {
          break;
        }
        curLexState = ATTLIST;
        if (c == '"' || c == '\'') {
          int d;
          while ((d = read()) != -1 && d != c) ;
          String image = input_stream.GetImage();
          if (c == '\'') {
            // Single quotes are cut off: 'a' gives a, and an unterminated 'a gives a.
            // Double-quoted "a" keeps its quotes.
            image = image.substring(1, image.length() - ((d == -1) ? 0 : 1));
          }
          return token(CDATA, image);
        }
        int d;
        while ((d = read()) != -1 && d != '>' && !Character.isWhitespace((char) d)) ;
        // Gives back the ">" or blank that ended the value, so ATTLIST sees it.
        unread(d);
        return token(CDATA, input_stream.GetImage());
      case ANY:
        StringBuffer raw = new StringBuffer();
        raw.append((char) c);
        // endsWith ignores case against the lowercase rawEnd, so "</SCRIPT" also ends the content.
        while (!endsWith(raw, rawEnd) && (c = read()) != -1) {
          raw.append((char) c);
        }
        if (endsWith(raw, rawEnd)) {
          // The end tag is given back for DEFAULT to read as ETAGO. At the end of the input,
          // everything read is content.
          input_stream.backup(rawEnd.length());
        }
        rawEnd = null;
        curLexState = DEFAULT;
        return token(PCDATA, input_stream.GetImage());
      default:
        // A "<" that is not followed by a letter, "/" and a letter, "!" or "?" stays text, as in
        // "a < b".
        if (c == '<' && startsMarkup()) {
          c = read();
          if (c == '!' || c == '?') {
            // Only "<!--" runs to "-->"; any other "<!" or "<?" ends at the first ">".
            if (c == '!' && skip("--")) {
              skipPast("-->");
            } else {
              skipPast(">");
            }
            break;
          }
          startTag = (c != '/');
          if (startTag) {
            // For a start tag the letter is given back so TAG reads the whole name. ETAGO's image
            // is "</".
            unread(c);
          }
          curLexState = TAG;
          return token(startTag ? STAGO : ETAGO, input_stream.GetImage());
        }
        while ((c = read()) != -1) {
          if (c == '<' && startsMarkup()) {
            // Stops before the "<" so the next call starts the tag.
            input_stream.backup(1);
            break;
          }
        }
        return token(PCDATA, input_stream.GetImage());
      }
    }
  }

  /** Next character, or -1 at the end (the stream then stays at its end) */
  private int read() {
    try {
      return input_stream.readChar();
    } catch (IOException e) {
      input_stream.backup(1);
      return -1;
    }
  }

  private void unread(int c) {
    if (c != -1) {
      input_stream.backup(1);
    }
  }

  /** After a "<": does a tag, a comment or a declaration start here? Reads nothing. */
  private boolean startsMarkup() {
    int d = read();
    // The second character is read only after "/", and both are given back in reverse order.
    int e = (d == '/') ? read() : -1;
    unread(e);
    unread(d);
    return d == '!' || d == '?' || isLetter(d) || (d == '/' && isLetter(e));
  }

  /** Reads s if it comes next, else reads nothing */
  private boolean skip(String s) {
    for (int i = 0; i < s.length(); i++) {
      int c = read();
      if (c != s.charAt(i)) {
        unread(c);
        // With the mismatched character given back, i more steps back undo the matched part.
        input_stream.backup(i);
        return false;
      }
    }
    return true;
  }

  /** Reads up to and with end, or to the end of the input */
  private void skipPast(String end) {
    StringBuffer seen = new StringBuffer();
    int c;
    while (!endsWith(seen, end) && (c = read()) != -1) {
      seen.append((char) c);
    }
  }

  /** Does sb end with s (lowercase), case ignored? */
  private static boolean endsWith(StringBuffer sb, String s) {
    int n = sb.length() - s.length();
    if (n < 0) {
      return false;
    }
    for (int i = 0; i < s.length(); i++) {
      if (Character.toLowerCase(sb.charAt(n + i)) != s.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  /** Reads the rest of a tag or attribute name */
  private void readName() {
    int c;
    while (isNameChar(c = read())) ;
    // At the end of the input unread does nothing, since read already stepped back.
    unread(c);
  }

  private static boolean isLetter(int c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
  }

  private static boolean isNameChar(int c) {
    return isLetter(c) || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == ':' || c == '.';
  }

  private Token token(int kind, String image) {
    Token t = Token.newToken(kind, input_stream);
    // The image is set by hand because EOF and quoted values differ from the stream's text.
    t.image = image;
    return t;
  }

}
