package edu.upenn.w4f.parser.html;

import edu.upenn.w4f.parser.ASCII_CharStream;
import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.parser.Token;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Parses any HTML page into a tree of HtmlNode whose root is always "html". Every element has its
 * HtmlNodeAttlist as child 0, then its elements and texts (HtmlNodePCDATA) in source order. Open
 * elements are kept on an HtmlStack; an end tag closes everything opened after its start tag, and
 * the end of the input closes everything. Nodes are built with JJTHtmlParserState: an element's
 * scope is opened at its start tag and closed when the element is closed.
 */
public class HtmlParser implements HtmlParserTreeConstants, HtmlParserConstants {

  protected JJTHtmlParserState jjtree = new JJTHtmlParserState();
  private HtmlStack stack;

  public HtmlParserTokenManager token_source;
  ASCII_CharStream jj_input_stream;
  public Token token;

  /** Token kind -> node id, -1 for a tag with no node (comment, plaintext, prompt, unknown) */
  static int[] nodeIds = new int[tokenImage.length];
  static {
    // Kinds left at -1 have no node, so startTag drops them and removes their attlist.
    for (int k = 0; k < nodeIds.length; k++) {
      nodeIds[k] = -1;
    }
    for (int id = 0; id < jjtNodeName.length; id++) {
      String name = jjtNodeName[id];
      Integer kind = (Integer) HtmlParserTokenManager.tagKinds.get(
          name.startsWith("_") ? name.substring(1) : name);
      if (kind != null) {
        nodeIds[kind.intValue()] = id;
      }
    }
  }

  /**
   * A new element of the first column closes an open one of the second column, unless an
   * element of the third column was opened after it. A tr closes a tr, or else a td or th; td and
   * th close each other, and so do dt and dd; a body closes the head.
   */
  static String[][][] implicitEnds = {
    { {"p"}, {"p"}, {"table", "ul", "ol", "dl"} },
    { {"li"}, {"li"}, {"ul", "ol"} },
    { {"dt", "dd"}, {"dt", "dd"}, {"dl"} },
    { {"option"}, {"option"}, {"select"} },
    { {"tr"}, {"tr"}, {"table"} },
    { {"tr"}, {"td", "th"}, {"table"} },
    { {"td", "th"}, {"td", "th"}, {"table"} },
    { {"body"}, {"head"}, {} },
  };

  public static void main(String args[]) throws FileNotFoundException, ParseException {
    if (args.length == 0) {
      System.out.println("Usage : java edu.upenn.w4f.parser.html.HtmlParser FILE");
      return;
    }
    HtmlParser parser = new HtmlParser();
    parser.parse(new FileInputStream(args[0])).dump();
  }

  public HtmlParser() {
  }

  /** Parses a whole page and returns the html root */
  public HtmlNode parse(InputStream stream) throws ParseException {
    jj_input_stream = new ASCII_CharStream(new BufferedInputStream(stream), 1, 1);
    token_source = new HtmlParserTokenManager(jj_input_stream);
    token = new Token();
    jjtree.reset();
    stack = new HtmlStack();
    // The root is the page's <html> when that is its first tag, else one made here.
    while (jj_ntk() == PCDATA && getToken(1).image.trim().length() == 0) {
      getNextToken();
    }
    // getToken(2) peeks past "<" at the tag kind without consuming it. Any other start, text
    // included, gets a made-up root.
    if (jj_ntk() != STAGO || getToken(2).kind != HTML) {
      openElement(JJTHTML);
      // Keeps the rule that child 0 of every element is its attlist.
      jjtree.pushNode(new HtmlNodeAttlist());
    }
    label_1:
    while (true) {
      switch (jj_ntk()) {
      case STAGO:
        startTag();
        break;
      case ETAGO:
        endTag();
        break;
      case PCDATA:
        Token t = jj_consume_token(PCDATA);
        if (t.image.trim().length() > 0) {
          jjtree.pushNode(new HtmlNodePCDATA(t.image));
        }
        break;
      default:
        break label_1;
      }
    }
    // Closes everything still open, root included, so rootNode returns the finished tree.
    closeElements(stack.size());
    return (HtmlNode) jjtree.rootNode();
  }

