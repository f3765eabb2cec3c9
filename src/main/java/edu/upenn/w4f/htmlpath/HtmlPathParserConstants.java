package edu.upenn.w4f.htmlpath;

/**
 * Token kinds of the extraction rules. The token manager gives EOF, the punctuation, INT, WORD,
 * STRING and ERROR; the keywords are WORDs that the parser checks by their text, so that a word
 * such as "src" can still be an attribute name. Their kinds only name them in error messages.
 */
interface HtmlPathParserConstants
{
  /**
   * Each kind is an index into tokenImage, so the two must keep the same order.
   */
  int EOF = 0;
  int EXTRACTION_RULES = 1;
  int LBRACE = 2;
  int RBRACE = 3;
  int EQUALS = 4;
  int NOT_EQUALS = 5;
  int SEMICOLON = 6;
  int WHERE = 7;
  int AND = 8;
  int HTML = 9;
  int DOT = 10;
  int ARROW = 11;
  int LBRACKET = 12;
  int RBRACKET = 13;
  int STAR = 14;
  int COLON = 15;
  int LPAREN = 16;
  int RPAREN = 17;
  int TXT = 18;
  int SRC = 19;
  int GET_ATTR = 20;
  int GET_NUMBER_OF = 21;
  int INT = 22;
  int WORD = 23;
  int STRING = 24;
  int ERROR = 25;

  /**
   * Keyword images are quoted. isKeyword strips the first and last character to get the word.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"EXTRACTION_RULES\"",
    "\"{\"",
    "\"}\"",
    "\"=\"",
    "\"!=\"",
    "\";\"",
    "\"where\"",
    "\"and\"",
    "\"html\"",
    "\".\"",
    "\"->\"",
    "\"[\"",
    "\"]\"",
    "\"*\"",
    "\":\"",
    "\"(\"",
    "\")\"",
    "\"txt\"",
    "\"src\"",
    "\"getAttr\"",
    "\"getNumberOf\"",
    "<INT>",
    "<WORD>",
    "<STRING>",
    "<ERROR>",
  };

}
