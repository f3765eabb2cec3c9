/*
 * Turns a `.w4f` specification into Java source for a wrapper class named after the file. The spec
 * is cut into sections: schema, retrieval rules, an optional XML mapping block, extraction rules
 * and optional JAVA_HEAD/JAVA_CODE user blocks. Each section is handed as a stream to its own
 * parser. The seven-argument `createClass` then writes `<name>.java`, in this order: user head,
 * imports, fields, mapping constants, retrieval methods, three constructors, `toString` and user
 * code. `getCode` and `getDefaultCode` share the static `knownTypes` list to choose how each
 * extracted value is converted.
 */
package edu.upenn.w4f.codegen.java;

import edu.upenn.w4f.codegen.RetrievalRule;
import edu.upenn.w4f.codegen.RetrievalRulesParser;
import edu.upenn.w4f.htmlpath.HtmlPathParser;
import edu.upenn.w4f.htmlpath.InvalidPathException;
import edu.upenn.w4f.mapping.xml.XmlMappingParser;
import edu.upenn.w4f.mapping.xml.XmlMappingRule;
import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.util.RegularExpression;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JavaCodeWriter {

  static private final boolean DEBUG = false;

  /**
   * Base types that have dedicated NslToJava conversion and default helpers; any other type is
   * built with its own constructor or with NslToJava.to_array.
   */
  static private Vector knownTypes ;
  static {
    knownTypes = new Vector(3) ;
    knownTypes.addElement("int") ;
    knownTypes.addElement("String") ;
    knownTypes.addElement("float") ;
  }

  /**
   * Returns only the opening of a conversion expression; the caller appends the extractor call and
   * the closing parenthesis. type_info is {base type name, Integer array depth}. For example,
   * {"int",2} gives "(int[][]) NslToJava.to_int_array(2," and {"Foo",0} gives "new Foo(". An
   * untyped variable (null) gets just "(", so the raw nested string list is assigned.
   */
  private static String getCode(Object[] type_info) {
    if (type_info == null) return "(" ;
    int size = ((Integer) type_info[1]).intValue() ;
    String type = (String) type_info[0] ;
    String complete_type = type ;
    for (int i=0; i < size; i++) {
      complete_type += "[]" ;
    }
    if (knownTypes.contains(type)) {
      if (size == 0) {
        return "NslToJava.to_" + type + "(" ;
      } else {
        return "(" + complete_type + ") NslToJava.to_" + type + "_array(" + size + "," ;
      }
    } else {
      if (size == 0) {
        return "new "+type+"(" ;
      } else {
        return "(" + complete_type + ") NslToJava.to_array(" + size + ", \"" +type+ "\", " ;
      }
    }
  }

  /**
   * Value assigned when every extraction rule fails. Only scalar known types get a
   * NslToJava.default_ call; arrays, other types and untyped variables get null.
   */
  private static String getDefaultCode(Object[] type_info) {
    if (type_info == null) return "null" ;
    int size = ((Integer) type_info[1]).intValue() ;
    if (size != 0) return "null" ;
    String type = (String) type_info[0]; 
    if (knownTypes.contains(type)) {
      return "NslToJava.default_"+type+"()" ;
    } else {
      return "null" ;
    }
  }

  /**
   * Reads `filename + ".w4f"` and splits it into the streams the seven-argument overload needs. A
   * missing file ends the process; other I/O errors propagate.
   */
  public static void createClass(String filename) 
  throws InvalidPathException, FileNotFoundException, 
         IOException, ParseException {
    RegularExpression typeHeading = 
                        new RegularExpression("}[ \t\r]*\n") ;
    RegularExpression ExtractHeading =
                        new RegularExpression("JAVA_?(CODE|HEAD)") ;
    RegularExpression XmlMappingPart = 
       new RegularExpression("<XML_MAPPING>((?:.|[\n\r])*?)</XML_MAPPING>");

    try {
      BufferedReader w4f_file = new BufferedReader(new FileReader(filename + ".w4f"));
      StringBuffer buf = new StringBuffer(200) ;
      int c ;
      // Copies the whole file into memory one character at a time, so the regular expressions can
      // cut it up.
      while ((c = w4f_file.read()) != -1) {
        buf.append((char) c) ;
      }
      w4f_file.close() ;
      // The schema ends at the first "}" that is the last visible character on its line. left plus
      // the match keeps that brace inside the schema stream, and right() is everything after it.
      typeHeading.search(buf.toString()) ;
      DataInputStream js = 
        new DataInputStream(new StringBufferInputStream(
                            typeHeading.left()+typeHeading.stringMatched())) ;
      String s = typeHeading.right() ;

      DataInputStream xmlmap;    
      // The XML mapping block may sit anywhere in the remainder. It is lazily matched, so the
      // first closing tag ends it. Group 1 is its body, and the block is spliced out of the text
      // before the next section is read; without a block the mapping stream is empty.
      if (XmlMappingPart.search(s)) { 
        xmlmap = new DataInputStream(new StringBufferInputStream(
                            XmlMappingPart.stringMatched(1)));
        s = XmlMappingPart.left() + XmlMappingPart.right();

      }else {
        xmlmap = new DataInputStream(new StringBufferInputStream(""));      
      }

      // The second brace-terminated section is the retrieval rules, cut the same way as the
      // schema.
      typeHeading.search(s) ;
      DataInputStream is = 
        new DataInputStream(new StringBufferInputStream(
                            typeHeading.left()+typeHeading.stringMatched()));
      s = typeHeading.right() ;

      DataInputStream code = null ;

      String user_head = null ;
      String user_code = null ;
      // The keyword pattern accepts JAVACODE, JAVA_CODE, JAVAHEAD and JAVA_HEAD. With no keyword,
      // all remaining text is extraction rules; otherwise only the text before the first keyword
      // is.
      if (!ExtractHeading.search(s)) {
        code = new DataInputStream(new StringBufferInputStream(s)) ;
      } else {
        code = new DataInputStream(new StringBufferInputStream(ExtractHeading.left())) ;
        String l = ExtractHeading.stringMatched()+ExtractHeading.right() ;
        // Splits at the code keyword followed by "{". Text before it is the head section; the
        // keyword and everything after it become user_code, which is trimmed later.
        RegularExpression h = new RegularExpression("JAVA_?CODE[ \t\n\r]*{") ;
        if (h.search(l)) {
          user_head = h.left() ;
          user_code = h.stringMatched()+h.right() ;
        } else {
          user_head = l ;
        }
        // The head body is the text after "JAVA_HEAD {" up to the last "}". If that
        // keyword-and-brace pattern is absent, user_head stays the raw section text.
        h = new RegularExpression("JAVA_?HEAD[ \t\n\r]*{") ;
        if (h.search(user_head)) {
          String hh = h.right() ;
          int pos = hh.lastIndexOf('}') ;
          if (pos == -1) {
            // error() exits the process, so substring is never reached with pos -1.
            error("Missing \"}\" at the end of JAVAHEAD") ;
          }
          user_head = hh.substring(0, pos) ;
        }
      }
      createClass(filename, js, is, code, user_head, user_code, xmlmap) ;
    }
    catch (FileNotFoundException e) {
      System.err.println("Could not find file " + filename + ".w4f\nExiting...");
      System.exit(-1);
    }
  }

  /**
   * Parses each section and writes `class_name.java` into the working directory, replacing any
   * existing file.
   */
  public static void createClass(String class_name, 
                                 DataInputStream schema, 
                                 DataInputStream retrieval_rules, 
                                 DataInputStream extract,
                                 String user_head, String user_code, 
                                 DataInputStream xml) 
  throws InvalidPathException, ParseException, IOException {

    HtmlPathParser extract_parser = new HtmlPathParser() ;
    Hashtable extractors = new Hashtable() ;
    // Fills extractors with variable name -> int[] spec, where spec[0] is the number of rules for
    // that variable. Returns Java statements that the generated constructor runs to load those
    // rules.
    String extract_lines = 
           extract_parser.parseExtractionRules(extract, extractors) ;

    RetrievalRulesParser retrieval_parser = new RetrievalRulesParser() ;
    Vector  ret_rules = retrieval_parser.parseRetRules(retrieval_rules,class_name) ;

    JavaTypesParser type_parser = new JavaTypesParser() ;
    // Maps variable names to {type name, Integer array depth}, the layout getCode expects.
    Hashtable types = type_parser.parseTypes(schema) ;

    XmlMappingParser xmlparser = new XmlMappingParser(xml);
    XmlMappingRule[] xmlmap = null;
    try {
      // Any failure while building mapping rules is rethrown as a ParseException carrying the
      // exception's text.
      xmlmap = xmlparser.getXmlMappingRules();
    }
    catch (Exception e) {
      throw new edu.upenn.w4f.parser.ParseException(e.toString());
    }
    
    FileWriter file = 
      new FileWriter(new File(class_name+".java")) ;

    file.write("/**************************************************\n") ;
    file.write("\n") ;
    file.write("         class "+class_name+"\n") ;
    file.write("\n") ;
    file.write("  This class was generated automatically by W4F\n") ;
    file.write("\n") ;
    file.write("**************************************************/\n\n") ;

    file.write("/**************************/\n") ;
    file.write("/** user defined JAVAHEAD */\n") ;
    file.write("/**************************/\n") ;
    // The user head is written before the imports, so it can hold a package clause or extra
    // imports.
    if (user_head != null) {
      file.write(user_head) ;
    }
    file.write("\n\nimport java.io.* ;\n"+
               "import java.net.* ;\n"+
               "import java.util.* ;\n\n");
    file.write("import edu.upenn.w4f.binop.* ;\n"+
               "import edu.upenn.w4f.conditions.* ;\n" +
               "import edu.upenn.w4f.nsl.* ;\n"+
               "import edu.upenn.w4f.util.* ;\n"+               
               "import edu.upenn.w4f.htmlpath.* ;\n"+
	       "import edu.upenn.w4f.parser.* ;\n"+
               "import edu.upenn.w4f.parser.html.* ;\n"+
               "import edu.upenn.w4f.mapping.xml.*;\n\n\n");
    file.write("public class " + class_name + " {\n\n\n") ;
    file.write("/**************************/\n") ;
    file.write("/**   type declarations   */\n") ;
    file.write("/**************************/\n\n") ;
    Enumeration e = extractors.keys() ;
    while (e.hasMoreElements()) {
      String var = (String) e.nextElement() ;
      int[] spec = (int[]) extractors.get(var) ;
      Object ld = types.get(var) ;
      // Variables missing from the schema are declared as NestedStringList, matching the null
      // branch of getCode.
      if (ld != null) {
        Object[] l = (Object[]) ld ;
        String type = (String) l[0] ;
        int size = ((Integer) l[1]).intValue() ;
        for (int i=0; i < size; i++) {
          type += "[]" ;
        }
        file.write("  public "+type+" "+var+" ;\n") ;
      } else {
        file.write("  public NestedStringList "+var+" ;\n") ;
      }
      // Warns when spec[1] is nonzero but differs from spec[0], reported as the rules mixing
      // simple and complex results; generation continues.
      if (spec[1] != 0 && spec[0] != spec[1]) {
        System.out.println("Warning : the different rules for variable : "+var+" return sometimes a simple value and other times a complex value") ;
      } 
    }
    file.write("\n") ;

    e = extractors.keys() ;
    while (e.hasMoreElements()) {
      String var = (String) e.nextElement() ;
      int[] spec = (int[]) extractors.get(var) ;
      // One HtmlPath field per rule, numbered from 1, so var__extract_i matches the loop that uses
      // them below.
      for (int i=1; i <= spec[0]; i++) {
        file.write("  HtmlPath "+var+"__extract_"+(i)+" ;\n") ;
      }
    }
    file.write("\n\n");

    if (xmlmap == null || xmlmap.length == 0){
      file.write("\n//\n// No mapping defined\n//\n");
    }
    else{
      for (int i=0;i<xmlmap.length;i++){
	file.write("public final static " + 
                    xmlmap[i].getTemplate().toJavaCode(xmlmap[i].getName())
                    + "\n");
      }
    }

    for (int i=0;i<ret_rules.size(); i++) {
      file.write("/*******************************/\n") ;
      file.write("/**   Retrieval method "+i+"       */\n") ;
      file.write("/*******************************/\n") ;
      // Each retrieval rule supplies its whole method source.
      file.write(((RetrievalRule)ret_rules.elementAt(i)).getCode()) ;
    }

    file.write("\n\n\n") ;
    file.write("/**************************/\n") ;
    file.write("/**      Constructor 1    */\n") ;
    file.write("/**************************/\n") ;
    file.write("  public " + class_name + 
               "(DataInputStream __in, Hashtable __header) "+
               "throws IOException, UnknownHostException, " +
               "edu.upenn.w4f.parser.ParseException {\n") ;
    file.write("    HtmlParser __hp = new HtmlParser() ;\n") ;
    file.write("    HtmlNode __root = __hp.parse(__in) ;\n") ;
    file.write("    __root.addAttributes(__header) ;\n\n") ;
    file.write("    HtmlPathParser __hpp = new HtmlPathParser() ;\n") ;
    file.write("    int __i ;\n") ;
    file.write("    Condition __conditions[] ;\n\n") ;
    file.write("    // loading extraction rules\n") ;
    // The extraction-loading statements run inside the constructor and can use __hpp, __i and
    // __conditions declared just above.
    file.write(extract_lines+"\n\n") ;
    file.write("    // building object\n") ;
    e = extractors.keys() ;
    while (e.hasMoreElements()) {
      String indent = "    " ;
      String var = (String) e.nextElement() ;
      int[] spec = (int[]) extractors.get(var) ;
      Object[] type_info = (Object[]) types.get(var) ;
      int i ;
      // Builds a fallback chain. Rule i is tried, and its NoSuchElementException handler holds the
      // attempt for rule i+1, indented two more spaces. With spec[0]=2 this gives: try { v =
      // …extract_1 } catch (e1) { try { v = …extract_2 } catch (e2) { v = default ; } }. When the
      // loop ends, i is spec[0]+1.
      for (i=1; i <= spec[0]; i++) {
        file.write(indent+"try {\n") ;
        file.write(indent+"  "+var+" = ") ;
        file.write(getCode(type_info) + var+"__extract_"+(i)+".getNSLFrom(__root)) ;\n") ;
        file.write(indent+"} catch (edu.upenn.w4f.htmlpath.NoSuchElementException e"+(i)+") {\n") ;
        indent += "  " ;
      } 
      file.write(indent+var+" = "+getDefaultCode(type_info)+" ;\n") ;
      // Indent is trimmed before each brace so it lines up with its try. The loop writes spec[0]
      // braces, one per opened catch. With spec[0]=0 only the default assignment is written.
      indent = indent.substring(2) ;
      for (int j=1; j < i; j++) {
        file.write(indent+"}\n") ;
        indent = indent.substring(2) ;
      }
      file.write("      \n\n") ;
    }
    file.write("  }\n\n") ;

    file.write("/**************************/\n") ;
    file.write("/**      Constructor 2    */\n") ;
    file.write("/**************************/\n") ;
    // Fetches the page with GET, delegates parsing to constructor 1 along with the agent's header,
    // then closes the agent.
    file.write("  public " + class_name + 
               "(RetrievalAgent ra, String url) throws IOException, UnknownHostException, " +
               "edu.upenn.w4f.parser.ParseException {\n") ;
    file.write("    this(ra.GET(url), ra.header) ;\n") ;
    file.write("    ra.close() ;\n") ;
    file.write("  }\n\n") ;

    file.write("/**************************/\n") ;
    file.write("/**      Constructor 3    */\n") ;
    file.write("/**************************/\n") ;
    file.write("  public " + class_name + 
               "(RetrievalAgent ra, String url, String postdata, " +
               "String extraHeader) throws IOException, UnknownHostException, " +
               "edu.upenn.w4f.parser.ParseException {\n") ;
    // Same as constructor 2 but fetches with POST, passing the post data and extra header.
    file.write("    this(ra.POST(url, postdata, extraHeader), ra.header) ;\n") ;
    file.write("    ra.close() ;\n") ;
    file.write("  }\n\n") ;

    file.write("/**************************/\n") ;
    file.write("/**       toString        */\n") ;
    file.write("/**************************/\n") ;
    file.write("  public String toString() {\n") ;
    file.write("    String result = new String() ;\n") ;
    e = extractors.keys() ;
    while (e.hasMoreElements()) {
      String var = (String) e.nextElement() ;
      file.write("    result += \""+var+" : \" + ") ;
      // Variables with nonzero array depth are printed through ObjectToString; all others rely on
      // string concatenation.
      if (types.get(var) != null && ((Integer)((Object[])types.get(var))[1]).intValue() != 0) file.write("edu.upenn.w4f.util.ObjectToString.toString("+var+") + \"\\n\" ;\n") ;
      else file.write(var+" + \"\\n\" ;\n") ;
    }
    file.write("    return result ;\n}\n\n") ;
    file.write("/**************************************/\n") ;
    file.write("/**    user defined JAVACODE below    */\n") ;
    file.write("/**************************************/\n") ;
    // user_code starts with the keyword and "{"; everything after the first "{" is copied. The
    // user block's own closing "}" therefore becomes the end of the generated class, and without
    // user code a bare "}" closes it.
    if (user_code != null) {
      int pos = user_code.indexOf("{") ;
      if (pos == -1) {
        file.write("\n}") ;
      } else {
        file.write(user_code.substring(pos+1)) ;
      }
    } else {
      file.write("\n}") ;
    }
    file.flush() ;
    file.close() ;
  }

  /**
   * Prints the message and exits with status -1; it never returns to the caller.
   */
  private static void error(String msg) {
    System.err.println(msg) ;
    System.exit(-1) ;
  }

}
