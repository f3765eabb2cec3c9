/*
 * Parses the mapping-rule text found inside an XML_MAPPING block. The test checks that each
 * template prints back as the same syntax, and that toJavaCode yields Java source that compiles
 * and rebuilds an equal template. A second test checks the syntax error message.
 */
package edu.upenn.w4f.mapping.xml;

import static org.junit.Assert.*;

import edu.upenn.w4f.parser.ParseException;
import java.io.*;
import java.net.URLClassLoader;
import java.nio.file.*;
import javax.tools.ToolProvider;
import org.junit.Test;

public class XmlMappingParserTest {

  static XmlMappingRule[] parse(String s) throws Exception {
    // XmlMappingParser reads a stream, so the text is turned into bytes with the default charset.
    return new XmlMappingParser(new ByteArrayInputStream(s.getBytes())).getXmlMappingRules();
  }

  @Test
  public void rulesGiveTheirTemplateBackAsSyntaxAndAsJavaCode() throws Exception {
    // as JavaCodeWriter hands over the inside of an <XML_MAPPING> block
    XmlMappingRule[] rules = parse("\n  movies = .r(.a#.b^#.c!v#.l**.x) ;\n  one = .y ;\n");
    assertEquals(2, rules.length);
    assertEquals("movies", rules[0].getName());
    // Per the assertions below, ^ marks an attribute leaf, ! with v a bachelor leaf, and ** a list
    // of depth 1; # separates record items.
    String syntax = ".r(.a#.b^#.c!v#.l**.x)";
    assertEquals(syntax, rules[0].getTemplate().toString());
    TRecord r = (TRecord)rules[0].getTemplate();
    assertTrue(((TLeaf)r.getItem(1)).isAttribute());
    assertTrue(((TLeaf)r.getItem(2)).isBachelor());
    assertEquals(1, ((TList)r.getItem(3)).depth);

    Path dir = Files.createTempDirectory("xmlmap");
    // The generated declaration becomes a field of class Gen, compiled by the system compiler
    // against the test classpath.
    Files.writeString(dir.resolve("Gen.java"), "import edu.upenn.w4f.mapping.xml.*;\n"
        + "public class Gen {\npublic final static "
        + rules[0].getTemplate().toJavaCode("movies") + "\n}\n");
    int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
        System.getProperty("java.class.path"), "-d", dir.toString(), dir.resolve("Gen.java").toString());
    assertEquals(0, rc);
    // The test's loader is the parent, so Gen links to the same template classes the test uses.
    try (URLClassLoader cl = new URLClassLoader(new java.net.URL[] {dir.toUri().toURL()},
                                                getClass().getClassLoader())) {
      Object t = cl.loadClass("Gen").getField("movies").get(null);
      assertEquals(syntax, t.toString());
    }
  }

  @Test
  public void syntaxErrorNamesLineAndExpectedTokens() throws Exception {
    try {
      parse("m = .r(.a\n%) ;");
      fail();
    } catch (ParseException e) {
      String m = e.getMessage();
      assertTrue(m, m.contains("\"%\" at line 2, column 1"));
      assertTrue(m, m.contains("\"#\"") && m.contains("\")\"") && m.contains("\"^\""));
    }
  }
}
