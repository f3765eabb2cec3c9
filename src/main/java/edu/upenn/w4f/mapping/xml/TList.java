package edu.upenn.w4f.mapping.xml;

/**
 * A list: one element holding zero or more item elements. The data is flattened depth levels
 * before its items are converted; ".l*.x" has depth 0, ".l**.x" depth 1.
 */
public class TList extends Template
{
  public Template item;
  public int depth;

  /**
   * At depth 0 the data is not flattened before its items are converted.
   */
  public TList(String tag, Template item)
  {
    this(tag, item, 0);
  }

  public TList(String tag, Template item, int depth)
  {
    super(tag);
    this.item = item;
    this.depth = depth;
  }

  String toJavaExpression()
  {
    return "new TList(\"" + tag + "\", " + item.toJavaExpression() + ", " + depth + ")";
  }

  public String toString()
  {
    // There is one "*" at depth 0 and one more per level: depth 2 gives ".l***" followed by the
    // item.
    String s = "." + tag + "*";
    for (int i=0;i<depth;i++)
      s += "*";
    return s + item;
  }
}
