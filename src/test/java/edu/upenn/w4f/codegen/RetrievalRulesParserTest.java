package edu.upenn.w4f.codegen;

import static org.junit.Assert.*;

import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.util.RetrievalAgent;
import java.io.*;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Vector;
import javax.tools.ToolProvider;
import org.junit.Test;

public class RetrievalRulesParserTest {

  RetrievalRulesParser p = new RetrievalRulesParser();

  static String s(RetrievalRule r) { return r.getMethod() + " " + r.getURL() + " " + r.getParams(); }

  static final String RULES = "RETRIEVAL_RULES {\n"
      + "  find(String title)\n    METHOD: GET ;\n    URL: \"http://h/p\" ;\n"
      + "    PARAM: \"title\" = title, \"lang\" = \"en\" ;\n"
      + "  send(int n, String m)\n    METHOD: POST ;\n    URL: \"http://h/q\" ;\n"
      + "    PARAM: \"n\" = n, \"x\" = \"a%20b\" ;\n}\n";

  @Test
  public void rulesCompileAndBuildTheRequest() throws Exception {
    Vector v = p.parseRetRules(new DataInputStream(new ByteArrayInputStream(RULES.getBytes())), "T");
    RetrievalRule get = (RetrievalRule) v.elementAt(0), post = (RetrievalRule) v.elementAt(1);
    assertEquals("GET http://h/p title=title&lang=en", s(get));
    assertEquals("POST http://h/q n=n&x=a%20b", s(post));

    File dir = Files.createTempDirectory("rr").toFile();
    Files.writeString(new File(dir, "T.java").toPath(), "import java.io.*; import java.net.*; import edu.upenn.w4f.util.*;\npublic class T {\n"
        + "  public String a;\n  public T(RetrievalAgent r, String u) { a = u; }\n"
        + "  public T(RetrievalAgent r, String u, String p, String h) { a = u + \" \" + p + \" \" + h; }\n"
        + get.getCode() + post.getCode() + "}\n");
    String cp = new File(RetrievalAgent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", cp, "-d", dir.getPath(), dir + "/T.java"));
    Class t = new URLClassLoader(new java.net.URL[] { dir.toURI().toURL() }, getClass().getClassLoader()).loadClass("T");
    Object o = t.getMethod("find", String.class).invoke(null, "a b");
    assertEquals("http://h/p?title=a+b&lang=en", t.getField("a").get(o));
    o = t.getMethod("send", int.class, String.class).invoke(null, 5, "m");
    assertEquals("http://h/q n=5&x=a%20b null", t.getField("a").get(o));
  }

  @Test
  public void wizardBodies() throws Exception {
    RetrievalRule r = p.parseAndBuildRule("METHOD: GET;\nURL:    \"http://www.altavista.com/cgi-bin/query\";\n"
        + "PARAM:  \"q\" = \"%22Web+Wrapper+Factory%22\";");
    assertEquals("GET http://www.altavista.com/cgi-bin/query q=%22Web+Wrapper+Factory%22", s(r));
    r = p.parseAndBuildRule("METHOD:\tPOST;\nURL:\t\"http://us.imdb.com/M/multi-search\";\n"
        + "PARAM:\t\"for\" = \"As+Good+As+it+Gets\",\n\t\"type\" = \"title\";");
    assertEquals("POST http://us.imdb.com/M/multi-search for=As+Good+As+it+Gets&type=title", s(r));
    assertNull(p.parseAndBuildRule("METHOD: GET; URL: \"u\";").getParams());
  }

  @Test
  public void errors() {
    String[][] cases = {
      { "URL: \"http://x\";", "\"URL\" at line 1", "\"METHOD\"" },
      { "METHOD: GET;\nURL: \"http://x\";\nPARAM: \"q\" = q;", "\"q\" at line 3", "a string or a parameter" } };
    for (int i = 0; i < cases.length; i++) {
      try {
        p.parseAndBuildRule(cases[i][0]);
        fail(cases[i][0]);
      } catch (ParseException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(cases[i][1]) && e.getMessage().contains(cases[i][2]));
      }
    }
  }

}
