package edu.upenn.w4f.codegen.java;

import edu.upenn.w4f.codegen.RuleTokenizer;
import edu.upenn.w4f.parser.ParseException;

import java.io.DataInputStream;
import java.util.Hashtable;

/**
 * Parses the SCHEMA section of a .w4f file:
 * <pre>
 *   SCHEMA { TYPE ([])* NAME ; ... }
 * </pre>
 * TYPE is a Java type name (int, float, String or a class name, possibly dotted).
 */
public class JavaTypesParser {

  public JavaTypesParser() {
  }

  /**
   * Returns NAME -> Object[]{String type, Integer depth}, the depth being the number of "[]".
   */
  public Hashtable parseTypes(DataInputStream in) throws ParseException {
    RuleTokenizer tk = new RuleTokenizer(in);
    Hashtable types = new Hashtable();
    tk.keyword("SCHEMA");
    tk.character('{');
    while (tk.next() != '}') {
      tk.pushBack();
      String type = tk.word();
      int depth = 0;
      // Each "[" must be followed at once by "]". For example, "String[][] titles;" gives titles
      // -> {"String", 2}.
      while (tk.next() == '[') {
        tk.character(']');
        depth++;
      }
      tk.pushBack();
      String name = tk.word();
      tk.character(';');
      // A name declared twice keeps its last type.
      types.put(name, new Object[] { type, new Integer(depth) });
    }
    return types;
  }

}
