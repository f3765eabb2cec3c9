/*
 * Checks that RetrievalRulesParser rejects two malformed rules with a ParseException whose message
 * names the bad token, its line and what was expected.
 */
package edu.upenn.w4f.codegen;

import static org.junit.Assert.*;

import edu.upenn.w4f.parser.ParseException;
import org.junit.Test;

public class RetrievalRulesParserTest {

  RetrievalRulesParser p = new RetrievalRulesParser();

  @Test
  public void errors() {
    // Each row holds the rule, the token-and-line text and an expected-token phrase; the first
    // rule has no METHOD, the second gives a name where a value belongs.
    String[][] cases = {
      { "URL: \"http://x\";", "\"URL\" at line 1", "\"METHOD\"" },
      { "METHOD: GET;\nURL: \"http://x\";\nPARAM: \"q\" = q;", "\"q\" at line 3", "a string or a parameter" } };
    for (int i = 0; i < cases.length; i++) {
      try {
        p.parseAndBuildRule(cases[i][0]);
        fail(cases[i][0]);
      } catch (ParseException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(cases[i][1]) && e.getMessage().contains(cases[i][2]));
      }
    }
  }

}
