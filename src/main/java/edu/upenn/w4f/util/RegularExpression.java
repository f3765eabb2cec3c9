package edu.upenn.w4f.util;

import com.stevesoft.pat.Regex;
import com.stevesoft.pat.ReplaceRule;

/**
 * Wraps a pat Regex so that every call on any instance is serialized on one shared lock.
 */
public class RegularExpression implements java.io.Serializable {

/**
 * A fresh String object, so no other code can hold this lock through the same interned literal.
 */
private static final String LOCK=new String("Regex is NOT thread-safe !");

Regex regex;

static {
 // built here to avoid the annoying message from Regex
 try {
  // we deactivate stdout and doesn't output anything
  java.io.PrintStream system_out=System.out;
  // The first Regex is built with stdout sent to /dev/null. Where that file cannot be opened, the
  // exception is swallowed and stdout is never replaced.
  java.io.PrintStream null_out=new java.io.PrintStream(new java.io.FileOutputStream("/dev/null"));
  System.setOut(null_out);
  new Regex();
  // here, we reactivate stdout
  System.setOut(system_out);
 } catch (Exception e) {};
}

public RegularExpression( String pattern) {
  synchronized (LOCK) {
    regex=new Regex(pattern);
  }
  if (regex==null) throw new RuntimeException("\n  Invalid RegularExpression : "+pattern);
} // end of RegularExpression()

/**
 * Constructs a new RegularExpression from an old one
 */
public RegularExpression( RegularExpression re) {
  if (re==null) throw new RuntimeException("\n  Null RegularExpression");
  synchronized (LOCK) { regex=new Regex(re.regex);}
} // end of RegularExpression()

/**
 * Constructs a new RegularExpression from an original Regex
 */
public RegularExpression( Regex regex) {
  if (regex==null) throw new RuntimeException("\n  Null RegularExpression");
  // Stored as is, so the caller's Regex shares its match state with this wrapper.
  this.regex=regex;
} // end of RegularExpression()

/**
 * Constructs a regular expression from perl code !
 */
public static RegularExpression perlCode( String s) {
  Regex regex;
  synchronized (LOCK) {
    regex=Regex.perlCode(s);
  }
  if (regex==null) throw new RuntimeException("\n  Invalid RegularExpression : "+s);
  return( new RegularExpression( regex));
}

/**
 * Optimizes the regular expression
 * (speeds it up !!)
 */
public void optimize() {
  synchronized (LOCK) { regex.optimize();}
} // end of optimize()

/**
 * Searches the string for the regular expression
 * Returns true if it found a match
 * @param to : the string to search for the regex
 */
public boolean search( String to) {
  boolean result;
  // The lock covers each call only. Another thread searching the same instance between this search
  // and the later stringMatched, left or right calls replaces the match they report.
  synchronized (LOCK) { result=regex.search(to);}
  return( result);
} // end of search()

/**
 * Sets the replace rule
 */
public void setReplaceRule( ReplaceRule replace_rule) {
  synchronized (LOCK) { regex.setReplaceRule( replace_rule);}
} // end of ReplaceRule

/**
 * Replaces in the to String accordingly to the replace rule
 */
public String replaceAll( String to) {
  String s;
  synchronized (LOCK) { s=regex.replaceAll( to);}
  return( s);
} // end of replaceAll()

/**
 * Let's get the last match
 */
public String stringMatched() {
  String s;
  synchronized (LOCK) { s=regex.stringMatched();}
  return( s);
} // end of stringMatched()

/**
 * Returns the i-th group of the last match
 */
public String stringMatched( int i) {
  String s;
  synchronized (LOCK) { s=regex.stringMatched( i);}
  return( s);
} // end of stringMatched()

/**
 * Returns the string to the left of the string
 * matched. Use after having successfully searched
 * for a pattern
 */
public String left() {
  String s;
  synchronized (LOCK) { s=regex.left();}
  return( s);
} // end of left

/**
 * Returns the string to the right of the string
 * matched
 */
public String right() {
  String s;
  synchronized (LOCK) { s=regex.right();}
  return( s);
} // end of right

/**
 * Returns the expected number of match
 */
 public int getExpectedNumberOfMatches() {
  int i;
  synchronized (LOCK) { i=regex.numSubs();}
  return( i);
 } // end of getExpectedNumberOfMatches() 

/**
 * Display the RegularExpression
 */
public String toString() {
  String s;
  synchronized (LOCK) { s=regex.toString();}
  return( s);
} // end of toString()

/**
 * Returns a properly escaped string to be used
 * as a rule
 */
public String getCode() {
  // Rewrites the pattern for use inside a rule: for example, a\.b/c becomes a\\.b\\/c and "\,"
  // becomes ",". Every backslash must be followed by a character, because a trailing one makes
  // charAt throw.
  String regex=this.toString();
  String code=new String();
  for (int i=0;i<regex.length();i++) {
    char c=regex.charAt(i);
    if (c=='\\') {
      char nextc=regex.charAt(i+1);
      switch (nextc) {
        case '.' :
	code+="\\\\.";
	break;
        case ',' :
	code+=',';
	break;
        case '-' :
	code+="\\\\-";
	break;
        case '(' :
	code+="\\\\(";
	break;
        case ')' :
	code+="\\\\)";
	break;
        default : {
	  code+="\\"+nextc;
        }// default
      }// end of switch
      // Skips the character after the backslash, which the switch has already emitted.
      i++;
    } else if (c=='/') {
      code+="\\\\/";
    } else code+=c;
  }
  return( code);
} // end of getCode()

/**
 * Test for RegularExpression class
 */
public static void main( String[] args) {
  // args[0] is the pattern. An optional args[1] is searched, and its group 1 is printed.
  RegularExpression re=new RegularExpression( args[0]);
  System.out.println( "Regex: "+re);
  System.out.println( "Code: "+re.getCode());
  if (args.length==2) {
    re.search( args[1]);
    System.out.println( "String Matched: "+re.stringMatched(1));
  } 
} // end of main

} // End RegularExpression
