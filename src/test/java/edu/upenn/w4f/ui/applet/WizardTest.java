/*
 * Drives the Swing Wizard without showing it. A help menu item loads an example, its URLs are
 * pointed at a local HTTP server, and the first action item tests the wrapper; show renders the
 * resulting JTree as text. The Tree demo window and NSL_JTree.build are checked too.
 */
package edu.upenn.w4f.ui.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import edu.upenn.w4f.nsl.NSL_List;
import edu.upenn.w4f.nsl.NSL_String;
import edu.upenn.w4f.nsl.NestedStringList;
import java.awt.Component;
import java.awt.Frame;
import java.net.InetSocketAddress;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import org.junit.Test;

/** Runs under a display (xvfb-run): the Wizard is a JFrame, never shown here. */
public class WizardTest {

  /** A node as label[child, child]. */
  static String show(TreeNode n) {
    // Unlabelled root and list nodes have a null user object, printed as "null".
    String s = String.valueOf(((DefaultMutableTreeNode) n).getUserObject());
    for (int i = 0; i < n.getChildCount(); i++)
      s += (i == 0 ? "[" : ", ") + show(n.getChildAt(i)) + (i == n.getChildCount() - 1 ? "]" : "");
    return s;
  }

  /** A page whose links and texts carry the method and the query or body that arrived. */
  static HttpServer server() throws Exception {
    // Port 0 lets the system choose a free port, read back later through getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      String m = ex.getRequestMethod();
      // A POST's data is in its body and a GET's in the raw query, so the page echoes whichever
      // arrived.
      String in = m.equals("POST") ? new String(ex.getRequestBody().readAllBytes())
          : ex.getRequestURI().getRawQuery();
      // The second link's href and the Genre cell's second a both carry the method and input, so
      // the tree shows what the example sent.
      byte[] page = ("<html><body><dl><dt><a href=\"/one\">1</a></dl><dl><dt><a href=\"/" + m
          + "?" + in + "\">2</a></dl><table><tr><td><b>Genre</b> <a>Drama</a> <a>" + m + " "
          + in + "</a></td></tr></table></body></html>").getBytes();
      ex.sendResponseHeaders(200, page.length);
      ex.getResponseBody().write(page);
      ex.close();
    });
    server.start();
    return server;
  }

  /** Help's example i (0 GET, 1 POST), its URL pointed at the server, then "Test wrapper". */
  static String run(Wizard w, int example, String base, String path) {
    // doClick(0) fires the menu action at once, with no pressed-state delay.
    w.menuHelp.getItem(example).doClick(0);
    // Every http URL in the example, up to its closing quote, is replaced by the server base.
    w.textSource.setText(w.textSource.getText().replaceAll("http://[^\"]*", base));
    if (path != null) w.textPath.setText(path);
    w.menuAction.getItem(0).doClick(0);
    return show((TreeNode) w.jTree.getModel().getRoot());
  }

  @Test
  public void testWrapperFillsTheTreeByGetAndPost() throws Exception {
    HttpServer server = server();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
      Wizard w = new Wizard();
      // Example 0 yields link targets, the second one showing the GET query it sent.
      assertEquals("null[null[/one, /GET?q=%22Web+Wrapper+Factory%22]]", run(w, 0, base, null));
      // Example 1 yields the a texts of the Genre cell, the second one showing the POST body.
      assertEquals("null[null[Drama, POST for=As+Good+As+it+Gets&type=title]]",
          run(w, 1, base, null));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void ruleThatFindsNothingShowsTheReason() throws Exception {
    HttpServer server = server();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
      Wizard w = new Wizard();
      // A path that matches nothing and a truncated rule each give an Error root with its reason
      // below.
      assertEquals("Error !!![Reason:[Empty tree]]", run(w, 0, base, "x = html.body->form[0].txt;"));
      assertEquals("Error !!![Reason:[Error with extraction rule]]",
          run(w, 1, base, "x = html.body->"));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void treeDemoShowsCountriesAndMadrid() {
    // Tree.main opens a window; the loop finds the visible frame whose only content is a Tree, and
    // disposes of it.
    Tree.main(new String[0]);
    for (Frame f : Frame.getFrames()) {
      Component[] c = ((JFrame) f).getContentPane().getComponents();
      if (f.isVisible() && c.length == 1 && c[0] instanceof Tree) {
        f.dispose();
        assertEquals("NSL Root[France, Italy, Spain[Madrid]]", show((TreeNode) ((Tree) c[0]).tree.getModel().getRoot()));
        return;
      }
    }
    fail("no Tree window");
  }

  /**
   * Public fields of several kinds: a string array, a nested list, an int and a null string.
   */
  public static class Movie {
    public String[] titles = {"Casablanca", "Vertigo"};
    public NestedStringList cast = new NSL_List();
    public int year = 1942;
    public String director;
  }

  @Test
  public void buildAddsAChildPerPublicField() {
    Movie m = new Movie();
    NSL_List pair = new NSL_List();
    pair.addElement(new NSL_String("Rick"));
    pair.addElement(new NSL_String("Ilsa"));
    ((NSL_List) m.cast).addElement(new NSL_String("Bogart"));
    ((NSL_List) m.cast).addElement(pair);
    NSL_JTree t = new NSL_JTree("movie");
    t.build(m);
    // Each public field becomes a child named after it; elements of arrays and lists become
    // children, a nested list an unlabelled node, and null a null child.
    assertEquals("movie[titles[Casablanca, Vertigo], cast[Bogart, [Rick, Ilsa]], year[1942], director[null]]",
        show((TreeNode) t.getTree().getModel().getRoot()));
  }

}
