/*
 * Hands out numbered labels per tag name, case-insensitively: the counter starts at 0, so "TD"
 * then "td" give "td[0]" then "td[1]".
 */
package edu.upenn.w4f.parser.html;

import java.util.Hashtable;

public class PathBuilder
{
  private Hashtable _table = new Hashtable();

  private String add(String t)
  {
    int currentValue = -1;
    t = t.toLowerCase();
    
    if (_table.containsKey(t))
      currentValue = ((Integer)_table.get(t)).intValue();

    _table.put(t, new Integer(currentValue + 1));
    return t + "[" + (currentValue + 1) + "]";
  }

  public String getLabel(String t)
  {
    return add(t);
  }

}
