package edu.upenn.w4f.docgen;

import edu.upenn.w4f.util.ObjectToString;

import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * Generates a document from a template (w4f -createdoc). The template is any text; each
 * <pre>
 *   &lt;WRAPPER&gt;Class.method("arg", ...)&lt;/WRAPPER&gt;
 *   &lt;WRAPPER&gt;Class.method("arg", ...).field&lt;/WRAPPER&gt;
 * </pre>
 * is replaced by the value: the compiled wrapper class is loaded by name, its public static
 * retrieval method of that name and number of arguments called with the quoted arguments, each
 * turned into the parameter's type (int, float, String), and the field (or the whole wrapper)
 * written with ObjectToString. All other text is copied unchanged.
 */
public class TemplateParser {

  private static final String OPEN = "<WRAPPER>";
  private static final String CLOSE = "</WRAPPER>";

  /**
   * Reads the template file, writes the document to the file output. A missing template throws
   * FileNotFoundException.
   */
  public static void process(String template, String output) throws Exception {
    FileReader in = new FileReader(template);
    StringBuffer buf = new StringBuffer();
    int c;
    // FileReader decodes with the platform default charset.
    while ((c = in.read()) != -1) {
      buf.append((char) c);
    }
    in.close();
    String text = buf.toString();

    StringBuffer doc = new StringBuffer();
    int pos = 0;
    int start;
    // Markers do not nest: the first CLOSE after an OPEN ends the call.
    while ((start = text.indexOf(OPEN, pos)) != -1) {
      int end = text.indexOf(CLOSE, start);
      // An OPEN without a CLOSE stops the scan. The rest of the text, marker included, is then
      // copied as it stands.
      if (end == -1) break;
      doc.append(text.substring(pos, start));
      doc.append(value(text.substring(start + OPEN.length(), end)));
      pos = end + CLOSE.length();
    }
    doc.append(text.substring(pos));

    FileWriter out = new FileWriter(output);
    out.write(doc.toString());
    out.close();
  }

  /**
   * The value of Class.method("arg", ...)[.field]; the class name may be dotted, the method is
   * the last name before "(".
   */
  private static String value(String call) throws Exception {
    int open = call.indexOf('(');
    int close = call.lastIndexOf(')');
    // The last dot before "(" splits class from method, so pkg.Cls.get("x") gives class pkg.Cls
    // and method get.
    int dot = open == -1 ? -1 : call.lastIndexOf('.', open);
    if (dot == -1 || close < open) {
      throw new Exception("Invalid wrapper call : " + call);
    }
    String className = call.substring(0, dot).trim();
    String method = call.substring(dot + 1, open).trim();

    Vector args = new Vector();
    // Only quoted text counts as an argument. Unquoted text between the parentheses is ignored,
    // and an argument cannot hold a quote.
    int q = call.indexOf('"', open);
    while (q != -1 && q < close) {
      int q2 = call.indexOf('"', q + 1);
      args.addElement(call.substring(q + 1, q2));
      q = call.indexOf('"', q2 + 1);
    }
    Method m = null;
    Method[] methods = Class.forName(className).getMethods();
    // When several static methods share the name and the number of arguments, the last one in
    // getMethods() order is used.
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(method) && methods[i].getParameterCount() == args.size()
          && Modifier.isStatic(methods[i].getModifiers())) {
        m = methods[i];
      }
    }
    if (m == null) {
      throw new NoSuchMethodException(className + "." + method + " with " + args.size() + " arguments");
    }
    Object[] argv = new Object[args.size()];
    Class[] types = m.getParameterTypes();
    for (int i = 0; i < argv.length; i++) {
      String arg = (String) args.elementAt(i);
      // Any other parameter type receives the String as it is. A non-numeric text for an int or
      // float throws NumberFormatException.
      argv[i] = (types[i] == int.class) ? (Object) Integer.valueOf(arg)
          : (types[i] == float.class) ? (Object) Float.valueOf(arg) : arg;
    }

    // The target is null because the method is static.
    Object result = m.invoke(null, argv);
    String field = call.substring(close + 1).trim();
    if (field.startsWith(".")) {
      // Only a public field can be read this way.
      result = result.getClass().getField(field.substring(1).trim()).get(result);
    }
    return ObjectToString.toString(result);
  }

}
