/*
 * Runs HtmlPathParser rules against one fixed page and compares each result as text. run parses
 * the rule, parses the page again through root, and evaluates the rule on that fresh tree. The
 * tests cover path steps, indexes and extractors, then index variables bound by where conditions,
 * then parse and lookup errors.
 */
package edu.upenn.w4f.htmlpath;

import static org.junit.Assert.*;

import edu.upenn.w4f.parser.ParseException;
import edu.upenn.w4f.parser.html.HtmlNode;
import edu.upenn.w4f.parser.html.HtmlParser;
import java.io.*;
import org.junit.Test;

public class HtmlPathParserTest {

  /**
   * The second dl leaves its dt unclosed, and the table leaves every td unclosed.
   */
  static HtmlNode root() throws Exception {
    return new HtmlParser().parse(new ByteArrayInputStream((
        "<html><body><dl><dt><a href=\"x1\">X1</a></dt><dd>d</dd></dl><dl><dt><a href=y1>Y</a></dl>"
        + "<table><tr><td><b>Title</b><a>T1</a><td><b>Genre</b><a>Drama</a><a>War</a>"
        + "<td><b>Genre</b><a>Other</a></table></body></html>").getBytes()));
  }

  static String run(String rule) throws Exception {
    // Concatenating with "" turns a null result into the text "null", as the i:2 case expects.
    return "" + new HtmlPathParser().parseAndBuildRule(rule).getNSLFromSafe(root());
  }

  @Test
  public void stepsIndexesExtractors() throws Exception {
    // A dot step reaches direct children only; the a elements sit deeper, so the list is empty,
    // while -> searches all descendants.
    assertEquals("[  ]", run("v = html.body.a[*].txt"));
    assertEquals("[ X1, Y, T1, Drama, War, Other ]", run("v = html.body->a[*].txt"));
    // Indexes count from zero over all six links: X1, Y, T1, Drama, War, so 4 is War.
    assertEquals("War", run("v = html.body->a[4].txt"));
    assertEquals("X1d", run("v = html.body.dl.txt"));
    // The unclosed cells end up as three td children of the single row.
    assertEquals("3", run("v = html.body.table.tr.getNumberOf(td)"));
    assertEquals("\n<A HREF=\"y1\" > Y\n</A>", run("v = html.body.dl[1].dt.a.src"));
    assertEquals("[ Y, T1, Drama, War, Other ]", run("v = html.body.dl[1]->a[*].txt"));
    // [*] at two levels nests the result: one inner list per dl.
    assertEquals("[ [ X1 ], [ Y ] ]", run("v = html.body.dl[*].dt.a[*].txt"));
  }

  @Test
  public void variablesAndConditions() throws Exception {
    String genre = " where html.body->td[i].b[0].txt = \"Genre\"";
    // i ranges over the td cells whose first b reads Genre, the second and third, so there is one
    // list per matching cell.
    assertEquals("[ [ Drama, War ], [ Other ] ]", run("v = html.body->td[i].a[*].txt" + genre));
    // i:1 fixes the second matching cell; i:2 has no match, so the result is null.
    assertEquals("Other", run("v = html.body->td[i:1].a[0].txt" + genre));
    assertEquals("null", run("v = html.body->td[i:2].a[0].txt" + genre));
    assertEquals("[ T1 ]", run("v = html.body->td[i].a.txt where html.body->td[i].b.txt != \"Genre\""));
    // a condition whose path finds nothing is false, even with !=
    assertEquals("[ Genre ]", run("v = html.body->td[i].b.txt where html.body->td[i].a[1].txt != \"x\""));
    assertEquals("[ Other ]", run("v = html.body->td[i].a.txt" + genre
        + " and html.body->td[i].a.txt != \"Drama\""));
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
      // The condition binds j while the path uses i, and the builder rejects this with
      // InvalidPathException.
      new HtmlPathParser().parseAndBuildRule("v = html->td[i].txt where html->td[j].txt = \"a\"");
      fail();
    } catch (InvalidPathException e) {
    }
    try {
      // table[2] does not exist: getNSLFrom throws, while getNSLFromSafe below returns null.
      new HtmlPathParser().buildPath("html.body.table[2].txt", null).getNSLFrom(root());
      fail();
    } catch (NoSuchElementException e) {
    }
    assertNull(new HtmlPathParser().parseAndBuildRule("v = html.body.table[2].txt").getNSLFromSafe(root()));
  }

}
