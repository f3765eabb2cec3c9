/*
 * Holds path steps as a stack and renders them bottom to top, either joined by dots or as an
 * indented tree with one "&#013"-separated line per step under a "|" connector.
 */
package edu.upenn.w4f.parser.html;

import java.util.Stack;

public class PathStack extends Stack
{

  public static String SEP1 = "|";
  public static String SEP2 = "+---";

  public String getPath()
  {
    StringBuffer sb = new StringBuffer();

    if (empty())
      return "";

    // Each element is appended through its toString, so the stack a, b[1], c gives "a.b[1].c".
    sb = sb.append(elementAt(0));
    int size = size();

    for (int i=1; i<size; i++)
    {
      sb = sb.append("." + elementAt(i));
    }
    
    return sb.toString();
  }

  public String getFancyPath()
  {
    StringBuffer sb = new StringBuffer();
    String tab = "";

    if (empty())
      return "";

    sb = sb.append(elementAt(0));
    int size = size();

    for (int i=1; i<size; i++)
    {
      sb = sb.append("&#013" + tab + SEP1);
      sb = sb.append("&#013" + tab + SEP2 + elementAt(i));
      // Each deeper level indents its "&#013" line and "+---" branch by six more spaces.
      tab += "      ";
    }
    
    return sb.toString();
  }

  /**
   * Appends t to the top step in place, so "td[0]" refined with "x" becomes "td[0]x"; an empty
   * stack makes pop throw EmptyStackException.
   */
  public void refine(String t)
  {
    String told = (String) pop();
    push(told + t);
  }

}
