package edu.upenn.w4f.codegen;

/**
 * One retrieval rule: how to fetch the page (GET or POST, URL, parameters) and the Java source of
 * the static method that fetches it and builds the wrapper.
 */
public class RetrievalRule {

  private String className;
  private String name;
  private String args;
  private String method;
  private String url;
  private String params;
  private String paramsCode;

  /**
   * args is the Java parameter list ("String title, int n"); params the name=value pairs as
   * written; paramsCode the Java expression that builds them at run time (null without PARAM).
   */
  public RetrievalRule(String className, String name, String args, String method, String url,
                       String params, String paramsCode) {
    this.className = className;
    this.name = name;
    this.args = args;
    this.method = method;
    this.url = url;
    this.params = params;
    this.paramsCode = paramsCode;
  }

  /** "GET" or "POST" */
  public String getMethod() {
    return method;
  }

  /** The URL, without its quotes. */
  public String getURL() {
    return url;
  }

  /**
   * The name=value pairs joined by "&", null without PARAM. A STRING value is given as written, a
   * parameter as its name.
   */
  public String getParams() {
    return params;
  }

  /**
   * public static CLASS NAME(args): GET calls constructor 2 with URL?params, POST calls
   * constructor 3 with the URL and the params ("" without PARAM).
   */
  public String getCode() {
    // For example, className Movie, name find and args "String t" give "public static Movie
    // find(String t) throws ...".
    String code = "  public static " + className + " " + name + "(" + args + ") " +
      "throws IOException, UnknownHostException, edu.upenn.w4f.parser.ParseException {\n";
    if (method.equals("GET")) {
      // GET puts the parameters in the query string: the quoted URL, then "?", then paramsCode.
      // With no PARAM there is no "?".
      code += "    return new " + className + "(new RetrievalAgent(), " + quote(url) +
        (paramsCode == null ? "" : " + \"?\" + " + paramsCode) + ") ;\n";
    } else {
      // POST passes the parameters as the third argument and null as the fourth. "" stands in for
      // no PARAM, so the constructor always gets a string.
      code += "    return new " + className + "(new RetrievalAgent(), " + quote(url) + ", " +
        (paramsCode == null ? "\"\"" : paramsCode) + ", null) ;\n";
    }
    return code + "  }\n\n";
  }

  /** s as a Java string literal */
  static String quote(String s) {
    // Only '"' and '\' are escaped, each with a backslash, so a"b becomes "a\"b".
    StringBuffer b = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"' || c == '\\') b.append('\\');
      b.append(c);
    }
    return b.append('"').toString();
  }

}
