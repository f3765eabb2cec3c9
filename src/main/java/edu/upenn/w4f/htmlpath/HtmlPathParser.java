package edu.upenn.w4f.htmlpath;

import edu.upenn.w4f.binop.BinOp;
import edu.upenn.w4f.binop.Equal;
import edu.upenn.w4f.binop.NotEqual;
import edu.upenn.w4f.conditions.Condition;
import edu.upenn.w4f.parser.ASCII_CharStream;
import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.parser.Token;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads extraction rules:
 * <pre>
 *   rules     ::= "EXTRACTION_RULES" "{" { NAME "=" path [ "where" cond { "and" cond } ] ";" } "}"
 *   path      ::= "html" { ( "." | "->" ) LABEL [ "[" index "]" ] } "." extractor
 *   index     ::= INT | "*" | VAR [ ":" INT ]          (no index means [0])
 *   extractor ::= "txt" | "src" | "getAttr" "(" NAME ")" | "getNumberOf" "(" LABEL ")"
 *   cond      ::= path ( "=" | "!=" ) STRING
 * </pre>
 * For a wrapper class it gives the Java lines that build each rule again at run time through
 * buildPath; the Wizard gets one rule it can run at once.
 */
public class HtmlPathParser implements HtmlPathParserConstants {

  private HtmlPathParserTokenManager token_source ;
  /** the last token consumed; the ones looked at are chained after it */
  private Token token ;

  /** collects the images of the tokens consumed while a path is read, when not null */
  private StringBuffer text ;
  /** the text of the last rule's path, and the Java expressions of its conditions */
  private String pathText ;
  private Vector conditionCode ;

  public HtmlPathParser() {
    // An empty stream, so token and token_source are set before any parse.
    ReInit(new StringBufferInputStream("")) ;
  }

  private void ReInit(InputStream stream) {
    token_source = new HtmlPathParserTokenManager(new ASCII_CharStream(stream, 1, 1)) ;
    // A fresh Token with no next, so next() reads the first token of the new stream.
    token = new Token() ;
  }

  /**
   * Reads an EXTRACTION_RULES section. For each NAME, extractors gets int[]{number of rules,
   * number of rules whose result is a list}. Returns the lines that set NAME__extract_1, _2, ...
   * (in file order) in the generated constructor, using its __hpp and __conditions.
   */
  public String parseExtractionRules(DataInputStream in, Hashtable extractors)
  throws ParseException, InvalidPathException {
    ReInit(in) ;
    StringBuffer lines = new StringBuffer() ;
    consumeKeyword(EXTRACTION_RULES) ;
    consume(LBRACE) ;
    // A WORD starts a rule. Any other token ends the list and must be "}".
    while (next().kind == WORD) {
      ExtractionRule rule = rule() ;
      consume(SEMICOLON) ;
      // spec counts the rules for each NAME across the section, so the third rule for title sets
      // title__extract_3.
      int[] spec = (int[]) extractors.get(rule.name) ;
      if (spec == null) {
        spec = new int[2] ;
        extractors.put(rule.name, spec) ;
      }
      spec[0]++ ;
      // spec[1] counts the rules whose path has [*] or [i].
      if (rule.path.isList()) spec[1]++ ;
      String conditions = "null" ;
      // Each rule with conditions gets a new array in __conditions. buildPath keeps the array it
      // is given, so no two rules share one.
      if (conditionCode.size() > 0) {
        conditions = "__conditions" ;
        lines.append("    __conditions = new Condition["+conditionCode.size()+"] ;\n") ;
        for (int i=0; i < conditionCode.size(); i++) {
          lines.append("    __conditions["+i+"] = "+conditionCode.elementAt(i)+" ;\n") ;
        }
      }
      // pathText needs no escaping: a path has no STRING token, so it holds no quote.
      lines.append("    "+rule.name+"__extract_"+spec[0]+" = __hpp.buildPath(\""
                   +pathText+"\", "+conditions+") ;\n") ;
    }
    // The check is repeated so that the error names both WORD and "}" as expected.
    if (next().kind != RBRACE) throw error(new int[] { WORD, RBRACE }) ;
    consume(RBRACE) ;
    consume(EOF) ;
    return lines.toString() ;
  }

