/*
 * Leaf of the attribute list that keeps one attribute's label and its value as given, with or
 * without surrounding double quotes. It returns the value unquoted for lookups and renders it
 * quoted for source output; it has no text and no attributes of its own.
 */
package edu.upenn.w4f.parser.html;

public class HtmlNodeAttribute extends HtmlNode {

    private String label;
    private String value;

    public static final int HtmlNodeAttribute = -1;

    public HtmlNodeAttribute(String label, String value) {
        super(HtmlNodeAttribute);
        this.label = label;
        this.value = value;

    }

    public String toString() {
        return label;
    }

    public String getValue() {
        // A value starting with a quote loses its first and last characters, e.g. "\"left\"" gives
        // "left".
        if (value.startsWith("\"")) {
            return value.substring(1, value.length() - 1);
        } else {
            return value;
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * no text inside an attribute
     */
    public String getText() {
        return "";
    }

    public void dump(String prefix) {
        System.out.println(prefix + label + " : " + value);
    }

    /**
     * Returns the source: side effect : add the " if necessary
     * BEWARE: what if there are <, > or " inside a value !
     */
    public String getSource(String s) {
        // The label is upper-cased and the quotes are added when missing, e.g. align with left
        // gives ALIGN="left"; the indentation prefix is ignored.
        if (value.startsWith("\"")) {
            return label.toUpperCase() + "=" + value;
        } else {
            return label.toUpperCase() + "=" + "\"" + value + "\"";
        }
    }

    public String spanify(String s, PathStack current) {
        return getSource(s);
    }

    /**
     * Returns no attribute
     */
    public String getAttribute(String label) {
        return null;
    }

}
