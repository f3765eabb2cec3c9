/*
 * Parses a messy page and checks the HtmlNode tree, the node methods and the spanified source. The
 * page has an XML declaration, a doctype, a script containing <, a comment, unclosed p, td, li and
 * dd tags, a stray </i> and unknown tags. The helper t renders a whole tree as one string, so a
 * single comparison covers it.
 */
package edu.upenn.w4f.parser.html;

import static org.junit.Assert.*;

import edu.upenn.w4f.htmlpath.NoSuchElementException;
import java.io.*;
import org.junit.Test;

public class HtmlParserTest {

  static final String PAGE = "<?xml version=\"1.0\"?><!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">\n"
      + "<HTML lang=en><Head><title>T</title><script>if (a<b) w(\"<b>\");</script>\n"
      + "<body BGCOLOR=white><!-- a <p> comment -->\n<p>one<p>two<br>three</i></p>\n"
      + "<table border=1><tr><td>a&amp;b<td>c<table><tr><td>d<tr><td>e</table><tr><th>f</table>\n"
      + "<ul><li>x<li><blink>y</blink><foo>z</foo></ul><VAR>v</var>\n"
      + "<a href=\"u.html\" name='n' nowrap>link</a><dl><dt>Genre<dd><b>Fiction</b><dd><b>Classic</b></dl>"
      + "</body></html>\n";

  static HtmlNode parse(String page) throws Exception {
    return new HtmlParser().parse(new ByteArrayInputStream(page.getBytes()));
  }

  /** name{attributes}(children), a text as itself */
  static String t(HtmlNode n) throws Exception {
    // Child 0 of an element holds its attributes, so children are listed from index 1.
    if (n instanceof HtmlNodePCDATA) return n.getText();
    String s = n.toString();
    // Attributes are printed only when that child-0 list has entries.
    if (n.jjtGetChild(0).jjtGetNumChildren() > 0) s += "{" + n.getAttribute("all") + "}";
    for (int i = 1; i < n.jjtGetNumChildren(); i++) {
      s += (i == 1 ? "(" : " ") + t((HtmlNode) n.jjtGetChild(i));
    }
    return s + (n.jjtGetNumChildren() > 1 ? ")" : "");
  }

  @Test
  public void tree() throws Exception {
    // Names come out lower case, var becomes _var, foo is dropped but its text z kept, the entity
    // stays as written, and the nested table closes inside its cell.
    assertEquals("html{lang=en ; }(head(title(T) script(if (a<b) w(\"<b>\");))"
        + " body{bgcolor=white ; }(p(one) p(two br three)"
        + " table{border=1 ; }(tr(td(a&amp;b) td(c table(tr(td(d)) tr(td(e))))) tr(th(f)))"
        + " ul(li(x) li(blink(y) z)) _var(v) a{href=u.html ; name=n ; nowrap= ; }(link)"
        + " dl(dt(Genre) dd(b(Fiction)) dd(b(Classic)))))",
        t(parse(PAGE)));
    // no <html>: one is made; </html> keeps the root open
    assertEquals("html( text p(x) y)", t(parse(" text<p>x</html>y")));
  }

  @Test
  public void nodeMethods() throws Exception {
    // Index 0 is the attribute list and 1 is head, so 2 is body.
    HtmlNode body = (HtmlNode) parse(PAGE).jjtGetChild(2);
    // Body children from 1 are p, p, table, ul, _var, a and dl, so 3 is the table and 6 the link.
    HtmlNode table = (HtmlNode) body.jjtGetChild(3), a = (HtmlNode) body.jjtGetChild(6);
    // getText joins every text below the node without separators.
    assertEquals("a&amp;bcdef", table.getText());
    // getSource prints upper-case names, quoted values, and the valueless nowrap as "".
    assertEquals("\n<A HREF=\"u.html\" NAME=\"n\" NOWRAP=\"\" > link\n</A>", a.getSource());
    assertEquals("\n<P > two\n <BR > three\n</P>", ((HtmlNode) body.jjtGetChild(2)).getSource());
    assertEquals("u.html", a.getAttribute("HREF"));
    try {
      a.getAttribute("title");
      fail();
    } catch (NoSuchElementException e) {
    }
    // Only the outer table's own rows count, not the inner table's; "all" counts body's seven
    // elements.
    assertEquals("2", table.getNumberOf("tr"));
    assertEquals("7", body.getNumberOf("all"));
  }

  @Test
  public void spanify() throws Exception {
    String s = parse(PAGE).getSpanifiedSource();
    // Each text is wrapped in a SPAN whose TITLE is its full indexed path, ending in a pcdata step
    // and txt; nothing under head is wrapped.
    assertTrue(s.contains("<SPAN CLASS=W4F TITLE=\"html.body[0].p[1].pcdata[1].txt\">\nthree\n"));
    assertTrue(s.contains("TITLE=\"html.body[0].table[0].tr[0].td[1].table[0].tr[1].td[0]"
        + ".pcdata[0].txt\">\ne\n"));
    assertFalse(s.contains("html.head"));
  }
}
