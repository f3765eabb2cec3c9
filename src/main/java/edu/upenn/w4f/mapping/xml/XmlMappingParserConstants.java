/*
 * Token kind numbers shared by the parser and its token manager, with tokenImage giving each
 * kind's display text by index for ParseException messages.
 */
package edu.upenn.w4f.mapping.xml;

public interface XmlMappingParserConstants
{
  /** End of File. */
  int EOF = 0;

  int XML_MAPPING_RULES = 4;
  int EQUALS = 5;
  int DOT = 6;
  int CARET = 7;
  int STAR = 8;
  int BANG = 9;
  int POUND_SIGN = 10;
  int LPAREN = 11;
  int RPAREN = 12;
  int LBRACE = 13;
  int RBRACE = 14;
  int SEMICOLON = 15;
  int COLON = 16;
  int INT = 17;
  int TAG = 18;
  int ALPHA = 19;
  int NUM = 20;
  int ERROR = 21;

  /**
   * The only lexical state of the token manager.
   */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "<token of kind 1>",
    "<token of kind 2>",
    "<token of kind 3>",
    "\"XML_MAPPING\"",
    "\"=\"",
    "\".\"",
    "\"^\"",
    "\"*\"",
    "\"!\"",
    "\"#\"",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\";\"",
    "\":\"",
    "<INT>",
    "<TAG>",
    "<ALPHA>",
    "<NUM>",
    "<ERROR>",
  };

}
