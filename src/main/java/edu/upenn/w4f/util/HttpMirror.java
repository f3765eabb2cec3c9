package edu.upenn.w4f.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Forwarding proxy that serves one client at a time: it rewrites the request line, relays the
 * headers and body, then pipes the reply back.
 */
public class HttpMirror {

private static final boolean DEBUG=false;

/**
 * Groups: 1 method, 2 host, 3 optional ":port", 4 path starting with '/', 5 protocol version. For
 * example, "GET host:8080/x HTTP/1.0" gives host "host", port ":8080" and path "/x".
 */
private static final RegularExpression REQUEST_PATTERN=
  new RegularExpression("(GET|POST) ([^/:]+)(:[0-9]+)?(/[^ ]*) (HTTP/.*)"); 

public static void main(String[] argv) {
	try {
		final int port=Integer.parseInt(argv[0]);
		ServerSocket server=new ServerSocket(port);

		while (true) {
			// The next client is accepted only after this one's reply has been fully piped.
			Socket pipe_in=server.accept();
			// a bad request ends its own connection, not the mirror
			try {
			System.err.println("Connection accepted from "+pipe_in.getInetAddress());

			// open streams
			BufferedReader s_in=new BufferedReader(
				new InputStreamReader(pipe_in.getInputStream()));
			OutputStream s_out=pipe_in.getOutputStream();

			if ((s_in==null)||(s_out==null)) {
				System.err.println("Cannot open local streams");
				System.exit(-1);
			}

			// read 1st line ("GET host:port/path HTTP/1.0")
			String line=s_in.readLine();
			if (line==null || !REQUEST_PATTERN.search(line))
				throw new RuntimeException("Wrong request from client!!");
			System.err.println("Line:"+line);

			// get method type
			String method=REQUEST_PATTERN.stringMatched(1);
			System.err.println("Method: "+method);
			
			// get hostname
			String hostname=REQUEST_PATTERN.stringMatched(2);
			System.err.println("Host: "+hostname);

			// get port (if any), skipping the leading ':'
			int host_port=80;
			try {
			  // Group 3 is null when no port is given; the exception then leaves the default of
			  // 80. ":8080" gives 8080.
			  host_port=Integer.parseInt(REQUEST_PATTERN.stringMatched(3).substring(1));
			} catch (Exception e) {
			  host_port=80;
			}

			// get path
			String path=REQUEST_PATTERN.stringMatched(4);

			// get version
			String version=REQUEST_PATTERN.stringMatched(5);
			
			System.out.println(method);

			// open socket on host
			Socket pipe_out=new Socket(hostname,host_port);
			InputStream p_in=pipe_out.getInputStream();
			PrintWriter p_out=new PrintWriter(pipe_out.getOutputStream());

			if ((p_in==null)||(p_out==null)) {
				System.err.println("Failed to open streams to socket.");
				System.exit(-1);
			}

			// send first line to other end
			p_out.print(method+" "+path+" "+version+"\r\n");

			// pass along any other request headers.
			// until you find an empty line
			int length=0;
			// Headers are copied verbatim up to the blank line that ends them.
			while ((line=s_in.readLine())!=null) {
			  if (line.length()>0) {
			      p_out.print(line+"\r\n");
			      System.out.println(line);
			      // "content-length:" is 15 characters long, so the number starts at offset 15.
			      if (line.toLowerCase().startsWith("content-length:"))
			        length=Integer.parseInt(line.substring(15).trim());
			    } else {
			      // if you have a POST
			      // you need to send additional data: Content-Length characters, maybe no line end
			      if (method.equalsIgnoreCase("POST")) {
			        // A single read may return less than asked, so reading loops until length
			        // characters arrive or the stream ends. The count applies to characters, since
			        // the body comes through the reader.
			        char[] body=new char[length];
			        int n=0, r;
			        while (n<length && (r=s_in.read(body,n,length-n))!=-1) n+=r;
			        line=new String(body,0,n);
				System.out.println(line);
				// This "\r\n" ends the header block before the body is sent.
				p_out.print("\r\n"+line);
			      }
			      break;
			    }
			}
			// when everything is sent, we send
                        // the final characters
			p_out.println("\r\n\r\n");
			p_out.flush();

			System.err.println("Waiting for remote client to send data...");

			// pipe server results back to browser
			try {
			  int r=0;
			  byte[] buf=new byte[4096];
			  // The reply is copied raw until the remote server closes its side.
			  while ((r=p_in.read(buf))!=-1) {
			    s_out.write(buf,0,r);
			    s_out.flush();
			  }
			} catch (IOException e) {
			  System.err.println("Problemo...");
			  e.printStackTrace(System.err);
			}

			// clean up
			p_in.close();
			p_out.close();
			pipe_out.close();
			s_out.close();
			s_in.close();
			pipe_in.close();
			} catch (Exception e) {
			  // A failed request closes only this client's socket, and the loop goes on to accept
			  // the next one.
			  e.printStackTrace();
			  pipe_in.close();
			}
		}
	} catch (Exception e) {
	    e.printStackTrace();
	    // Reached when the port argument is missing or invalid, or the server socket cannot be
	    // opened.
	    System.err.println("Usage: java HttpMirror <port>");
	    return;
	}
}
}
