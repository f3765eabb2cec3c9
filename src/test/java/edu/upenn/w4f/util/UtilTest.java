/*
 * Tests the utilities: Codec round trips, the output of RegularExpression.main, and
 * RetrievalAgent. The agent fetches through HttpMirror, run as a proxy in front of a local echo
 * server, and also reads file URLs.
 */
package edu.upenn.w4f.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class UtilTest {

  @Test
  public void codecEncodesAndDecodes() {
    // Space becomes +, < and newline become lower-case percent escapes, and / and & stay as they
    // are.
    assertEquals("a+b/c&d%3c%0a", Codec.encode("a b/c&d<\n"));
    assertEquals("a b/c&d<\n", Codec.decode(Codec.encode("a b/c&d<\n")));
    // A literal + survives the round trip, so encode must escape it to keep it apart from an
    // encoded space.
    assertEquals("1+1=2", Codec.decode(Codec.encode("1+1=2")));
  }

  @Test
  public void regularExpressionMainPrintsTheRegexItsCodeAndGroupOne() {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      // Group 1 of (a+)b\. in xaab.y is aa; the Regex line shows a+ rewritten, and the Code line
      // doubles each backslash for a Java string.
      RegularExpression.main(new String[] {"(a+)b\\.", "xaab.y"});
    } finally {
      System.setOut(out);
    }
    assertEquals("Regex: (a{1,}(?# <= fast multi))b\\.\nCode: (a{1,}(?# <= fast multi))b\\\\.\n"
        + "String Matched: aa\n", bytes.toString());
  }

  /** A web server on the loopback address that answers with the request it saw. */
  static HttpServer echoServer() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // /old answers 302 with the relative Location new, for the redirect check below.
      if (exchange.getRequestURI().getPath().equals("/old")) {
        exchange.getResponseHeaders().add("Location", "new");
        // Length -1 sends no body.
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
        return;
      }
      byte[] body = exchange.getRequestBody().readAllBytes();
      // The echo is a single line of method, URI with query, and body.
      byte[] page = ("<p>" + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
          + new String(body) + "</p>").getBytes();
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    server.start();
    return server;
  }

  static String read(DataInputStream in) throws Exception {
    // The echo page has no line end, so readLine returns all of it.
    return new BufferedReader(new InputStreamReader(in)).readLine();
  }

  @Test(timeout = 30000)
  public void retrievalAgentThroughHttpMirror() throws Exception {
    HttpServer server = echoServer();
    int web = server.getAddress().getPort();
    int proxy;
    // Binding to port 0 and closing again yields a port number for the mirror to listen on.
    try (ServerSocket s = new ServerSocket(0)) {
      proxy = s.getLocalPort();
    }
    // HttpMirror.main keeps serving, so it runs on a daemon thread that cannot keep the JVM alive.
    Thread mirror = new Thread(() -> HttpMirror.main(new String[] {"" + proxy}));
    mirror.setDaemon(true);
    mirror.start();
    try {
      String base = "http://127.0.0.1:" + web;
      RetrievalAgent agent = new RetrievalAgent("127.0.0.1", proxy);
      DataInputStream page = null;
      // The mirror serves one connection at a time: no probing, only tries.
      for (int i = 0; page == null; i++) {
        try {
          page = agent.GET(base + "/find?q=a+b");
        } catch (java.net.ConnectException e) {
          if (i == 50) throw e;
          Thread.sleep(100);
        }
      }
      assertEquals("<p>GET /find?q=a+b </p>", read(page));
      agent.close();
      // a client that says nothing, a path with no host, a body with no line end
      new Socket("127.0.0.1", proxy).close();
      try (Socket s = new Socket("127.0.0.1", proxy)) {
        s.getOutputStream().write("GET /find HTTP/1.0\r\n\r\n".getBytes());
        // For a path with no host, the mirror closes the connection without a reply.
        assertEquals(-1, s.getInputStream().read());
      }
      try (Socket s = new Socket("127.0.0.1", proxy)) {
        // A host:port target without a scheme is forwarded, along with a body of exactly
        // Content-Length bytes and no line end.
        s.getOutputStream().write(("POST 127.0.0.1:" + web + "/post HTTP/1.0\r\nContent-Length: 3\r\n\r\nabc").getBytes());
        String reply = new String(s.getInputStream().readAllBytes());
        assertTrue(reply, reply.endsWith("<p>POST /post abc</p>"));
      }
      agent = new RetrievalAgent("127.0.0.1", proxy);
      // The value's / is sent as %2F, while = and & are kept.
      assertEquals("<p>POST /post for=x%2Fy&type=title</p>",
          read(agent.POST(base + "/post", "for=x/y&type=title", null)));
      agent.close();
      agent = new RetrievalAgent("127.0.0.1", proxy);
      // The 302 from /old is followed to /new.
      assertEquals("<p>GET /new </p>", read(agent.GET(base + "/old")));
      agent.close();
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void retrievalAgentReadsFileUrls() throws Exception {
    File f = File.createTempFile("w4f", ".html");
    f.deleteOnExit();
    try (FileWriter w = new FileWriter(f)) {
      w.write("<b>local</b>\n");
    }
    // A file: URL is read from disk, with no proxy involved.
    assertEquals("<b>local</b>", read(new RetrievalAgent().GET("file:" + f.getPath())));
  }

}
