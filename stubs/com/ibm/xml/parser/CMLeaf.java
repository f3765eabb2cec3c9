/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

/**
 * A content model leaf: an element name or #PCDATA.
 */
public class CMLeaf
{
  private String name;

  public CMLeaf(String name)
  {
    this.name = name;
  }

  public String toString()
  {
    return name;
  }
}
