package edu.upenn.w4f.mapping.xml;

/**
 * A leaf of a template. TLeaf(tag) is an element holding the text (".x"); TLeaf(tag, null) is an
 * attribute of the enclosing element (".x^"); TLeaf(tag, subTag) is an empty element holding the
 * text in its attribute subTag (".x!y"), called a bachelor.
 */
public class TLeaf extends Template
{
  private boolean text;
  private String subTag;

  public TLeaf(String tag)
  {
    super(tag);
    text = true;
  }

  /**
   * text stays false here, so a null subTag makes an attribute and any other value makes a
   * bachelor.
   */
  public TLeaf(String tag, String subTag)
  {
    super(tag);
    this.subTag = subTag;
  }

  public boolean isAttribute()
  {
    return !text && subTag == null;
  }

  public boolean isBachelor()
  {
    return !text && subTag != null;
  }

  public String getSubTag()
  {
    return subTag;
  }

  /**
   * Picks the constructor form of each of the three leaf kinds, so the rebuilt leaf has the same
   * kind.
   */
  String toJavaExpression()
  {
    if (text) return "new TLeaf(\"" + tag + "\")";
    if (subTag == null) return "new TLeaf(\"" + tag + "\", null)";
    return "new TLeaf(\"" + tag + "\", \"" + subTag + "\")";
  }

  public String toString()
  {
    if (text) return "." + tag;
    if (subTag == null) return "." + tag + "^";
    return "." + tag + "!" + subTag;
  }
}
