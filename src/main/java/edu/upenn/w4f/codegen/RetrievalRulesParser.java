package edu.upenn.w4f.codegen;

import edu.upenn.w4f.parser.ParseException;

import java.io.DataInputStream;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
 * Parses the RETRIEVAL_RULES section of a .w4f file:
 * <pre>
 *   rules ::= "RETRIEVAL_RULES" "{" { NAME "(" [ TYPE NAME { "," TYPE NAME } ] ")" body } "}"
 *   body  ::= "METHOD" ":" ( "GET" | "POST" ) ";" "URL" ":" STRING ";"
 *             [ "PARAM" ":" STRING "=" value { "," STRING "=" value } ";" ]
 *   value ::= STRING | NAME      (NAME: one of the rule's parameters)
 * </pre>
 */
public class RetrievalRulesParser {

  public RetrievalRulesParser() {
  }

  /**
   * Returns the Vector of RetrievalRule, whose code builds instances of className.
   */
  public Vector parseRetRules(DataInputStream in, String className) throws ParseException {
    RuleTokenizer tk = new RuleTokenizer(in);
    Vector rules = new Vector();
    tk.keyword("RETRIEVAL_RULES");
    tk.character('{');
    // A rule must start with a word. Any token other than '}', EOF included, makes word() throw "a
    // name".
    while (tk.next() != '}') {
      tk.pushBack();
      String name = tk.word();
      tk.character('(');
      String args = "";
      Vector names = new Vector();
      // An empty "()" leaves args "" and names empty, so the rule's PARAM values can only be
      // STRINGs.
      if (tk.next() != ')') {
        tk.pushBack();
        do {
          String type = tk.word();
          String arg = tk.word();
          names.addElement(arg);
          args += (args.length() == 0 ? "" : ", ") + type + " " + arg;
        } while (tk.next() == ',');
        // The token that ended the list is given back, so character(')') reports it when it is not
        // ')'.
        tk.pushBack();
        tk.character(')');
      }
      rules.addElement(body(tk, className, name, args, names));
    }
    return rules;
  }

  /**
   * Parses one body alone, as the Wizard's text, e.g.
   * METHOD: GET; URL: "http://..."; PARAM: "q" = "a+b";
   */
  public RetrievalRule parseAndBuildRule(String body) throws ParseException {
    RuleTokenizer tk = new RuleTokenizer(new StringBufferInputStream(body));
    // With className and name null, getCode would write "null" for both. Only the method, URL and
    // params carry values here.
    RetrievalRule rule = body(tk, null, null, "", new Vector());
    // Text after the body is an error rather than being ignored.
    if (tk.next() != StreamTokenizer.TT_EOF) throw tk.error("<EOF>");
    return rule;
  }

  /**
   * A parameter's value goes through Codec.encode at run time; a STRING value is sent as written.
   */
  private RetrievalRule body(RuleTokenizer tk, String className, String name, String args,
                             Vector names) throws ParseException {
    tk.keyword("METHOD");
    tk.character(':');
    String method = tk.word();
    if (!method.equals("GET") && !method.equals("POST")) throw tk.error("\"GET\" or \"POST\"");
    tk.character(';');
    tk.keyword("URL");
    tk.character(':');
    String url = tk.string();
    tk.character(';');
    String params = null;
    String code = null;
    if (tk.isWord("PARAM")) {
      tk.character(':');
      params = "";
      code = "";
      // literal text not yet written into code
      String text = "";
      // text and params grow together. At a parameter value, text is flushed into code and
      // restarts. For example, "q" = title, "n" = "5" gives params q=title&n=5 and code "q=" +
      // Codec.encode(String.valueOf(title)) + "&n=5".
      do {
        String n = tk.string();
        tk.character('=');
        text += (params.length() == 0 ? "" : "&") + n + "=";
        params += (params.length() == 0 ? "" : "&") + n + "=";
        // A quoted value is copied as written, with no encoding.
        if (tk.next() == '"') {
          text += tk.image();
          params += tk.image();
        } else {
          tk.pushBack();
          String v = tk.word();
          // Only the rule's own parameters may be named, so the generated code refers only to the
          // method's arguments.
          if (!names.contains(v)) throw tk.error("a string or a parameter of the rule");
          code += (code.length() == 0 ? "" : " + ") + RetrievalRule.quote(text) +
            " + Codec.encode(String.valueOf(" + v + "))";
          text = "";
          params += v;
        }
      } while (tk.next() == ',');
      tk.pushBack();
      tk.character(';');
      // Literal text after the last parameter is added last. When no parameter is used, this is
      // all the text, and code is one quoted string.
      if (text.length() > 0) {
        code += (code.length() == 0 ? "" : " + ") + RetrievalRule.quote(text);
      }
    }
    return new RetrievalRule(className, name, args, method, url, params, code);
  }

}
