/*
 * Runs the w4f command line as a separate java process in a temp folder, as a user would. Setup
 * starts an HTTP server, writes a wrapper spec and a Movie class, and has w4f generate and compile
 * Movies. The tests load Movies, call its retrieval methods against the server and check the
 * extracted fields, then check -createdoc and the other options' messages. compileWrapper runs
 * first, because every test relies on its server and folder.
 */
package edu.upenn.w4f.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The w4f command line, run as a user runs it: a java process with CLASSPATH set, in a folder. */
public class W4fTest {

  static File dir;
  static HttpServer server;

  /**
   * %s receives the query or body the server saw, so the h1 text shows what a retrieval sent.
   */
  static final String GET_PAGE = "<html><body><h1>%s</h1><a href=\"/m/1\">Casablanca</a> "
      + "<a href=\"/m/2\">Vertigo</a><table><tr><td><b>Year</b><td>1942<tr><td><b>Genre</b>"
      + "<a href=\"/g\">Drama</a><a href=\"/g\">War</a></table></body></html>";
  /**
   * The POST page has no table and a single link.
   */
  static final String POST_PAGE = "<html><body><h1>%s</h1><p>posted</p><a href=\"/m/3\">Rope</a>";

  /**
   * %1$s is the server base in all three URLs. genre has two rules: the results show the p rule
   * applying on the POST page and the Genre-cell rule on the GET page, and generation warns about
   * it.
   */
  static final String WRAPPER = "SCHEMA {\n  String[] titles ;\n  int count ;\n  Movie first ;\n}\n"
      + "RETRIEVAL_RULES {\n  find(String title)\n    METHOD: GET ;\n    URL: \"%1$s/find\" ;\n"
      + "    PARAM: \"title\" = title, \"lang\" = \"en\" ;\n  search(String what, int n)\n    METHOD: POST ;\n"
      + "    URL: \"%1$s/search\" ;\n    PARAM: \"for\" = what, \"n\" = n ;\n"
      + "  all()\n    METHOD: GET ;\n    URL: \"%1$s/all\" ;\n}\n"
      + "<XML_MAPPING>\n  movies = .movies*.title ;\n</XML_MAPPING>\n"
      + "EXTRACTION_RULES {\n  query = html.body.h1[0].txt ;\n  titles = html.body->a[*].txt ;\n"
      + "  count = html.body.table[0].getNumberOf(tr) ;\n  first = html.body->a[0].getAttr(href) ;\n"
      + "  genre = html.body.p[0].txt ;\n"
      + "  genre = html.body->td[i:0].a[*].txt where html.body->td[i].b[0].txt = \"Genre\" ;\n}\n"
      + "JAVAHEAD {\nimport java.math.BigInteger ;\n}\n"
      + "JAVACODE {\n  public static String mapping() { return movies + \" \" + BigInteger.ONE ; }\n}\n";

  @BeforeClass
  public static void compileWrapper() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // Both the raw query and the body are still URL-encoded.
      boolean get = exchange.getRequestMethod().equals("GET");
      String seen = get ? exchange.getRequestURI().getRawQuery()
          : new String(exchange.getRequestBody().readAllBytes());
      byte[] page = String.format(get ? GET_PAGE : POST_PAGE, seen).getBytes();
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    server.start();
    dir = Files.createTempDirectory("w4f").toFile();
    // Movie is the schema's user type; its constructor receives the extracted value, here an href.
    write("Movie.java", "public class Movie {\n  String href ;\n  public Movie(edu.upenn.w4f.nsl.NestedStringList n) "
        + "{ href = n.toString() ; }\n  public String toString() { return \"Movie \" + href ; }\n}\n");
    write("Movies.w4f", String.format(WRAPPER, "http://127.0.0.1:" + server.getAddress().getPort()));
    // -nojava takes the name without .w4f; the output must open with the genre warning and end
    // with compiling and removing Movies.java.
    String out = run("-nojava", "Movies");
    assertTrue(out, out.startsWith("Generating code : Movies.java ... Warning : the different rules for variable : genre"));
    assertTrue(out, out.endsWith("Compiling       : Movies.java ... ok\nRemoving Movies.java\n"));
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  static void write(String name, String text) throws Exception {
    Files.write(new File(dir, name).toPath(), text.getBytes());
  }

