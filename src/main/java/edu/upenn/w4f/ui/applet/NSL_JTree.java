/*
 * Shows nested string lists, plain objects, arrays or the public fields of an object as a Swing
 * JTree under one labelled root. Public addChild overloads choose a case by runtime type and pass
 * it to private static overloads. Those overloads insert through the shared DefaultTreeModel, so a
 * displayed tree sees each new node.
 */
package edu.upenn.w4f.ui.applet;

import edu.upenn.w4f.nsl.NSL_List;
import edu.upenn.w4f.nsl.NSL_String;
import edu.upenn.w4f.nsl.NestedStringList;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * <p>The visual NSL object for Java.</p>
 */
public class NSL_JTree
{
  private JTree tree;
  private DefaultMutableTreeNode root;
  private DefaultTreeModel model;

  /** ------------------------------------------------------------ **/
  /** ----------------------     Constructors    ----------------------- **/
  /** ------------------------------------------------------------ **/
  public NSL_JTree(String label)
  {
    root = new DefaultMutableTreeNode(label);
    model = new DefaultTreeModel(root);
    tree = new JTree(model);
  }

  public JTree getTree()
  {
    return tree;
  }

  /** ------------------------------------------------------------ **/
  /** ----------------------     Mutators    ----------------------- **/
  /** ------------------------------------------------------------ **/
  public void rename(String label)
  {
    root.setUserObject(label);
  }

  public void clear()
  {
    root.removeAllChildren();
    model.reload();
  }

  /**
   * A list's elements go straight under the root with no wrapper node, and the root is returned. A
   * string or null adds one leaf and returns it, and any other subtype adds nothing.
   */
  public DefaultMutableTreeNode addChild(NestedStringList l)
  {
    if (l instanceof NSL_List)
      return addChild(model, root, (NSL_List) l);
    else
    if (l instanceof NSL_String || l == null)
      return addChild(model, root, (NSL_String) l);

    return root;
  }
  
  /**
   * Hangs l under a new root child labelled label. For a list the label node is returned, and for
   * a string or null the new leaf.
   */
  public DefaultMutableTreeNode addChild(String label, NestedStringList l)
  {
    DefaultMutableTreeNode parent = addChild(model, root, label);

    if (l instanceof NSL_List)
      return addChild(model, parent, (NSL_List) l);
    else
    if (l instanceof NSL_String || l == null)
      return addChild(model, parent, (NSL_String) l);

    return parent;
  }

  public DefaultMutableTreeNode addChild(String label, Object v)
  {
    // null is shown as a NestedStringList would be. An array adds one leaf per element under
    // the label node, and then the root is returned, not the label node.
    if (v instanceof NestedStringList || v == null)
      return addChild(label, (NestedStringList) v);
    else
    {
      DefaultMutableTreeNode parent = addChild(model, root, label);
    
      // A non-array value becomes one leaf whose text comes from its toString, and that leaf is
      // returned.
      if (!v.getClass().isArray())
        return addChild(model, parent, v);

      int size = Array.getLength(v);

      for (int i=0; i<size; i++)
      {
        // Array.get returns Object, so each element, even a nested list, becomes a single toString
        // leaf and is not expanded.
        addChild(model, parent, Array.get(v, i));
      }
    }

    return root;
  }

  private static final DefaultMutableTreeNode addChild(DefaultTreeModel model, DefaultMutableTreeNode parent, Object child)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
    // Going through the model, not parent.add, makes it fire an insertion event so the JTree
    // redraws.
    model.insertNodeInto(node, parent, parent.getChildCount());
    return node;
  }

  private static final DefaultMutableTreeNode addChild(DefaultTreeModel model, DefaultMutableTreeNode parent, String child)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
    model.insertNodeInto(node, parent, parent.getChildCount());
    return node;
  }

  private static DefaultMutableTreeNode addChild(DefaultTreeModel model, DefaultMutableTreeNode parent, NSL_String l)
  {
    String label = "";
    if (l == null)
      label = "null";
    else
      label = l.toString();

    return addChild(model, parent, label);
  }

  /**
   * Returns the node it was given. A nested list gets an empty-labelled node holding its elements,
   * so (a, (b, c)) yields leaf a plus a "" node with leaves b and c.
   */
  private static DefaultMutableTreeNode addChild(DefaultTreeModel model, DefaultMutableTreeNode node, NSL_List l)
  {
    int size = l.size();
    NestedStringList elt = null;

    for (int i=0; i<size; i++)
    {
      elt = l.elementAt(i);

      if (elt instanceof NSL_List)
        addChild(model, addChild(model, node, ""), (NSL_List) elt);
      else
        addChild(model, node, (NSL_String) elt);
    }

    return node;
  }

  /** Adds a child for each public field of the given object **/
  public void build(Object m)
  {
    // getFields includes inherited public fields, in no guaranteed order, and each becomes a node
    // named after the field.
    Field fields[] = m.getClass().getFields();
    int size = fields.length;

    for (int i=0; i<size; i++)
    {
      String attr_name = fields[i].getName();

      try
      {
        addChild(attr_name, fields[i].get(m));
      }
      catch (IllegalAccessException e)
      {
        // An unreadable field is reported and skipped, and the loop goes on.
        e.printStackTrace();
      }
    }
  }

}
