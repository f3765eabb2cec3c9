/*
 * Parses a small template language into mapping rules, each a TAG name bound to a tree of Template
 * nodes. Input flows from an InputStream through ASCII_CharStream into
 * XmlMappingParserTokenManager, and the recursive-descent methods pull tokens one at a time. The
 * token chain in token, the cached next kind in jj_ntk and the jj_gen counter are shared by every
 * parsing method, and the constructors or ReInit must set them before parsing. When a token does
 * not match, jj_la1 and jj_kind are turned into a ParseException listing the expected tokens.
 */
package edu.upenn.w4f.mapping.xml;

import edu.upenn.w4f.parser.ASCII_CharStream;
import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.parser.Token;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class XmlMappingParser implements XmlMappingParserConstants {

    /**
     * Set once at class load when the system property is present at all, whatever its value.
     */
    static boolean DEBUG;

  static {
    // Reading a property can throw SecurityException; debug output then stays off.
    try {
      DEBUG = System.getProperty("XmlMappingParser.debug") != null;
    }catch (Exception e) {
      DEBUG = false;
    }
  }

    private Hashtable varNames;

  public XmlMappingParserTokenManager token_source;
  ASCII_CharStream jj_input_stream;
  /**
   * token is the last consumed token; its next links hold lookahead already read from
   * token_source.
   */
  public Token token, jj_nt;
  /**
   * -1 means the kind of the next token has not been fetched yet; otherwise it caches that kind.
   */
  private int jj_ntk;
  /**
   * Incremented on each consumed token, so jj_la1 entries equal to it mark choices that failed at
   * the current position.
   */
  private int jj_gen;

    /**
     * Parses the first argument as a single template, not a rule list, and prints the resulting
     * Template.
     */
    public static void main(String args[]) throws Exception {
	if (args.length == 0) {
	    System.out.println("Usage : java XmlMappingParser <String>");
	    System.exit(-1);
	}
	XmlMappingParser xmlMappingParser = new XmlMappingParser(new DataInputStream(new StringBufferInputStream(args[0])));
	try {
	    System.out.println(xmlMappingParser.template());
	} catch (ParseException p) {
	    throw new Exception(p.toString());
	}
    }

  /**
   * Reads an empty stream, so real input has to be supplied later through ReInit.
   */
  public XmlMappingParser() {
    this(new StringBufferInputStream(""));
  }

  public final XmlMappingRule[] getXmlMappingRules() throws ParseException,Exception
  {
    return XmlMappingRules();
  }

  /**
   * Repeats TAG "=" template ";" while the next token is TAG and stops at the first other token
   * without requiring end of input; input with no rules gives an empty array.
   */
  final public XmlMappingRule[] XmlMappingRules() throws ParseException, Exception {
    Vector v = new Vector();
    label_1:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case TAG:
	;
        break;
      default:
        // Remembers this failed choice so an error at this position can list TAG as expected.
        jj_la1[0] = jj_gen;
        break label_1;
      }
      XmlMappingRule xmlMappingRule = oneXmlMappingRule();
      jj_consume_token(SEMICOLON);
      v.addElement(xmlMappingRule);
    }
    XmlMappingRule[] xmlMappingRuleList = new XmlMappingRule[v.size()];
    v.copyInto(xmlMappingRuleList);
    return xmlMappingRuleList;
  }

  final public XmlMappingRule oneXmlMappingRule() throws ParseException, Exception {
    Token t;
    t = jj_consume_token(TAG);
    jj_consume_token(EQUALS);
    Template tmp = template();
    return new XmlMappingRule(new String(t.image),tmp);
  }

  /**
   * After "." TAG, one suffix picks the node: "^" gives a leaf with null second name, "!" TAG a
   * leaf with two names, stars a TList wrapping a nested template, "(" templates joined by "#" ")"
   * a TRecord, and nothing a one-name leaf; for example ".a(.b#.c^)" gives record a holding leaf b
   * and leaf c.
   */
  final public Template template() throws ParseException, Exception {
    Template t,_t;
    Token tag, tag2;
    int depth = 0;
    jj_consume_token(DOT);
    tag = jj_consume_token(TAG);
    if (DEBUG) System.out.print(new String(tag.image)+" ");
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case CARET:
      jj_consume_token(CARET);
      if (DEBUG) {System.out.println("Case 2");}
      t = new TLeaf(new String(tag.image), null);
      break;
    case BANG:
      jj_consume_token(BANG);
      tag2 = jj_consume_token(TAG);
      if (DEBUG) {System.out.println("Case 3");}
      t = new TLeaf(new String(tag.image),new String(tag2.image));
      break;
    case STAR:
      jj_consume_token(STAR);
      label_2:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case STAR:
          ;
          break;
        default:
          jj_la1[1] = jj_gen;
          break label_2;
        }
        jj_consume_token(STAR);
                    // depth counts only the stars after the first: ".a**.b" gives TList a with
                    // depth 1, ".a*.b" depth 0.
                    depth++;
      }
      _t = template();
        if (DEBUG) {System.out.println("Case 4");}
        t = new TList(new String(tag.image),_t,depth);
      break;
    case LPAREN:
      t = new TRecord(new String(tag.image));
      jj_consume_token(LPAREN);
      _t = template();
        if (DEBUG) {System.out.println("Case 5");}
        ((TRecord)t).addItem(_t);
      label_3:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case POUND_SIGN:
          ;
          break;
        default:
          jj_la1[2] = jj_gen;
          break label_3;
        }
        jj_consume_token(POUND_SIGN);
        _t = template();
                        ((TRecord)t).addItem(_t);
      }
      jj_consume_token(RPAREN);
      break;
    default:
      // No suffix matched; the saved generation lets an error here list "^", "*", "!" and "(" as
      // expected.
      jj_la1[3] = jj_gen;
      if (DEBUG) {System.out.println("Case 1");}
      t = new TLeaf(new String(tag.image));
    }
    return t;
  }

  private final int jj_la1[] = new int[4];
  /**
   * Bit masks of token kinds per choice point: bit 18 is TAG, bit 8 STAR, bit 10 POUND_SIGN, and
   * 0xb80 covers CARET, STAR, BANG and LPAREN.
   */
  private final int[] jj_la1_0 = {0x40000,0x100,0x400,0xb80,};
  /**
   * Line and column counting start at 1.
   */
  public XmlMappingParser(InputStream stream) {
    jj_input_stream = new ASCII_CharStream(stream, 1, 1);
    token_source = new XmlMappingParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 4; i++) jj_la1[i] = -1;
  }

  public void ReInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 4; i++) jj_la1[i] = -1;
  }

  public XmlMappingParser(XmlMappingParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 4; i++) jj_la1[i] = -1;
  }

  public void ReInit(XmlMappingParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 4; i++) jj_la1[i] = -1;
  }

  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // Reuses a token already fetched as lookahead before asking token_source for a new one.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // Rolls back so the exception reports the position before the mismatched token.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  public final Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks ahead without consuming: index 0 is the current token, 1 the next, reading more from
   * token_source as needed.
   */
  public final Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Fetches the next token into the chain if absent and caches its kind in jj_ntk.
   */
  private final int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;

  public final ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // One flag per token kind, 0 through 21 in XmlMappingParserConstants.
    boolean[] la1tokens = new boolean[22];
    for (int i = 0; i < 22; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 4; i++) {
      // Only choices that failed since the last consumed token contribute expected kinds.
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 22; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  public final void enable_tracing() {
  }

  public final void disable_tracing() {
  }

}
