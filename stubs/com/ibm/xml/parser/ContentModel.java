/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

/**
 * The content model of an element declaration, kept as the text it prints.
 */
public class ContentModel
{
  private String text;

  ContentModel(String text)
  {
    this.text = text;
  }

  /** Sets the model's text as written, e.g. "(a,b)" or "EMPTY". */
  public void setPseudoContentModel(String text)
  {
    this.text = text;
  }

  public String toString()
  {
    return text;
  }
}