  /** "<" TAG attlist ">" */
  final void startTag() throws ParseException {
    jj_consume_token(STAGO);
    int id = nodeIds[getNextToken().kind];
    // A later <html> while elements are open is treated as a tag with no node, so the root is
    // never nested.
    if (id == JJTHTML && !stack.empty()) {
      id = -1;
    }
    if (id != -1) {
      // Every matching rule runs, in table order. For tr, the second rule only finds a td or th
      // when the first found no tr in scope.
      for (int i = 0; i < implicitEnds.length; i++) {
        if (isIn(jjtNodeName[id], implicitEnds[i][0])) {
          // depthInScope gives -1 when the element is out of scope, and closeElements(-1) closes
          // nothing.
          closeElements(depthInScope(implicitEnds[i][1], implicitEnds[i][2]));
        }
      }
      openElement(id);
    }
    attlist();
    // The attlist of a dropped tag is removed, so it does not join the current element.
    if (id == -1) {
      jjtree.popNode();
    } else if (((HtmlNode) stack.peek()).isBachelor(jjtNodeName[id])) {
      closeElements(1);
    }
  }

  /** "</" TAG attlist ">" : closes the element of that tag and all opened after it */
  final void endTag() throws ParseException {
    jj_consume_token(ETAGO);
    int id = nodeIds[getNextToken().kind];
    attlist();
    // An end tag's attributes are read only to consume them; its attlist node is discarded.
    jjtree.popNode();
    if (id != -1) {
      // An end tag whose element is not open gives -1 here, and then nothing is closed.
      int depth = stack.contains(jjtNodeName[id]);
      // </html> leaves the root open, for what may follow it.
      closeElements((id == JJTHTML) ? depth - 1 : depth);
    }
  }

  /** The attributes up to ">", pushed as one HtmlNodeAttlist */
  final void attlist() throws ParseException {
    HtmlNodeAttlist attlist = new HtmlNodeAttlist();
    jjtree.openNodeScope(attlist);
    label_2:
    while (true) {
      switch (jj_ntk()) {
      case A_NAME:
        // Attribute names are lowercased; values keep the text the lexer gives.
        String label = jj_consume_token(A_NAME).image.toLowerCase();
        // A name with no "=" or no value gets the empty string.
        String value = "";
        if (jj_ntk() == A_EQ) {
          jj_consume_token(A_EQ);
          if (jj_ntk() == CDATA) {
            value = jj_consume_token(CDATA).image;
          }
        }
        jjtree.pushNode(new HtmlNodeAttribute(label, value));
        break;
      case A_EQ:
      case CDATA:
        getNextToken();                   // a value with no name
        break;
      case TAGC:
        getNextToken();
        break label_2;
      default:                            // the end of the input
        break label_2;
      }
    }
    jjtree.closeNodeScope(attlist, true);
  }

  private void openElement(int id) {
    HtmlNode n = new HtmlNode(this, id);
    jjtree.openNodeScope(n);
    stack.push(n);
  }

  /** Closes the n elements on top of the stack */
  private void closeElements(int n) {
    for (; n > 0; n--) {
      jjtree.closeNodeScope((Node) stack.pop(), true);
    }
  }

  /**
   * The depth on the stack of the nearest open element among tags, or -1 when there is none or
   * an element among bounds was opened after it.
   */
  private int depthInScope(String[] tags, String[] bounds) {
    int depth = -1;
    for (int i = 0; i < tags.length; i++) {
      int d = stack.contains(tags[i]);
      // The smallest depth is the most recently opened of the tags.
      if (d != -1 && (depth == -1 || d < depth)) {
        depth = d;
      }
    }
    for (int i = 0; i < bounds.length; i++) {
      int d = stack.contains(bounds[i]);
      // A bound opened after the found tag hides it. With depth -1 no d is smaller, so -1 stands.
      if (d != -1 && d < depth) {
        return -1;
      }
    }
    return depth;
  }

  private static boolean isIn(String s, String[] strings) {
    for (int i = 0; i < strings.length; i++) {
      if (strings[i].equals(s)) {
        return true;
      }
    }
    return false;
  }

  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken = token;
    getNextToken();
    if (token.kind == kind) {
      return token;
    }
    // Restores the last good token, so the message reports the bad one as its next. The bad token
    // stays in the chain.
    token = oldToken;
    throw new ParseException(token, new int[][] { { kind } }, tokenImage);
  }

  public final Token getNextToken() {
    // Tokens already looked ahead by getToken are reused before the lexer is asked.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    return token;
  }

  public final Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  private final int jj_ntk() {
    return getToken(1).kind;
  }

}
