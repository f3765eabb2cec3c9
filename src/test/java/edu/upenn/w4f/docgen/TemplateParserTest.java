package edu.upenn.w4f.docgen;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import org.junit.Test;

public class TemplateParserTest {

  public static class W {
    public String[] titles;
    public static W find(String a, String b) { W w = new W(); w.titles = new String[] { a, b }; return w; }
    public String toString() { return "W" + titles.length; }
  }

  @Test
  public void process() throws Exception {
    File dir = Files.createTempDirectory("tp").toFile();
    File in = new File(dir, "t.txt"), out = new File(dir, "o.txt");
    String w = "edu.upenn.w4f.docgen.TemplateParserTest$W.find(\"x, (y)\", \"z\")";
    Files.writeString(in.toPath(), "<p>\n<WRAPPER>" + w + ".titles</WRAPPER> <WRAPPER> " + w + " </WRAPPER>\n</p>");
    TemplateParser.process(in.getPath(), out.getPath());
    assertEquals("<p>\n[ x, (y),\n  z ] W2\n</p>", Files.readString(out.toPath()));
    try {
      TemplateParser.process(new File(dir, "none").getPath(), out.getPath());
      fail();
    } catch (FileNotFoundException e) {
    }
  }

}
