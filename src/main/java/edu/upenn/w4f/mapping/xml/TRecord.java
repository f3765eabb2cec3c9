package edu.upenn.w4f.mapping.xml;

import java.util.Vector;

/**
 * A record: one element whose items are given in order (".r(.a#.b)").
 */
public class TRecord extends Template
{
  private Vector items = new Vector();

  public TRecord(String tag)
  {
    super(tag);
  }

  /** Returns the record itself, so that calls can be chained. */
  public TRecord addItem(Template item)
  {
    items.addElement(item);
    return this;
  }

  public Template getItem(int i)
  {
    return (Template)items.elementAt(i);
  }

  public int getNumberOfItems()
  {
    return items.size();
  }

  String toJavaExpression()
  {
    String s = "new TRecord(\"" + tag + "\")";
    // Each item becomes a chained addItem call, which works because addItem returns the record.
    for (int i=0;i<items.size();i++)
      s += ".addItem(" + getItem(i).toJavaExpression() + ")";
    return s;
  }

  public String toString()
  {
    String s = "." + tag + "(";
    // Items are joined by "#" with none before the first, as in ".r(.a#.b)". An empty record
    // prints ".r()".
    for (int i=0;i<items.size();i++)
      s += (i > 0 ? "#" : "") + getItem(i);
    return s + ")";
  }
}