  /**
   * Reads one rule, with or without its closing ";".
   */
  public ExtractionRule parseAndBuildRule(String rule)
  throws ParseException, InvalidPathException {
    ReInit(new StringBufferInputStream(rule)) ;
    ExtractionRule result = rule() ;
    // The ";" is optional here, unlike in a section.
    if (next().kind == SEMICOLON) consume(SEMICOLON) ;
    consume(EOF) ;
    return result ;
  }

  /**
   * Reads a path alone and gives it the conditions (null for none). Called by the generated
   * constructors.
   */
  public HtmlPath buildPath(String path, Condition[] conditions) throws ParseException {
    ReInit(new StringBufferInputStream(path)) ;
    HtmlPath result = path() ;
    consume(EOF) ;
    // With null, the path keeps its empty array, so every match of a variable is allowed.
    if (conditions != null) result.conditions = conditions ;
    return result ;
  }

  private ExtractionRule rule() throws ParseException, InvalidPathException {
    String name = consume(WORD).image ;
    consume(EQUALS) ;
    // text records the images of the path's tokens without white space. For example, "html . body
    // [ 0 ] . txt" gives "html.body[0].txt", which buildPath parses again.
    text = new StringBuffer() ;
    HtmlPath path = path() ;
    pathText = text.toString() ;
    // Reset to null so that tokens after the path, such as "where", are not recorded.
    text = null ;
    Vector conditions = new Vector() ;
    // A new Vector for each rule. parseExtractionRules reads it right after rule() returns.
    conditionCode = new Vector() ;
    if (isKeyword(WHERE)) {
      consumeKeyword(WHERE) ;
      conditions.addElement(condition()) ;
      while (isKeyword(AND)) {
        consumeKeyword(AND) ;
        conditions.addElement(condition()) ;
      }
    }
    path.conditions = new Condition[conditions.size()] ;
    conditions.copyInto(path.conditions) ;
    // Every variable must appear in the path of at least one condition. Steps without a variable
    // pass.
    for (int i=0; i < path.steps.size(); i++) {
      String variable = ((HtmlPath.Step) path.steps.elementAt(i)).variable ;
      boolean found = (variable == null) ;
      for (int j=0; j < path.conditions.length; j++) {
        found = found || path.conditions[j].isOn(variable) ;
      }
      if (!found) {
        throw new InvalidPathException("In the rule for " + name + ", the variable " + variable
                                       + " has no condition") ;
      }
    }
    return new ExtractionRule(name, path) ;
  }

  private Condition condition() throws ParseException {
    text = new StringBuffer() ;
    HtmlPath path = path() ;
    String conditionText = text.toString() ;
    text = null ;
    BinOp op ;
    // The operator is looked at before it is consumed, because its kind picks the BinOp.
    if (next().kind == EQUALS) {
      op = new Equal() ;
    } else if (next().kind == NOT_EQUALS) {
      op = new NotEqual() ;
    } else {
      throw error(new int[] { EQUALS, NOT_EQUALS }) ;
    }
    // Consumes whichever of "=" or "!=" was seen.
    consume(next().kind) ;
    String image = consume(STRING).image ;
    // A STRING image keeps its quotes, so "abc" gives abc.
    String value = image.substring(1, image.length()-1) ;
    // The condition is written again as source, and its path is rebuilt through the same __hpp at
    // run time.
    conditionCode.addElement("new Condition(__hpp.buildPath(\"" + conditionText + "\", null), new "
                             + (op instanceof Equal ? "Equal" : "NotEqual") + "(), "
                             + javaString(value) + ")") ;
    return new Condition(path, op, value) ;
  }

