/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

import java.util.Vector;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentTypeImpl;

/**
 * The document type: a DOM DocumentType (xerces') that keeps its element and attribute-list
 * declarations in order and gives them, one a line, as its internal subset.
 */
public class DTD extends DocumentTypeImpl
{
  private Vector declarations = new Vector();

  public DTD(CoreDocumentImpl ownerDocument, String name)
  {
    super(ownerDocument, name);
  }

  public void appendChild(ElementDecl decl)
  {
    declarations.addElement(decl);
  }

  public void appendChild(Attlist attlist)
  {
    declarations.addElement(attlist);
  }

  /** The declaration of the element name, or null. */
  public ElementDecl getElementDeclaration(String name)
  {
    for (int i=0;i<declarations.size();i++) {
      Object d = declarations.elementAt(i);
      if (d instanceof ElementDecl && ((ElementDecl)d).getName().equals(name))
        return (ElementDecl)d;
    }
    return null;
  }

  public String getInternalSubset()
  {
    String s = "";
    for (int i=0;i<declarations.size();i++)
      s += declarations.elementAt(i) + "\n";
    return s;
  }
}
