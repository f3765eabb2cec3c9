package edu.upenn.w4f.parser.html;

public class HtmlNodePCDATA extends HtmlNode {

    String value;

    public static final int HtmlNodePCDATA = -1;

    public HtmlNodePCDATA(String s) {
        super(HtmlNodePCDATA);
        value = s;
    }

    public String toString() {
        return "pcdata";
    }

    public void dump(String prefix) {
        System.out.println(prefix + this.toString() + ": " + value);
    }

    /**
     * Returns the HTML source
     * In this case, simply returns the content
     */
    public String getSource(String s) {
        return s + value;
    }

    /**
     * Wraps the content in a <SPAN>, except inside the head
     */
    public String spanify(String s, PathStack current) {
        StringBuffer result = new StringBuffer();
        String key = current.getPath();
        // No SPAN anywhere below head[0]; elsewhere the TITLE is "html." followed by the
        // lowercased path and ".txt".
        boolean inHead = current.search("head[0]") > -1;
        if (!inHead) {
            result.append("\n<SPAN CLASS=W4F TITLE=\"html." + key.toLowerCase() + ".txt\">\n");
        }
        // Resolves to getSource(""), so the content is written without indentation.
        result.append(getSource());
        if (!inHead) {
            result.append("\n</SPAN>");
        }
        return result.toString();
    }

    /**
     * Returns the text i.e. the content of the PCDATA
     */
    public String getText() {
        return value;
    }

    /**
     * No <PCDATA> attribute
     */
    public String getAttribute(String label) {
        return null;
    }

}
