/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementImpl;

/**
 * A DOM element; xerces does the work.
 */
public class TXElement extends ElementImpl
{
  public TXElement(CoreDocumentImpl ownerDocument, String name)
  {
    super(ownerDocument, name);
  }
}
