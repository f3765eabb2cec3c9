/*
 * Checks XmlDoc.toXML, which writes a nested string list as an XML document with an inline DTD
 * derived from a template, and checks XmlDoc.main. The first test feeds the output to a validating
 * JAXP parser, so the printed DTD and the data must agree, then reads the values back. The second
 * test captures standard output.
 */
package edu.upenn.w4f.mapping.xml;

import static org.junit.Assert.*;

import edu.upenn.w4f.nsl.*;
import java.io.*;
import javax.xml.parsers.*;
import org.junit.Test;
import org.w3c.dom.*;
import org.xml.sax.*;

public class XmlDocTest {

  /**
   * Strings become NSL_String leaves and other items are added as they are, in order.
   */
  static NestedStringList list(Object... items) {
    NSL_List l = new NSL_List();
    for (Object o : items)
      l.addElement(o instanceof String ? new NSL_String((String)o) : (NestedStringList)o);
    return l;
  }

  @Test
  public void toXmlIsValidAgainstTheDtdItPrints() throws Exception {
    // Record r holds leaf id (null second argument), leaf t, leaf img with src, and list l of
    // depth 1 over leaf x; the reads below find id as an attribute of r.
    Template t = new TRecord("r").addItem(new TLeaf("id", null)).addItem(new TLeaf("t"))
        .addItem(new TLeaf("img", "src")).addItem(new TList("l", new TLeaf("x"), 1));
    // The t text holds & and < and the img value a quote, so getting them back unchanged shows
    // toXML escapes them.
    NestedStringList data = list("7", "A & <B>", "p\".gif", list(list("u", "v"), "w"));
    StringWriter sw = new StringWriter();
    XmlDoc.toXML(data, t, new PrintWriter(sw));
    String xml = sw.toString();
    assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
    assertTrue(xml, xml.contains("<!ATTLIST img src CDATA #IMPLIED>"));

    DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
    f.setValidating(true);
    DocumentBuilder b = f.newDocumentBuilder();
    // A validating parser only reports DTD errors to the handler; throwing here turns any
    // violation into a failed test.
    b.setErrorHandler(new ErrorHandler() {
      public void warning(SAXParseException e) {}
      public void error(SAXParseException e) { throw new AssertionError(e.getMessage()); }
      public void fatalError(SAXParseException e) { throw new AssertionError(e.getMessage()); }
    });
    Document d = b.parse(new InputSource(new StringReader(xml)));
    Element r = (Element)d.getDocumentElement().getElementsByTagName("r").item(0);
    assertEquals("7", r.getAttribute("id"));
    assertEquals("A & <B>", d.getElementsByTagName("t").item(0).getTextContent());
    assertEquals("p\".gif", ((Element)d.getElementsByTagName("img").item(0)).getAttribute("src"));
    // The list holds a two-string list and a string, and depth 1 yields three x elements.
    assertEquals(3, d.getElementsByTagName("x").getLength());

    sw = new StringWriter();
    // With depth 2, the four strings in the two-level nesting come out as sibling x elements in
    // one l.
    XmlDoc.toXML(list(list(list("a", "b"), list("c")), list(list("d"))), new TList("l", new TLeaf("x"), 2),
        new PrintWriter(sw));
    assertTrue(sw.toString(), sw.toString().contains("<l>\n    <x>a</x>\n    <x>b</x>\n    <x>c</x>\n    <x>d</x>\n  </l>"));
  }

  @Test
  public void mainPrintsThreeDocumentsWithTheirDtds() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Autoflush sends main's output straight into the buffer, and finally restores System.out even
    // if main throws.
    System.setOut(new PrintStream(bytes, true));
    try {
      XmlDoc.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String s = bytes.toString();
    // Splitting on the declaration gives one piece more than the number of declarations, so three
    // documents give four pieces.
    assertEquals(3, s.split("<\\?xml version").length - 1);
    // The three outputs differ only in the template: a single leaf, a repeated leaf, and a List
    // wrapping a repeated leaf, each with an empty root.
    assertTrue(s, s.contains("[\n<!ELEMENT W4F_DOC (salut)>\n<!ELEMENT salut (#PCDATA)>\n]>\n<W4F_DOC/>"));
    assertTrue(s, s.contains("[\n<!ELEMENT W4F_DOC (salut)*>\n<!ELEMENT salut (#PCDATA)>\n]>\n<W4F_DOC/>"));
    assertTrue(s, s.contains("[\n<!ELEMENT W4F_DOC (List)>\n<!ELEMENT List (salut)*>\n<!ELEMENT salut (#PCDATA)>\n]>\n"
        + "<W4F_DOC>\n  <List/>\n</W4F_DOC>"));
  }
}
