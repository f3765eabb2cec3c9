package edu.upenn.w4f.htmlpath;

import static org.junit.Assert.*;

import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.parser.html.HtmlNode;
import edu.upenn.w4f.parser.html.HtmlParser;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.Hashtable;
import javax.tools.ToolProvider;
import org.junit.Test;

public class HtmlPathParserTest {

  static HtmlNode root() throws Exception {
    return new HtmlParser().parse(new ByteArrayInputStream((
        "<html><body><dl><dt><a href=\"x1\">X1</a></dt><dd>d</dd></dl><dl><dt><a href=y1>Y</a></dl>"
        + "<table><tr><td><b>Title</b><a>T1</a><td><b>Genre</b><a>Drama</a><a>War</a>"
        + "<td><b>Genre</b><a>Other</a></table></body></html>").getBytes()));
  }

  static String run(String rule) throws Exception {
    return "" + new HtmlPathParser().parseAndBuildRule(rule).getNSLFromSafe(root());
  }

  @Test
  public void wizardExamples() throws Exception {
    assertEquals("[ x1, y1 ]", run("entry = html.body->dl[*].dt[0].a[0].getAttr(href);"));
    assertEquals("[ Drama, War ]",
        run("genres = html.body->td[i:0].a[*].txt\nwhere html.body->td[i].b[0].txt = \"Genre\";"));
  }

  @Test
  public void stepsIndexesExtractors() throws Exception {
    assertEquals("[  ]", run("v = html.body.a[*].txt"));
    assertEquals("[ X1, Y, T1, Drama, War, Other ]", run("v = html.body->a[*].txt"));
    assertEquals("War", run("v = html.body->a[4].txt"));
    assertEquals("X1d", run("v = html.body.dl.txt"));
    assertEquals("3", run("v = html.body.table.tr.getNumberOf(td)"));
    assertEquals("\n<A HREF=\"y1\" > Y\n</A>", run("v = html.body.dl[1].dt.a.src"));
    assertEquals("[ Y, T1, Drama, War, Other ]", run("v = html.body.dl[1]->a[*].txt"));
    assertEquals("[ [ X1 ], [ Y ] ]", run("v = html.body.dl[*].dt.a[*].txt"));
  }

  @Test
  public void variablesAndConditions() throws Exception {
    String genre = " where html.body->td[i].b[0].txt = \"Genre\"";
    assertEquals("[ [ Drama, War ], [ Other ] ]", run("v = html.body->td[i].a[*].txt" + genre));
    assertEquals("Other", run("v = html.body->td[i:1].a[0].txt" + genre));
    assertEquals("null", run("v = html.body->td[i:2].a[0].txt" + genre));
    assertEquals("[ T1 ]", run("v = html.body->td[i].a.txt where html.body->td[i].b.txt != \"Genre\""));
    // a condition whose path finds nothing is false, even with !=
    assertEquals("[ Genre ]", run("v = html.body->td[i].b.txt where html.body->td[i].a[1].txt != \"x\""));
    assertEquals("[ Other ]", run("v = html.body->td[i].a.txt" + genre
        + " and html.body->td[i].a.txt != \"Drama\""));
  }

  @Test
  public void generatedLinesCompileAndRun() throws Exception {
    Hashtable table = new Hashtable();
    String lines = new HtmlPathParser().parseExtractionRules(new DataInputStream(
        new ByteArrayInputStream(("EXTRACTION_RULES {\n v = html.body->td[i:0].b.txt\n"
        + "   where html.body->td[i].a[0].txt = \"Other\" ;\n v = html.body->a[*].txt ;\n"
        + " w = html.body.dl[1].txt ;\n}\n").getBytes())), table);
    assertArrayEquals(new int[] {2, 1}, (int[]) table.get("v"));
    assertArrayEquals(new int[] {1, 0}, (int[]) table.get("w"));
    String src = "import java.io.*; import java.net.*; import java.util.*;\n"
        + "import edu.upenn.w4f.binop.*; import edu.upenn.w4f.conditions.*; import edu.upenn.w4f.nsl.*;\n"
        + "import edu.upenn.w4f.util.*; import edu.upenn.w4f.htmlpath.*; import edu.upenn.w4f.parser.*;\n"
        + "import edu.upenn.w4f.parser.html.*;\npublic class Gen {\n"
        + "  public HtmlPath v__extract_1, v__extract_2, w__extract_1 ;\n"
        + "  public Gen() throws IOException, UnknownHostException, edu.upenn.w4f.parser.ParseException {\n"
        + "    HtmlPathParser __hpp = new HtmlPathParser() ; int __i ; Condition __conditions[] ;\n"
        + lines + "  }\n}\n";
    File dir = Files.createTempDirectory("gen").toFile();
    File java = new File(dir, "Gen.java");
    Files.write(java.toPath(), src.getBytes());
    String cp = new File(HtmlPath.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    assertEquals(src, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-nowarn", "-cp", cp, "-d", dir.getPath(), java.getPath()));
    Class gen = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader()).loadClass("Gen");
    Object o = gen.getConstructor().newInstance();
    String[] expected = {"Genre", "[ X1, Y, T1, Drama, War, Other ]", "Y"};
    String[] fields = {"v__extract_1", "v__extract_2", "w__extract_1"};
    for (int i = 0; i < 3; i++) {
      assertEquals(expected[i], ((HtmlPath) gen.getField(fields[i]).get(o)).getNSLFrom(root()).toString());
    }
  }

  @Test
  public void errors() throws Exception {
    try {
      new HtmlPathParser().parseAndBuildRule("v = html.body\n.td[0] = \"a\"");
      fail();
    } catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"=\" at line 2, column 8."));
      assertTrue(e.getMessage(), e.getMessage().contains("\"->\""));
    }
    try {
      new HtmlPathParser().parseAndBuildRule("v = html->td[i].txt where html->td[j].txt = \"a\"");
      fail();
    } catch (InvalidPathException e) {
    }
    try {
      new HtmlPathParser().buildPath("html.body.table[2].txt", null).getNSLFrom(root());
      fail();
    } catch (NoSuchElementException e) {
    }
    assertNull(new HtmlPathParser().parseAndBuildRule("v = html.body.table[2].txt").getNSLFromSafe(root()));
  }

}
