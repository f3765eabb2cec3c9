/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

import java.io.IOException;
import java.io.Writer;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Node;

/**
 * A DOM document (the DOM work is xerces') that makes the DTD declarations and prints itself
 * with its XML declaration and DOCTYPE.
 */
public class TXDocument extends DocumentImpl
{
  public TXDocument()
  {
  }

  /** Elements are TXElements. */
  public TXElement createElement(String tagName)
  {
    return new TXElement(this, tagName);
  }

  /** XmlDoc gives no external ID (null): the stand-in keeps only the internal subset. */
  public DTD createDTD(String name, String externalID)
  {
    return new DTD(this, name);
  }

  /** The DTD appended to this document, or null. */
  public DTD getDTD()
  {
    return (DTD)getDoctype();
  }

  public ElementDecl createElementDecl(String name, ContentModel contentModel)
  {
    return new ElementDecl(name, contentModel);
  }

  /** Type 1 is EMPTY; type 4 is the text given later to setPseudoContentModel. */
  public ContentModel createContentModel(int type)
  {
    return new ContentModel(type == 1 ? "EMPTY" : "");
  }

  public ContentModel createContentModel(CM1op op)
  {
    return new ContentModel(op.toString());
  }

  public ContentModel createContentModel(CMLeaf leaf)
  {
    return new ContentModel("(" + leaf + ")");
  }

  public Attlist createAttlist(String elementName)
  {
    return new Attlist(elementName);
  }

  public AttDef createAttDef(String name)
  {
    return new AttDef(name);
  }

  /**
   * Writes the XML declaration, then the document's children in order (comments, the DOCTYPE
   * with every declaration, the root element indented by two spaces a level), then flushes.
   */
  public void printWithFormat(Writer w) throws IOException
  {
    w.write("<?xml version=\"" + getXmlVersion() + "\" encoding=\"" + getXmlEncoding() + "\"?>\n");
    for (Node n = getFirstChild(); n != null; n = n.getNextSibling())
      print(n, w, "");
    w.flush();
  }

  /**
   * An element whose only child is a text is written on one line; other children each go on
   * their own line, one level deeper.
   */
  private void print(Node n, Writer w, String indent) throws IOException
  {
    switch (n.getNodeType()) {
    case Node.DOCUMENT_TYPE_NODE:
      DTD dtd = (DTD)n;
      w.write("<!DOCTYPE " + dtd.getName() + " [\n" + dtd.getInternalSubset() + "]>\n");
      break;
    case Node.COMMENT_NODE:
      w.write(indent + "<!--" + n.getNodeValue() + "-->\n");
      break;
    case Node.TEXT_NODE:
      w.write(indent + escape(n.getNodeValue(), false) + "\n");
      break;
    case Node.ELEMENT_NODE:
      w.write(indent + "<" + n.getNodeName());
      for (int i=0;i<n.getAttributes().getLength();i++) {
        Node a = n.getAttributes().item(i);
        w.write(" " + a.getNodeName() + "=\"" + escape(a.getNodeValue(), true) + "\"");
      }
      Node child = n.getFirstChild();
      if (child == null)
        w.write("/>\n");
      else if (child.getNodeType() == Node.TEXT_NODE && child.getNextSibling() == null)
        w.write(">" + escape(child.getNodeValue(), false) + "</" + n.getNodeName() + ">\n");
      else {
        w.write(">\n");
        for (; child != null; child = child.getNextSibling())
          print(child, w, indent + "  ");
        w.write(indent + "</" + n.getNodeName() + ">\n");
      }
      break;
    }
  }

  private static String escape(String s, boolean attribute)
  {
    StringBuffer b = new StringBuffer();
    for (int i=0;i<s.length();i++) {
      char c = s.charAt(i);
      if (c == '&') b.append("&amp;");
      else if (c == '<') b.append("&lt;");
      else if (c == '>') b.append("&gt;");
      else if (c == '"' && attribute) b.append("&quot;");
      else b.append(c);
    }
    return b.toString();
  }
}