  static String run(String... args) throws Exception {
    // CLASSPATH holds the folders or jars of the w4f and Regex classes, plus "." so the child
    // finds Movie and Movies in dir.
    String cp = new File(w4f.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
        + new File(com.stevesoft.pat.Regex.class.getProtectionDomain().getCodeSource().getLocation().toURI())
        + File.pathSeparator + ".";
    String[] command = new String[args.length + 2];
    command[0] = System.getProperty("java.home") + "/bin/java";
    command[1] = "edu.upenn.w4f.util.w4f";
    System.arraycopy(args, 0, command, 2, args.length);
    // stderr is merged into stdout, so run returns everything the child printed.
    ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
    pb.environment().put("CLASSPATH", cp);
    Process p = pb.start();
    // All output is read before waitFor, so a full pipe cannot stall the child.
    String out = new String(p.getInputStream().readAllBytes());
    p.waitFor();
    return out;
  }

  static Object field(Object o, String name) throws Exception {
    return o.getClass().getField(name).get(o);
  }

  @Test
  public void compiledWrapperRetrievesAndExtracts() throws Exception {
    // Waits up to 50 times 100 ms for Movies.java to be gone before asserting that it was removed.
    for (int i = 0; i < 50 && new File(dir, "Movies.java").exists(); i++) {
      Thread.sleep(100);
    }
    assertFalse(new File(dir, "Movies.java").exists());
    // With the test's loader as parent, Movies resolves the w4f classes and Movie from dir.
    Class movies = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader()).loadClass("Movies");

    Object got = movies.getMethod("find", String.class).invoke(null, "a b");
    // The space in the title is sent as +, and the fixed lang parameter follows it.
    assertEquals("title=a+b&lang=en", field(got, "query").toString());
    // -> collects all four links, the Genre cell's included.
    assertArrayEquals(new String[] {"Casablanca", "Vertigo", "Drama", "War"}, (String[]) field(got, "titles"));
    // Two rows in the table; the int field comes back boxed.
    assertEquals(2, field(got, "count"));
    // The first link's href wrapped in Movie.
    assertEquals("Movie /m/1", field(got, "first").toString());
    assertEquals("[ Drama, War ]", field(got, "genre").toString());
    assertTrue(got.toString(), got.toString().contains("count : 2\n"));

    Object posted = movies.getMethod("search", String.class, int.class).invoke(null, "x/y z", 5);
    // / is sent as %2F and the space as +; the int n goes out as 5.
    assertEquals("for=x%2Fy+z&n=5", field(posted, "query").toString());
    assertArrayEquals(new String[] {"Rope"}, (String[]) field(posted, "titles"));
    // The POST page has no table, and count is 0.
    assertEquals(0, field(posted, "count"));
    assertEquals("posted", field(posted, "genre").toString());

    // a rule without PARAM sends no query
    assertEquals("null", field(movies.getMethod("all").invoke(null), "query").toString());
    // movies prints its template syntax, and BigInteger comes from the JAVAHEAD import.
    assertEquals(".movies*.title 1", movies.getMethod("mapping").invoke(null));
  }

  @Test
  public void createdocReplacesWrapperCalls() throws Exception {
    // One tag reads a single field, the other a whole result; n is given as the string "2".
    write("t.txt", "Count: <WRAPPER>Movies.find(\"a\").count</WRAPPER>\n<WRAPPER>Movies.search(\"q\", \"2\")</WRAPPER>end");
    // With an output file given, nothing is printed.
    assertEquals("", run("-createdoc", "t.txt", "out.txt"));
    String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()));
    // A field tag is replaced by its value and a whole result by its field lines; text outside the
    // tags is kept.
    assertTrue(out, out.startsWith("Count: 2\n"));
    assertTrue(out, out.contains("titles : [ Rope ]\n") && out.contains("query : for=q&n=2\n") && out.endsWith("end"));
    assertTrue(run("-createdoc", "none.txt", "out.txt").startsWith("Cannot find file : none.txt"));
  }

  @Test
  public void commandLineMessages() throws Exception {
    // With no arguments, the usage is printed.
    assertTrue(run().contains("w4f -createdoc <template file> <output file>"));
    assertTrue(run("-v").startsWith("Version 1.03"));
    assertTrue(run("Nothing").contains("Could not find file Nothing.w4f"));
    assertTrue(run("a", "b").startsWith("Too many parameters for the creation of a wrapper"));
    assertTrue(run("-createdoc", "t.txt").startsWith("Missing output file"));
    write("Bad.w4f", "SCHEMA {\n  int ;\n}\nRETRIEVAL_RULES {\n}\nEXTRACTION_RULES {\n}\n");
    assertTrue(run("Bad").contains("Encountered \";\" at line 2"));
    write("page.html", "<title>T</title><h1 CLASS=\"x\" id=y>Hi</h1>");
    // -parse prints one dash per level, attributes under attlist, and a quoted value with its
    // quotes.
    assertTrue(run("-parse", "page.html").contains("--html\n-- attlist\n-- title\n--  attlist\n--  pcdata: T\n"
        + "-- h1\n--  attlist\n--   class : \"x\"\n--   id : y\n--  pcdata: Hi\n"));
    assertTrue(run("-spanify", "page.html").contains("TITLE=\"html.h1[0].pcdata[0].txt\">\nHi"));
    // With an output file, -spanify writes there and prints nothing.
    assertEquals("", run("-spanify", "page.html", "span.html"));
    String span = new String(Files.readAllBytes(new File(dir, "span.html").toPath()));
    assertTrue(span, span.contains("TITLE=\"html.h1[0].pcdata[0].txt\">\nHi"));
    assertTrue(run("-parse", "none.html").startsWith("Cannot find file : none.html"));
    assertTrue(run("-spanify", "none.html").startsWith("Cannot open file or URL : none.html"));
  }

}
