package edu.upenn.w4f.parser.html;

import java.util.Stack;

class HtmlStack extends Stack
{
  
  /* convenience method to print out the contents of the  stack */
  public void print()
  {
    System.out.println("Stack: " + toString());
  }
  
  /* does the stack contain the given tag */
  public int contains(String tag)
  {
    // Returns 1 if the top matches, n for the nth node from the top, and -1 if none does. Case is
    // ignored.
    HtmlNode s = null;
    // Pops from a clone, so this stack is left unchanged.
    Stack stack = (HtmlStack) clone();
    int depth = 0;
    do
      {
	if (stack.empty())
	  {
	    return -1;
	  }
	else
	  {
	    s = (HtmlNode) stack.pop();
	    depth++;
	  }
      }
    while (!s.toString().equalsIgnoreCase(tag));
    return depth;
  }

}
