/*
 * Command-line entry point that sorts its arguments into options (leading '-' removed) and
 * parameters, then runs one mode: help text, version, spanify, createdoc, parse or, by default,
 * wrapper generation. The modes are tested in that order, and each one returns or exits, so the
 * first matching option decides and the rest are ignored. Spanify fetches an HTML source with
 * RetrievalAgent, parses it, and prints or writes the annotated source. The default mode writes a
 * Java class from a description file and compiles it with javac. Every failure goes through error,
 * which prints and exits the JVM, so code after an error call runs only when no error occurred.
 */
package edu.upenn.w4f.util;

import edu.upenn.w4f.parser.html.HtmlNode;
import edu.upenn.w4f.parser.html.HtmlParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class w4f
{
    private static final String BUILD   = "19 Mar 1999";
    private static final String VERSION = "Version 1.03, Build "    + BUILD + 
                                   "\nCopyright Jane Roe and John Doe, 1998-99";
    private static final String WEBSITE = "http://w4f.example/W4F";
    private static final boolean DEBUG = false;

    /**
     * Filled once by main from args and consulted by every branch through mycontains.
     */
    private static Vector options = new Vector();
    private static Vector params  = new Vector();

    private static final String HELP = "\nFor help, type : w4f -help";
 
/**========================================================================*/
    public static void main( String[] args )
        throws Exception
    {
        // Arguments beginning with '-' are stored as options without the dash, so "-spanify"
        // becomes "spanify"; all others are parameters, kept in order.
        for ( int i=0; i<args.length; i++ )
	    if ( args[i].startsWith("-") )
		options.addElement( args[i].substring(1) );
	    else
		params.addElement( args[i] );

	// Help is also shown when no arguments are given at all.
	if ( mycontains( options, "help" ) ||
	     mycontains( options, "h" ) ||
	     args.length == 0 )
        {
	    System.out.println( "***  The World Wide Web Wrapper Factory ***\n" );
	    System.out.println( "w4f [-nojava] <wrapper-description-file>:" );
	    System.out.println( "\tcreates a wrapper out of the description stored" );
	    System.out.println( "\tin the \"<wrapper-description-file>.w4f\" file" );
	    System.out.println( "\t-nojava creates only the .class file" );
	    System.out.println( "" );
	    System.out.println( "w4f -spanify <html file> [ <output file> ]" );
	    System.out.println( "\ttakes an HTML document and annotates it with" );
	    System.out.println( "\tpath expressions" );
	    System.out.println( "" );
	    System.out.println( "w4f -createdoc <template file> <output file>" );
	    System.out.println( "\tgenerates a document out of its template file" );
	    System.out.println( "" );
	    System.out.println( "w4f -parse <html file>" );
	    System.out.println( "\tparses this file and prints the result to stdout" );
	    System.out.println( "" );
	    System.out.println( "w4f -v ( -version )" );
	    System.out.println( "\treturns the version of the program" );
	    System.out.println( "" );
	    System.out.println( "w4f -h ( -help )" );
	    System.out.println( "\tprints this message" );
	    System.out.println( "" );
	    System.out.println( "by John Doe and Jane Roe" );
	    System.out.println( "http://w4f.example/W4F\n\n" );
	    return;

        } 
	else if ( mycontains( options, "v" ) ||
		  mycontains( options, "version" ) )
        {
	    System.out.println( VERSION );
	    System.out.println( WEBSITE );
	    return;

        } 
	else if ( mycontains( options, "spanify" ) )
        {
	    if ( params.size() == 0 )
		error( "Missing source file" + HELP );
	   
            if ( params.size() > 2 )
		error( "Too many arguments" + HELP );
   
	    RetrievalAgent agent = new RetrievalAgent();
	    DataInputStream stream = null;
	    try {
		stream = agent.GET( (String)params.elementAt(0) );
	    }
	    catch ( IOException e ) 
            {
		error( "Cannot open file or URL : " + params.elementAt(0) );
            }
            
	    HtmlParser parser = new HtmlParser();
	    HtmlNode node = parser.parse( stream );
	    // With a second parameter, the spanified source goes to that file instead of stdout.
	    if ( params.size() == 2 )
            { 
                try { 
                    FileWriter fw = new FileWriter(new File((String)params.elementAt(1)));
                    fw.write(node.getSpanifiedSource() );   
                    fw.close();
                    return;
                }
                catch (IOException e){
                    error( "Cannot write into file : " + params.elementAt(1) + HELP );
                }
	    }
	    System.out.println( node.getSpanifiedSource() );
	    return;

        } 
	else if ( mycontains( options, "createdoc" ) )
        {
	    if ( params.size() == 0 )  
		error( "Missing source file" + HELP );
	    
            if ( params.size() == 1 )  
		error( "Missing output file" + HELP );
	   
            if ( params.size() > 2 )
		error( "Too many arguments for createdoc" + HELP );
   
	    try { 
		edu.upenn.w4f.docgen.TemplateParser.process( (String)params.elementAt(0), (String)params.elementAt(1) ); return;
	    }
	    catch ( FileNotFoundException e ) 
            {
		error( "Cannot find file : " + params.elementAt(0) );
            }
	    catch ( Exception e ) 
            {
		e.printStackTrace();
		error( e.toString() );
            }

        }
	// Reached only when no earlier mode matched, since each of those either returned or exited.
	if ( mycontains( options, "parse" ) ) 
        {
	    if ( params.size() == 0 )
		error( "Missing source file" + HELP );
	   
            if ( params.size() > 1 )
		error( "Too many arguments for parse" + HELP );
   
	    try { 
		// Delegates to the parser's own main, passing the single file argument.
		edu.upenn.w4f.parser.html.HtmlParser.main( new String[] { (String)params.elementAt(0) } );
		return;
	    } 
	    catch ( FileNotFoundException e ) {
		error( "Cannot find file : " + params.elementAt(0));
	    } 
	    catch ( Exception e ) {
		e.printStackTrace();
		error( e.toString() );
            }
        }

	// Default mode: exactly one parameter, naming the wrapper description.
	if ( params.size() == 0 )
	    error( "Missing parameters" + HELP );
	    
        if ( params.size() > 1 )
	    error( "Too many parameters for the creation of a wrapper" + HELP );

	String name = (String)params.elementAt(0);
	int index = 0;
	// The name is cut at the first ".w4f", so "shop.w4f" and "shop" both give "shop", and the
	// generated source is "shop.java".
	if ( (index = name.indexOf( ".w4f" )) > -1 )
	    name = name.substring( 0, index );
        System.out.print( "Generating code : " + name + ".java ... " );
	System.out.flush();
	try { 
	    edu.upenn.w4f.codegen.java.JavaCodeWriter.createClass( name );
	}
	catch ( Exception e ) 
            {
		e.printStackTrace();
		error( e.toString() );
		return;
            }
	System.out.print( "ok\nCompiling       : " + name + ".java ... " );

	// javac runs as a separate process in the current working directory; its error output is
	// copied to stderr first, then its normal output to stdout, and a nonzero exit status ends the
	// program with "failed".
	Process compiler = 
	    Runtime.getRuntime().exec( "javac " + name + ".java" );
	InputStream errors = compiler.getErrorStream();
	int c;
	while ( (c = errors.read())!= -1 )
	    System.err.print((char)c);
	System.err.flush();

	InputStream inputStream =  compiler.getInputStream();
	while ( (c = inputStream.read())!= -1 )
	    System.out.print((char)c);
	if ( compiler.waitFor() != 0 )
	    error( "failed" );
	System.out.println("ok");
	System.out.flush();
            
	// -nojava deletes the generated .java file after a successful compile, leaving the compiled
	// class.
	if ( mycontains( options, "nojava" ) )
        {
	    System.out.println( "Removing " + name + ".java" );
	    Runtime.getRuntime().exec( "/bin/rm " + name + ".java" );
        }
    }
/**========================================================================*/
    private static void error( String s )
    {
	// Never returns, because the JVM exits with status -1; callers rely on this in place of else
	// branches or returns.
	System.err.println(s);
	System.exit(-1);
    }
/**========================================================================*/
    private static boolean mycontains( Vector v, String s )
    {
	// Matching uses s.equals, so options must match exactly, including case.
	for ( int i=0; i<v.size(); i++)
	    if ( s.equals(v.elementAt(i)) )
		return true;
	return false;
    }
/**========================================================================*/
}