  private HtmlPath path() throws ParseException {
    HtmlPath path = new HtmlPath() ;
    consumeKeyword(HTML) ;
    while (true) {
      HtmlPath.Step step = new HtmlPath.Step() ;
      // After ".", an extractor word ends the steps. The break leaves that word to be consumed
      // after the loop.
      if (next().kind == DOT) {
        consume(DOT) ;
        // Keywords are WORDs, so after "." a label spelled txt, src, getAttr or getNumberOf always
        // ends the path. After "->" it is a label.
        if (isKeyword(TXT) || isKeyword(SRC) || isKeyword(GET_ATTR) || isKeyword(GET_NUMBER_OF)) {
          break ;
        }
        if (next().kind != WORD) throw error(new int[] { TXT, SRC, GET_ATTR, GET_NUMBER_OF, WORD }) ;
      } else if (next().kind == ARROW) {
        consume(ARROW) ;
        step.sequential = true ;
      } else {
        throw error(new int[] { DOT, ARROW }) ;
      }
      step.label = consume(WORD).image ;
      // A step without brackets keeps index 0, the same as [0].
      if (next().kind == LBRACKET) {
        consume(LBRACKET) ;
        if (next().kind == INT) {
          step.index = Integer.parseInt(consume(INT).image) ;
        } else if (next().kind == STAR) {
          consume(STAR) ;
          step.index = -1 ;
        } else if (next().kind == WORD) {
          step.variable = consume(WORD).image ;
          step.index = -1 ;
          // In [i:n], n picks among the allowed values, not among all matches.
          if (next().kind == COLON) {
            consume(COLON) ;
            step.index = Integer.parseInt(consume(INT).image) ;
          }
        } else {
          throw error(new int[] { INT, STAR, WORD }) ;
        }
        consume(RBRACKET) ;
      }
      path.steps.addElement(step) ;
    }
    path.extractor = consume(WORD).image ;
    // getAttr and getNumberOf take one word in parentheses. txt and src take none.
    if (path.extractor.equals("getAttr") || path.extractor.equals("getNumberOf")) {
      consume(LPAREN) ;
      path.argument = consume(WORD).image ;
      consume(RPAREN) ;
    }
    return path ;
  }

  /** The next token, read but not consumed */
  private Token next() {
    // One token of lookahead, chained on token.next. Repeated calls give the same token until
    // consume moves token forward.
    if (token.next == null) token.next = token_source.getNextToken() ;
    return token.next ;
  }

  private Token consume(int kind) throws ParseException {
    if (next().kind != kind) throw error(new int[] { kind }) ;
    token = token.next ;
    // Only consumed tokens enter text, so lookahead never reaches pathText.
    if (text != null) text.append(token.image) ;
    return token ;
  }

  /** True when the next token is the WORD of that keyword kind */
  private boolean isKeyword(int kind) {
    String image = tokenImage[kind] ;
    // tokenImage holds each keyword in quotes, such as "\"where\"". The quotes are cut off before
    // a case-sensitive comparison.
    return next().kind == WORD && next().image.equals(image.substring(1, image.length()-1)) ;
  }

  private void consumeKeyword(int kind) throws ParseException {
    if (!isKeyword(kind)) throw error(new int[] { kind }) ;
    consume(WORD) ;
  }

  private ParseException error(int[] kinds) {
    // Reads the token found, so the exception, given the last consumed token, can report its next.
    next() ;
    int[][] expected = new int[kinds.length][] ;
    for (int i=0; i < kinds.length; i++) {
      expected[i] = new int[] { kinds[i] } ;
    }
    return new ParseException(token, expected, tokenImage) ;
  }

  /** A Java string literal for s */
  private static String javaString(String s) {
    // Only backslashes and line breaks are escaped. A value cannot hold a double quote, because a
    // STRING ends at the first one.
    StringBuffer result = new StringBuffer("\"") ;
    for (int i=0; i < s.length(); i++) {
      char c = s.charAt(i) ;
      if (c == '\\') result.append("\\\\") ;
      else if (c == '\n') result.append("\\n") ;
      else if (c == '\r') result.append("\\r") ;
      else result.append(c) ;
    }
    return result.append("\"").toString() ;
  }

}
