/*
 * Holds the attributes of one element and is always child 0 of that element, with
 * HtmlNodeAttribute nodes as its own children from index 0. It answers attribute lookups by name,
 * ignoring case. It also renders the attributes as source text, both for plain source and inside
 * the span-tagged output, with no path or span added.
 */
package edu.upenn.w4f.parser.html;

import edu.upenn.w4f.htmlpath.NoSuchElementException;

public class HtmlNodeAttlist extends HtmlNode {

    private final static boolean DEBUG = false;

    /**
     * Type id handed to the superclass constructor.
     */
    public static final int HtmlNodeAttlist = -1;

    public HtmlNodeAttlist() {
        super(HtmlNodeAttlist);
    }

    public String toString() {
        return "attlist";
    }

    public void dump(String prefix) {
        System.out.println(prefix + this.toString());
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                // Every child is assumed to be an attribute node; null slots are skipped.
                HtmlNodeAttribute n = (HtmlNodeAttribute) children[i];
                if (n != null) {
                    n.dump(prefix + " ");
                }
            }
        }
    }

    /**
     * Gets one attribute given its name
     */
    public String getAttribute(String name) throws NoSuchElementException {
        // "all" in any case lists every attribute, e.g. "href=x ; target=_top ; ", so an attribute
        // really named "all" cannot be fetched by name.
        if (name.equalsIgnoreCase("all")) {
            String result = new String();
            for (int i = 0; i < jjtGetNumChildren(); i++) {
                HtmlNodeAttribute child = (HtmlNodeAttribute) jjtGetChild(i);
                result += (child.getLabel() + "=" + child.getValue() + " ; ");
            }
            return result;
        }
        // The first attribute whose label matches wins, and its value comes back without
        // surrounding quotes.
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            HtmlNodeAttribute child = (HtmlNodeAttribute) jjtGetChild(i);
            if (child.getLabel().equalsIgnoreCase(name)) {
                return child.getValue();
            }
        }
        if (DEBUG) {
            System.out.println("There is no attribute : " + name);
        }
        // Callers are expected to catch this at once; HtmlNode.getAttribute rethrows it with the
        // attribute name.
        throw new NoSuchElementException(
                "Exception in getAttribute : should be catched as soon as it is thrown");
    }

    /**
     * Returns no text
     */
    public String getText() {
        return "";
    }

    /**
     * Returns the source: this simply binds attributes
     * Called by HtmlNode.getSource
     */
    public String getSource(String s) {
        String result = new String();
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            // The indentation prefix is ignored; each attribute is followed by one space, which
            // HtmlNode trims when tagging with spans.
            result += ((HtmlNode) jjtGetChild(i)).getSource() + " ";
        }
        return result;
    }

    // same as getSource: attributes get no span
    public String spanify(String s, PathStack current) {
        String result = new String();
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            result += ((HtmlNode) jjtGetChild(i)).getSource() + " ";
        }
        return result;
    }

}
