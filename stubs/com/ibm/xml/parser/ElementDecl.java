/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

/**
 * An element declaration, printed as <!ELEMENT name model>.
 */
public class ElementDecl
{
  private String name;
  private ContentModel contentModel;

  ElementDecl(String name, ContentModel contentModel)
  {
    this.name = name;
    this.contentModel = contentModel;
  }

  public String getName()
  {
    return name;
  }

  public String toString()
  {
    return "<!ELEMENT " + name + " " + contentModel + ">";
  }
}
