/*
 * Stand-in for IBM's XML parser (com.ibm.xml.parser), which no registry serves, written from
 * XmlDoc's calls and holding only what XmlDoc uses.
 */
package com.ibm.xml.parser;

/**
 * A content model node with a unary operator: CM1op('*', leaf) prints as (leaf)*.
 */
public class CM1op
{
  private char op;
  private CMLeaf node;

  public CM1op(char op, CMLeaf node)
  {
    this.op = op;
    this.node = node;
  }

  public String toString()
  {
    return "(" + node + ")" + op;
  }
}
