package edu.upenn.w4f.mapping.xml;

/**
 * One "NAME = template ;" rule of an XML_MAPPING block.
 */
public class XmlMappingRule
{
  private String name;
  private Template template;

  /**
   * Pairs a rule name with its template; neither is checked for null.
   */
  public XmlMappingRule(String name, Template template)
  {
    this.name = name;
    this.template = template;
  }

  public String getName()
  {
    return name;
  }

  public Template getTemplate()
  {
    return template;
  }
}
