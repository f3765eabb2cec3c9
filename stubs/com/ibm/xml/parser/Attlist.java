/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

import java.util.Vector;

/**
 * The attribute-list declaration of an element, printed as <!ATTLIST element def def ...>.
 */
public class Attlist
{
  private String elementName;
  private Vector attDefs = new Vector();

  Attlist(String elementName)
  {
    this.elementName = elementName;
  }

  public void addElement(AttDef attDef)
  {
    attDefs.addElement(attDef);
  }

  public int size()
  {
    return attDefs.size();
  }

  public String toString()
  {
    String s = "<!ATTLIST " + elementName;
    for (int i=0;i<attDefs.size();i++)
      s += " " + attDefs.elementAt(i);
    return s + ">";
  }
}
