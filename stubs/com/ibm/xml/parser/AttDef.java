/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

/**
 * One attribute of an attribute-list declaration. The stand-in knows the types XmlDoc sets:
 * declared type 1 is CDATA, default type 3 is #IMPLIED.
 */
public class AttDef
{
  private String name;
  private int declaredType;
  private int defaultType;

  AttDef(String name)
  {
    this.name = name;
  }

  public void setDeclaredType(int declaredType)
  {
    this.declaredType = declaredType;
  }

  public void setDefaultType(int defaultType)
  {
    this.defaultType = defaultType;
  }

  public String toString()
  {
    return name + (declaredType == 1 ? " CDATA" : "") + (defaultType == 3 ? " #IMPLIED" : "");
  }
}
