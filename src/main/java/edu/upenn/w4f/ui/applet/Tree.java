/*
 * Provides a scrollable panel holding a JTree over a DefaultTreeModel rooted at "NSL Root". Nodes
 * are appended under the root or under any given node through the shared model, so the view
 * updates on each insertion. main opens a demo window with three countries and one city.
 */
package edu.upenn.w4f.ui.applet;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * <p>Tree</p>
 */
public class Tree extends JPanel
{
  protected DefaultMutableTreeNode rootNode;
  protected DefaultTreeModel treeModel;
  protected JTree tree;
  private Toolkit toolkit = Toolkit.getDefaultToolkit();

  /** ------------------------------------------------------------ **/
  /** ----------------------     Constructors    ----------------------- **/
  /** ------------------------------------------------------------ **/
  public Tree()
  {
    super();
    rootNode = new DefaultMutableTreeNode("NSL Root");
    treeModel = new DefaultTreeModel(rootNode);
    tree = new JTree(treeModel);
    // Expand handles are drawn for the root's children too, so top-level nodes can be collapsed.
    tree.setShowsRootHandles(true);
    JScrollPane scrollPane = new JScrollPane(tree);
    // One row with any number of columns lets the single scroll pane fill the whole panel.
    setLayout(new GridLayout(1, 0));
    add(scrollPane);
  }

  /** ------------------------------------------------------------ **/
  /** ----------------------     Mutators    ----------------------- **/
  /** ------------------------------------------------------------ **/
  public static final DefaultMutableTreeNode addChild(DefaultTreeModel model, DefaultMutableTreeNode parent, Object child)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
    // The new node goes after parent's last child, and insertNodeInto makes the model notify the
    // JTree.
    model.insertNodeInto(node, parent, parent.getChildCount());
    return node;
  }

  public DefaultMutableTreeNode addChild(Object child)
  {
    return addChild(treeModel, rootNode, child);
  }

  public DefaultMutableTreeNode addChild(DefaultMutableTreeNode parent, Object child)
  {
    return addChild(treeModel, parent, child);
  }

  public static void main(String[] args)
  {
    JFrame frame = new JFrame("W4F");
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing the window ends the whole JVM.
        System.exit(0);
      }
    });
    Tree tree = new Tree();
    DefaultMutableTreeNode tmp;
    tmp = tree.addChild("France");
    tmp = tree.addChild("Italy");
    tmp = tree.addChild("Spain");
    // tmp holds the last node returned, so Madrid is placed under Spain.
    tree.addChild(tmp, "Madrid");
    // The content pane uses BorderLayout by default, so "Center" lets the panel take all spare
    // space.
    frame.getContentPane().add("Center", tree);
    frame.pack();
    frame.setVisible(true);
  }

}
