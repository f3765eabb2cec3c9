package edu.upenn.w4f.codegen.java;

import static org.junit.Assert.*;

import edu.upenn.w4f.parser.ParseException;
import java.io.*;
import java.util.Hashtable;
import org.junit.Test;

public class JavaTypesParserTest {

  static Hashtable parse(String s) throws ParseException {
    return new JavaTypesParser().parseTypes(new DataInputStream(new ByteArrayInputStream(s.getBytes())));
  }

  static String type(Hashtable t, String var) {
    Object[] l = (Object[]) t.get(var);
    return l[0] + " " + l[1];
  }

  @Test
  public void typesAndDepths() throws Exception {
    Hashtable t = parse("SCHEMA {\n  int count ;\n  String[] titles ;\n  my.Movie [][] m;\n}\n");
    assertEquals("int 0", type(t, "count"));
    assertEquals("String 1", type(t, "titles"));
    assertEquals("my.Movie 2", type(t, "m"));
  }

  @Test
  public void missingSemicolon() {
    try {
      parse("SCHEMA {\n  int count\n}\n");
      fail();
    } catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("\"}\" at line 3") && e.getMessage().contains("expecting: \";\""));
    }
  }

}
