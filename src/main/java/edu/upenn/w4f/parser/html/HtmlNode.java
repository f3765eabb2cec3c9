/*
 * Wraps one element of a parsed HTML tree: child 0 of every element is its attribute list, and the
 * element's content children start at index 1, which every method here relies on. The node can
 * rebuild the page as indented source, or as source with PCDATA wrapped in SPAN tags while a
 * shared PathStack tracks the path to each child. It can also gather the text under a node and
 * answer attribute and child-count queries. Its two label searches use an IndexRange to pick the
 * matching nodes, either among direct children or in document order across the tree.
 */
package edu.upenn.w4f.parser.html;

import edu.upenn.w4f.htmlpath.IndexRange;
import edu.upenn.w4f.htmlpath.NoSuchElementException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HtmlNode extends SimpleNode {

    /**
     * True unless the system property "fancy" is set; spanify then uses getPath rather than
     * getFancyPath for its path string.
     */
    static final boolean PLAIN_PATHS
            = (System.getProperty("fancy") == null);

    /**
     * Start of an image tag, deliberately left open so spanify can append an ALT attribute and the
     * closing ">".
     */
    private static String IMAGE
            = "<IMG SRC=\"http://media.example/IMG/wav.gif\"";

    /**
     * Turns on the trace output of the two search methods; it is fixed at false here.
     */
    private static boolean DEBUG_SEARCH = false;

    private static boolean DEBUG
            = System.getProperty("DEBUG") != null;

    public HtmlNode(int i) {
        super(i);
    }

    public HtmlNode(HtmlParser p, int i) {
        super(p, i);
    }

    /**
     * Gets one attribute given its name 
     */
    public String getAttribute(String name) throws NoSuchElementException {
        // Child 0 is assumed to be the attribute list; the list's bare exception is rethrown with
        // the attribute name and this node's label added.
        try {
            return ((HtmlNodeAttlist) jjtGetChild(0)).getAttribute(name);
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(
                    "There is no attribute : " + name
                    + "\nIn node : " + this.toString());
        }
    }

    /**
     * Gets the number of children whose label is given
     * ("ALL" counts every child except the attribute list)
     */
    public String getNumberOf(String label) {
        int counter = 0;
        int numChildren = jjtGetNumChildren();
        // "ALL" skips the attribute list in child 0, so a node with an attribute list and three
        // elements gives "3".
        if (label.equalsIgnoreCase("ALL")) {
            return Integer.toString(numChildren - 1);
        }
        // Starts at 1 so the attribute list is never counted; labels are compared without regard
        // to case.
        for (int i = 1; i < numChildren; i++) {
            HtmlNode child = (HtmlNode) jjtGetChild(i);
            if (child.toString().equalsIgnoreCase(label)) {
                counter++;
            };
        }
        return Integer.toString(counter);
    }

    /**
     * Returns the HTML source, from a node, without adding <SPAN> tags
     */
    public String getSource() {
        return getSource("");
    }

    /**
     * Returns the HTML source, from a node, without adding <SPAN> tags
     */
    public String getSource(String s) {
        String name = this.toString().toUpperCase();
        int max = jjtGetNumChildren();
        // Each level indents one more space than its parent. For a "td" with ALIGN=left and the
        // text Hi, called with "", this gives "\n<TD ALIGN=\"left\" >" then " Hi" then "\n</TD>";
        // the space before ">" comes from the attribute list.
        String result = "\n" + s + "<" + name + " "
                + ((HtmlNode) jjtGetChild(0)).getSource(s + " ") + ">";
        // Void elements such as br or img get no content and no closing tag.
        if (!isBachelor(this.toString())) {
            for (int i = 1; i < max; i++) {
                result += ((HtmlNode) jjtGetChild(i)).getSource(s + " ");
            }
            result += "\n" + s + "</" + name + ">";
        }
        return result;
    }

    /**
     * Computes the <SPAN> tagged version fo the HTML page (recursively)
     */
    public String getSpanifiedSource() {
        return getSpanifiedSource("");
    }

    /**
     * Computes the <SPAN> tagged version fo the HTML page (recursively)
     */
    protected String getSpanifiedSource(String s) {
        // A fresh, empty PathStack makes the paths start at this node.
        return spanify(s, new PathStack());
    }

    /**
     * Computes the <SPAN> tagged version fo the HTML page (recursively)
     */
    protected String spanify(String s, PathStack current) {
        String label = toString();
        int max = jjtGetNumChildren();
        String result = s;
        // getSource() dispatches to the attribute list's own getSource, so this is each attribute
        // followed by a space, or "" when there are none.
        String attlist = ((HtmlNode) jjtGetChild(0)).getSource();
        HtmlNodeAttlist attributes = (HtmlNodeAttlist) jjtGetChild(0);
        try {
            // A named anchor is preceded by the image tag with its name as ALT; an anchor without
            // NAME makes getAttribute throw, and the catch skips the image.
            if (label.equalsIgnoreCase("a")) {
                String anchorName = attributes.getAttribute("NAME");
                result += IMAGE + " ALT=\"" + anchorName + "\">";
            }
        } catch (NoSuchElementException ex) { // simply do nothing
        }

        // The trim drops the trailing space the attribute list adds, and a separating space is put
        // in only when attributes exist.
        result += "<" + label.toUpperCase()
                + ((attlist.length() > 0) ? (" " + attlist.trim()) : attlist.trim())
                + ">\n";

        boolean head_flag = shouldSkipSpan(label, current);
        String depth = (PLAIN_PATHS) ? current.getPath() : current.getFancyPath();
        depth = depth.toLowerCase();
        String key = current.getPath();
        key = key.toLowerCase();

        if (!isBachelor(label)) {
            // A new PathBuilder per element, so the labels it hands out for the children are built
            // from this element's children only.
            PathBuilder status = new PathBuilder();

            for (int i = 1; i < max; i++) {
                HtmlNode kid = ((HtmlNode) jjtGetChild(i));
                String kid_label = kid.toString();
                // The same PathStack is shared by the whole recursion, so each push must be
                // matched by the pop after the child returns, or later siblings would get wrong
                // paths.
                current.push(status.getLabel(kid_label));
                result += kid.spanify(s, current);
                current.pop();
            }
            result += (s + "</" + label.toUpperCase() + ">\n");
        }
        return result;
    }

    ///////////////////////////////////////////////////
    // For spanify debugging : 
    // should we skip the span for a node ?
    //
    private static boolean shouldSkipSpan(String label, PathStack current) {
        // True for the listed page-structure labels, or when a "head" entry is anywhere on the
        // current path.
        return (label.equals("html") || label.equals("head")
                || label.equals("title") || label.equals("meta")
                || label.equals("pcdata") || label.equals("body")
                || current.search("head") > -1);
    }

    boolean isBachelor(String p) {
        // Compares exact lower-case names with equals, so it only matches labels given in lower
        // case.
        return (p.equals("area") || p.equals("base")
                || p.equals("bgsound") || p.equals("br")
                || p.equals("col") || p.equals("embed")
                || p.equals("hr") || p.equals("img")
                || p.equals("input") || p.equals("isindex")
                || p.equals("keygen") || p.equals("link")
                || p.equals("meta") || p.equals("nextid")
                || p.equals("param") || p.equals("spacer")
                || p.equals("wbr"));
    }

    /**
     * Returns the recursive text of a node
     */
    public String getText() {
        String result = new String();
        // Skips child 0, so attribute values never enter the text; PCDATA children supply their
        // content and the rest recurse.
        for (int i = 1; i < jjtGetNumChildren(); i++) {
            result = result + ((HtmlNode) jjtGetChild(i)).getText();
        }
        return result;
    }

    public Vector hierarchicalSearchByLabelAndRange(String label, IndexRange range)
            throws NoSuchElementException {
        Vector result = new Vector();
        int max = jjtGetNumChildren();
        if (DEBUG_SEARCH) {
            System.out.println("hierarchicalSearchByLabelAndRange in node "
                    + this.toString());
        }
        // Only direct children are examined. A range that can take no more values on entry is an
        // error, reported by the throw at the end.
        if (range.mayBeMoreValues()) {
            for (int i = 1; i < max; i++) {
                HtmlNode child = (HtmlNode) jjtGetChild(i);
                // A child is added only while range.getFirstValue() is 0, and every matching child
                // calls range.decrease(), so the range itself counts matches across the loop.
                if (child.toString().equalsIgnoreCase(label)) {
                    // this is a possible node
                    if (range.getFirstValue() == 0) {
                        result.addElement(child);
                    }
                    range.decrease();
                    // Stops at the first point where the range can take no more values, so later
                    // children are not counted.
                    if (!range.mayBeMoreValues()) {
                        break;
                    }
                }
            }
            // The children ran out while the range still needed a match, so the requested index
            // does not exist here.
            if (range.mustBeMoreValues()) {
                throw new NoSuchElementException(
                        "Node \"" + this.toString()
                        + "\" has no child \"" + label
                        + "\" numbered " + range.getFirstValue());
            }
            return result;
        }
        throw new NoSuchElementException(
                "In Node \"" + this.toString()
                + "\"\nIt seems that condition on variable : "
                + range.toString()
                + "\nwhose value is : " + range.valueToString()
                + "\ncould not be matched to find a child \""
                + label + "\"");
    }

    static private void appendVectors(Vector from, Vector to) {
        for (int i = 0; i < from.size(); i++) {
            // Adds each element of from at the end of to, keeping their order.
            to.insertElementAt(from.elementAt(i), to.size());
        }
    }

    public Vector sequentialSearchByLabelAndRange(String label, IndexRange range)
            throws NoSuchElementException {
        // Starts at this node's own children and lets the search climb to ancestors, so it finds
        // matches after this node in document order.
        return sequentialSearchByLabelAndRange(label, range, null, true);
    }

    // for sequentialSearchByLabelAndRange(String, IndexRange) :
    //  the third argument is always null
    //  and the fourth is always true
    public Vector sequentialSearchByLabelAndRange(
            String label, IndexRange range,
            HtmlNode child, boolean searchInParent)
            throws NoSuchElementException {
        if (DEBUG_SEARCH) {
            System.out.println("\nsequentialSearchByLabelAndRange in node "
                    + this.toString());
            System.out.println("\tlooking for : " + label);
            System.out.println("\ton range : " + range.toString());
            System.out.println("\twhose current value is : "
                    + range.currentValueToString());
            System.out.println("\tmayBeMoreValues : " + range.mayBeMoreValues());
            if (child != null) {
                System.out.println("\tCalled by child : " + child.toString());
            } else {
                System.out.println("\tNOT Called by child");
            }

            if (searchInParent) {
                System.out.println("\tMay look for parent");
            } else {
                System.out.println("\tMay NOT look for parent");
            }
        }

        // Search order is pre-order: a matching child is counted before anything inside it, and
        // then its descendants are scanned before its next sibling.
        if (range.mayBeMoreValues()) {
            Vector result = new Vector();
            int max = jjtGetNumChildren();
            int i = 1;

            // if we were called by a child
            if (child != null) {
                // we first need to determine the index of that child
                for (i = 1; ((i < max) && (jjtGetChild(i) != child)); i++) ;
                // The child is looked for by identity; not finding it means the caller passed a
                // node whose parent is not this node.
                if (i >= max) {
                    throw new NoSuchElementException(
                            "sequentialSearchByLabelAndRange should never "
                            + "be called with a \"child\" argument that "
                            + "is not one of his children");
                }
                // Resumes just after the calling child, so nodes already scanned inside that child
                // are not visited twice.
                i++;
                // WARNING: here we increase i by one
            }

            for (; i < max; i++) {
                // WARNING: here we started at i or 1 !!!

                // fetch the child
                HtmlNode the_child = (HtmlNode) jjtGetChild(i);
                if (DEBUG_SEARCH) {
                    System.out.println(" child : " + the_child.toString());
                }

                // if matches
                if (the_child.toString().equalsIgnoreCase(label)) {
                    // As in the hierarchical search, only matches reached while getFirstValue() is
                    // 0 are kept, and each match moves the range on.
                    if (range.getFirstValue() == 0) {
                        result.insertElementAt(the_child, result.size());
                    }
                    range.decrease();
                    if (!range.mayBeMoreValues()) {
                        return result;
                    }
                }
                // in any case we start scanning the_child
                if (DEBUG_SEARCH) {
                    System.out.println(
                            "Exploring child :" + the_child);
                }
                // The descendants are searched with searchInParent false, so the recursion stays
                // inside this child and does not climb back up.
                Vector only_way = the_child.sequentialSearchByLabelAndRange(
                        label, range,
                        null, false);
                if (DEBUG_SEARCH) {
                    System.out.println(
                            "Found " + only_way.size() + " results");
                }
                if (only_way.size() != 0) {
                    appendVectors(only_way, result);
                    if (!range.mayBeMoreValues()) {
                        return result;
                    }
                }

            }
            if (searchInParent) {
                HtmlNode parent = (HtmlNode) jjtGetParent();
                if (parent != null) {
                    if (DEBUG_SEARCH) {
                        System.out.println(" no more child : looking for parent");
                    }
                    // Climbing passes this node as the child, so the parent continues with this
                    // node's next sibling; results from there are appended after the ones found
                    // here.
                    appendVectors(
                            parent.sequentialSearchByLabelAndRange(
                            label, range,
                            this, true),
                            result);
                    // if there still more values then we are in trouble
                    // This should still be found in the parent call !!!
                    if (range.mustBeMoreValues()) {
                        System.out.println(
                                "HtmlNode.sequentialSearchByLabelAndRange:"
                                + "\nThere must be an error, this should not happen");
                    }

                    return result;
                }
                // otherwise, there is no parent
                if (range.mustBeMoreValues()) {
                    // At the root, with no parent left, a range that still needs a match means the
                    // document has too few such tags.
                    throw new NoSuchElementException(
                            "No tag " + label
                            + " numbered " + range.getFirstValue());
                }
                return result;
            }
            return result;
        }
        // there should still be values
        throw new NoSuchElementException(
                "In Node \"" + this.toString()
                + "\"\nIt seems that condition on variable : "
                + range.toString()
                + "\nwhose current value is : " + range.valueToString()
                + "\ncould not be matched to find a child \""
                + label + "\"");
    }

    //////////////////////////////////////////////////////////////////////////
    // DEBUGGING & TEST
    //////////////////////////////////////////////////////////////////////////
    public void dump() {
        dump("--");
    }

    ////////////////////////////////////////////////
    // Adding and removing attrbutes from the html root
    public void addAttributes(Hashtable table) {
        // Only the node whose type name is "html" may take extra attributes.
        if (!HtmlParserTreeConstants.jjtNodeName[id].equalsIgnoreCase("html")) {
            throw new RuntimeException(
                    "Attempt to add attributes to a node: "
                    + HtmlParserTreeConstants.jjtNodeName[id]
                    + " which is not the root !");
        }
        // A null table is a no-op, and the existing attribute list is left as it is.
        if (table == null) {
            return;
        }
        int max = table.size();
        Enumeration keys = table.keys();
        SimpleNode attlist = new HtmlNodeAttlist();
        attlist.jjtSetParent(this);
        while (keys.hasMoreElements()) {
            // Slots are filled from the end down to 0, so the attributes end up in reverse order
            // of the table's key enumeration.
            max--;
            String key = (String) keys.nextElement();
            String attr = (String) table.get(key);
            Node attr_node = new HtmlNodeAttribute(key, attr);
            attlist.jjtAddChild(attr_node, max);
        }
        // Put at child slot 0, where every other method reads the attribute list.
        jjtAddChild(attlist, 0);

    }

    ////////////////////////////////////////////////
}
