package edu.upenn.w4f.mapping.xml;

/**
 * A mapping template: how a nested string list becomes XML elements and attributes (TLeaf,
 * TRecord, TList). toString gives the template back in the syntax XmlMappingParser reads.
 */
public abstract class Template
{
  protected String tag;

  protected Template(String tag)
  {
    this.tag = tag;
  }

  public String getTag()
  {
    return tag;
  }

  /**
   * The Java declaration "Template NAME = ... ;" whose constructor calls rebuild this template.
   */
  public String toJavaCode(String name)
  {
    // For the name t and TLeaf("x") this gives Template t = new TLeaf("x") ;
    return "Template " + name + " = " + toJavaExpression() + " ;";
  }

  /** The constructor calls that rebuild this template. */
  abstract String toJavaExpression();

  public abstract String toString();
}
