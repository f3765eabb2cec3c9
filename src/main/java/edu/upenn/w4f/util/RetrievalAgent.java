package edu.upenn.w4f.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class RetrievalAgent
{
    private static final boolean DEBUG      = false;
    /**
     * Default proxy used only by main; instances get their proxy settings from the two-argument
     * constructor.
     */
    private static final String  PROXY_HOST = "proxy.example";
    private static final int     PROXY_PORT = 9090;

    /**
     * When true, every socket goes to proxyHost:proxyPort, and request lines carry host:port in
     * front of the page.
     */
    private boolean           useProxy;
    private String            proxyHost;
    private int               proxyPort;

    /**
     * Connection of the most recent HTTP request; each GET or POST to a host replaces it, and
     * close closes it.
     */
    private Socket            httpPipe;
    private PrintWriter       out;
    /**
     * Reader for the latest response body or local file; GET and POST return this same object to
     * the caller.
     */
    private DataInputStream   in;
    
    /**
     * Fields of the last HTTP response header, keyed by field name; skipHeader empties it first,
     * and GET/POST then add a "url" entry for the final address.
     */
    public Hashtable header = new Hashtable();

    /**
     * Substitution rule applied to POST queries by replaceForbiddenCharacters, rewriting '/' as
     * %2F.
     */
    static RegularExpression replaceForbiddenCharactersRule =
    RegularExpression.perlCode("s/\\//%2F/");

    
    /**==================================================================*/
    /*                          The Main Program                  */
    /**==================================================================*/
    public static void main( String[] args )
        throws UnknownHostException, IOException
    {
        // main always goes through the default proxy, and it sets this up before the arguments are
        // checked.
        RetrievalAgent agent = new RetrievalAgent( PROXY_HOST, PROXY_PORT );
        System.err.println( "Using proxy: " + PROXY_HOST + ":" + PROXY_PORT );
    
    
	if ( args.length<1 )
        {
	    System.err.println( "Usage : java RetrievalAgent url" );
	    System.exit(-1);
        } 
    
	BufferedReader input;
        
	// With one argument the URL is fetched with GET; with two, the second is sent as the form
	// query of a POST to the first.
	if ( args.length == 1 ) 
	    input = new BufferedReader( new InputStreamReader( agent.GET(args[0]) ) );
	else 
	    input = new BufferedReader( new InputStreamReader( agent.POST( args[0], args[1], null ) ) );
        
	String line;
	// Copies the body line by line to stdout until the stream ends.
	while ( (line = input.readLine()) !=null ) 
	    System.out.println( line );
    }
    /**==================================================================*/
    /**==================================================================*/
    public RetrievalAgent()
    {
	// Without a proxy, sockets go straight to the requested host.
	this.useProxy = false;
	this.httpPipe = null;
    }
    /**==================================================================*/
    public RetrievalAgent( String proxyHost, int portNumber )
    {
	// Runs the no-argument constructor first, then turns proxying on.
	this();
	this.useProxy = true;
	this.proxyHost = proxyHost;
	this.proxyPort = portNumber;
    }

    /**==================================================================*/
    /*                         Public methods                         */
    /**==================================================================*/
    public void close()
        throws IOException
    {
	// The writer exists only when a socket was opened, so it is closed with the socket; in is also
	// set when reading local files, hence the separate check.
	if ( this.httpPipe != null ) 
        {
	    this.httpPipe.close();
	    out.close();
        }
	if ( in != null ) in.close();
    }

    /**==================================================================*/
    public DataInputStream GET( String host,
                                int port, 
                                String page,
                                String proxyInformation )
        throws UnknownHostException, IOException
    {
	// When a proxy is configured, the socket goes to the proxy instead of the target, and the
	// target host and port travel in the request line.
	if ( !this.useProxy )
	    httpPipe = new Socket( host, port );
	else
	    httpPipe = new Socket( proxyHost, proxyPort );
     
	if ( httpPipe == null )
        {
	    System.out.println("Socket to Web server creation failed.");
	    return null;
        }
	else 
	{
	    // Stream for reading the server's response
	    InputStream inputStream = httpPipe.getInputStream();
            
	    // Stream for writing the request
	    OutputStream outputStream = httpPipe.getOutputStream();
	    
	    this.in = new DataInputStream(inputStream);
            this.out = new PrintWriter( outputStream );
            
	    if ( inputStream == null || outputStream == null) 
            {
		System.out.println("Failed to open streams to socket.");
		return null;
            }
            
	    // Send the HTTP GET request
	    // As per HTTP 1.0, lines must be terminated with CRLF "\r\n"
	    if (page.length() == 0) page += "/"; //there is explicitly a / here
	    // Through a proxy the request line names the target: host "a", port 8080 and page "/x"
	    // give "GET a:8080/x HTTP/1.0".
	    if (useProxy) page = host + ":" + port + page;
	    out.print( "GET " + page + " HTTP/1.0\r\n" );
	    out.print( "User-Agent: Mozilla/2.0 (compatible; MyAgent; Windows95)\r\n");
	    // proxyInformation is written verbatim between the User-Agent line and the closing blank
	    // line, so it has to be complete header lines ending in CRLF.
	    if (proxyInformation != null) {
		out.print(proxyInformation);
	    }
	    // HTTP specifies that the headers are terminated by a blank line
	    out.print( "\r\n\r\n" );
	    // PrintWriter buffers, so without this flush the server would not receive the request and
	    // skipHeader would wait for a reply.
	    out.flush();
            
	    // now, skip the header and I can directly return a stream
	    skipHeader(in);
            
	    // A Location field means a redirect: this response's body is dropped and the target is
	    // requested anew.
	    String location = (String)header.get( "Location" );
	    if (location != null) {
		if ( notLikeURL( location ) )
		    // add the "http://" 
		    location = "http://" + host + ":" + port + (location.startsWith("/") ? "" : "/") + location;
		// Closing before the recursive call releases this socket, since that call overwrites
		// httpPipe, out and in.
		close();
		return GET( location, proxyInformation );
	    }
	    else {
	    	// With a proxy, page already starts with host:port, so the recorded url comes out the
	    	// same either way.
	    	header.put( "url", "http://" + (useProxy ? "" : host + ":" + port) + page );
            	// here we have skipped the header
            	return in;
	    }
	}
    }

 private static boolean notLikeURL(String url){
    //returns true if url is not like a correct http address,
    	if(url.startsWith("http://")) return false;
    	else return true;
     }

    /**==================================================================*/
    public DataInputStream GET( String url )
        throws UnknownHostException, IOException
    {
	return GET( url, null );
    }

    /**==================================================================*/
    public DataInputStream GET( String url, String proxyInformation )
        throws UnknownHostException, IOException
    {
	String endHost, endPage;
	int    endPort;
        
	if (url ==null)
            throw new IOException("null parameter for GET method");
        
	if ( url.startsWith("http://") ){
	    endHost = url.substring(7);
        
	    int index = endHost.indexOf("/");
	    if (index == -1)
		endPage = "/"; //no page to specify => this is the default
	    else {
		endPage = endHost.substring(index);
		endHost = endHost.substring(0, index);
	    }
        
	    index = endHost.indexOf(":");
	    if (index == -1) //port is the default one
		endPort = 80;
	    else {
		try {
		    endPort = Integer.parseInt(endHost.substring(index+1));
		}
		catch (NumberFormatException e) {
		    throw new IOException("Invalid port number in " + url);
		}
                
		endHost = endHost.substring(0, index);
	    }
            
	    return GET( endHost, endPort, endPage, proxyInformation );
	}
	else if ( url.startsWith("file:") ) 
	    url = url.substring(5);
	in = new DataInputStream( new FileInputStream( new File( url ) ) );
	return in;
    }

    /**==================================================================*/
    public DataInputStream POST( String host, 
                                 int    port, 
                                 String page, 
                                 String query,
                                 String proxyInformation )
        throws UnknownHostException, IOException
    {
	// The query is rewritten before its length is taken, so Content-length counts the characters
	// actually sent.
	query = replaceForbiddenCharacters( query );
	int length = query.length();
           
	if ( ! useProxy )
	    this.httpPipe = new Socket( host, port);  
	else
	    this.httpPipe = new Socket( proxyHost, proxyPort);
        
	if ( this.httpPipe == null ) 
        {
	    System.out.println("Socket to Web server creation failed.");
	    return null;
        }
	else 
        {
	    InputStream inputStream = this.httpPipe.getInputStream();
	    OutputStream outputStream = this.httpPipe.getOutputStream();
            
	    this.in = new DataInputStream(inputStream); 
	    this.out = new PrintWriter(outputStream);
            
	    if (inputStream == null || outputStream == null) 
            {
		System.out.println("Failed to open streams to socket.");
		return null;
            }
            
	    if ( page.length() == 0 ) page += "/"; 
	    if ( useProxy )  
		page = host + ":" + port + page;

	    out.print( "POST " + page + " HTTP/1.0\r\n");
	    out.print( "User-Agent: Mozilla/2.0 (compatible; MyAgent; Windows95)\r\n");
	    if (proxyInformation != null)
		out.print(proxyInformation);
	    out.print( "Content-type: application/x-www-form-urlencoded\r\n");
	    // The length line is followed by the blank line that ends the headers, and the body comes
	    // right after it.
	    out.print( "Content-length: " + length + "\r\n\r\n");
	    out.print( query );        
	    out.print( "\r\n\r\n" );
	    out.flush();
            
	    // now, skip the header and I can directly return a stream
	    skipHeader(in);
            
	    String location = (String)header.get( "Location" );
	    
	    if (location != null) 
            {
		if ( notLikeURL(location) )
		    location = "http://" + host + ":" + port + (location.startsWith("/") ? "" : "/") + location;
		close();
		// A redirect after a POST is followed with a GET, so the query is not sent again.
		return GET(location, proxyInformation);
            }
	    else
            {
		header.put( "url", "http://" + (useProxy ? "" : host + ":" + port) + page );
		return in;
            }
        }
    }

    /**=========================================================================*/
    public DataInputStream POST( String host, 
                                 int    port, 
                                 String page, 
                                 String query )
        throws UnknownHostException, IOException
    {
	return POST(host, port, page, query, null);
    }

    /**=========================================================================*/
    public DataInputStream POST( String url,
                                 String query,
                                 String proxyInformation )
        throws UnknownHostException, IOException
    {
	String endHost, endPage;
	int    endPort;
        
	if ( url.startsWith("http://") )
	    endHost = url.substring(7);
	else
	    endHost = url;
        
	int index = endHost.indexOf("/");
	if (index == -1)
	    endPage = "/"; //no page to specify => this is the default
	else {
	    endPage = endHost.substring(index);
	    endHost = endHost.substring(0, index);
	}
        
	index = endHost.indexOf(":");
	if (index == -1) //port is the default one
	    endPort = 80;
	else 
        {
	    try {
		endPort = Integer.parseInt(endHost.substring(index+1));
	    }
	    catch (NumberFormatException e) 
            {
		throw new IOException("Invalid port number in " + url);
            }
            
	    endHost = endHost.substring(0, index);
        }
        
	return POST(endHost, endPort, endPage, query, proxyInformation);
    }

    /**=========================================================================*/
    /*                          Private Methods                         */
    /**=========================================================================*/
    /*              Removes the HTTP header and then goes on right      */
    /*                            in the html page.                     */
    /**=========================================================================*/
    private void skipHeader( DataInputStream in )
        throws IOException
    {
	// Clearing first means header only ever reflects the last response.
	header.clear();
	// newLine is true when the previous kept byte was a line end, so a second line end marks the
	// blank line that closes the header; newTag is true once a name's colon has been seen, so
	// later colons on that line go into the value.
	boolean newLine    = false;
	boolean newTag     = false;
	StringBuffer currentTag = new StringBuffer();
	String key = null;
        
	// For "Server: X\r\n\r\n", the bytes before ':' form the key "Server", the space is skipped,
	// and "X" accumulates; the first '\n' stores Server=X, and the second '\n' returns, leaving in
	// at the first body byte.
	while (true) 
        {
	    byte current;
	    try {
		current = in.readByte();
	    } 
	    catch (EOFException ex) 
		{
		    // If the stream ends before the blank line, an unchecked exception reports the fields
		    // read so far.
		    throw new RuntimeException("\ncaught EOFException while skipping the header, here is the Hashtable I could read: " + header );
		}

            // Dropping carriage returns lets CRLF and bare LF line ends be handled alike.
            if (current == '\r') continue; // ignore it !
	    
	    if (current == '\n') 
            {
		if (newLine == true)
		{
		    return;
		}
		newLine = true;
		newTag = false; //we are on a value
		// The status line has no colon, so key is still null at its end and that line is not
		// stored.
		if (key != null) 
                {
		    header.put( key, new String( currentTag ) );
                }
		currentTag = new StringBuffer();
	    } 
	    else if (current == ':' && newTag == false) 
                {
                    // The byte after the colon is read and discarded on the assumption that it is
                    // the separating space.
                    current = in.readByte(); //ignore the ' '
		    newTag = true;
		    newLine = false;
		    key = new String( currentTag );
		    currentTag = new StringBuffer();
            	}
	    else {
		newLine = false;
		currentTag.append((char)current);
            }
        }
    }
    /**=========================================================================*/
    private synchronized String replaceForbiddenCharacters( String query )
    {
	// Applies the shared static rule to the whole query string.
	return replaceForbiddenCharactersRule.replaceAll( query );
    }
    /**=========================================================================*/
}
