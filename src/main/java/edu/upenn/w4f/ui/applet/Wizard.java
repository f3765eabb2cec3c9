package edu.upenn.w4f.ui.applet;

import edu.upenn.w4f.codegen.RetrievalRule;
import edu.upenn.w4f.codegen.RetrievalRulesParser;
import edu.upenn.w4f.htmlpath.ExtractionRule;
import edu.upenn.w4f.htmlpath.HtmlPathParser;
import edu.upenn.w4f.nsl.NestedStringList;
import edu.upenn.w4f.parser.html.HtmlParser;
import edu.upenn.w4f.util.RetrievalAgent;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;

/**
 * Editor frame: the top area holds the retrieval rule, the middle one the extraction rule, and the
 * bottom tree shows the NSL extracted from the fetched page.
 */
public class Wizard extends JFrame {

// the retrieval rule for a GET request
private static final String GET_1="METHOD: GET;\nURL:    \"http://www.altavista.com/cgi-bin/query\";\n"+
                                   "PARAM:  \"q\" = \"%22Web+Wrapper+Factory%22\";";

// the retrieval rule for a POST request

private static final String POST_1="METHOD:\tPOST;\nURL:\t\"http://us.imdb.com/M/multi-search\";\n"+
                                   "PARAM:\t\"for\" = \"As+Good+As+it+Gets\",\n"+
                                   "\t\"type\" = \"title\";";

private static final boolean DEBUG=false;

// the id of the example, if it is one !
String exampleID;

JTextArea textSource;
JTextArea textPath;
JSplitPane topSplit;
JSplitPane mainSplit;
// the tree showing the extracted NSL
NSL_JTree tree;
JTree jTree;

// the menubar & menus
JMenuBar menubar=new JMenuBar();
JMenu menuSource;
JMenu menuAction;
JMenu menuHelp;
JMenu menuView;

// the little about frame
JFrame aboutFrame;

// every Swing app start with a main !
public static void main( String[] args) {
 Wizard component=new Wizard();
 component.setSize(250,300);
 component.setVisible(true);
 // Called after setVisible because the proportional divider position is computed from the pane's
 // current size.
 component.mainSplit.setDividerLocation(0.75);
}

/**
 * The listeners read textSource, textPath and jTree only when clicked, so they can be registered
 * before those fields are assigned further down.
 */
public Wizard() {
 super( "Wizard applet");
 
 // creating the menubar
 this.setJMenuBar( menubar);

 // 1st menu is Action
 menuAction=new JMenu( "Action");
 menubar.add( menuAction);

 // we do the test
 JMenuItem doTest=new JMenuItem( "Test wrapper");
 doTest.addActionListener( new ActionListener() { 
  public void actionPerformed( ActionEvent event) {
   doIT();
  }
 });
 menuAction.add( doTest);
 
 // we print the code of this wizard
 JMenuItem printCode=new JMenuItem( "Print Wrapper Specifications");
 printCode.addActionListener( new ActionListener() { 
  public void actionPerformed( ActionEvent event) {
   System.err.println("\n\nRetrieval Rule:");
   System.out.println( textSource.getText());
   System.out.println("\n\nExtraction rule:");
   System.out.println( textPath.getText());
  }
 });
 menuAction.add( printCode);
 
 // let's exit !
 JMenuItem quit=new JMenuItem( "Quit");
 quit.addActionListener( new ActionListener() { 
  public void actionPerformed( ActionEvent event) {
   System.exit(0);
  }
 });
 menuAction.add( quit);
 
 // 2nd: View menu
 menuView=new JMenu( "View");
 menubar.add( menuView);

 // Increase Font size 
 JMenuItem increase=new JMenuItem( "Increase font size");
 menuView.add( increase);
 increase.addActionListener( new ActionListener() { 
  public void actionPerformed( ActionEvent event) {
   Font font=textSource.getFont();
   String fontname=font.getName();
   int fontsize=font.getSize();
   int fontstyle=font.getStyle();
   // Each click adds 2 points to the source area's current size, e.g. 12 becomes 14.
   font=new Font( fontname,fontstyle,fontsize+2);
   textSource.setFont(font);
   textPath.setFont(font);
   // All three views take the font derived from textSource, so they stay the same size.
   jTree.setFont(font);
   repaint();
  }
 });
 // Decrease Font Size
 JMenuItem decrease=new JMenuItem( "Decrease font size");
 menuView.add( decrease);
 decrease.addActionListener( new ActionListener() { 
  public void actionPerformed( ActionEvent event) {
   Font font=textSource.getFont();
   String fontname=font.getName();
   int fontsize=font.getSize();
   int fontstyle=font.getStyle();
   // Each click removes 2 points, e.g. 12 becomes 10.
   font=new Font( fontname,fontstyle,fontsize-2);
   textSource.setFont(font);
   textPath.setFont(font);
   jTree.setFont(font);
   repaint();
  }
 });
 // we put back to normal
 JMenuItem normal=new JMenuItem( "Default font size");
 menuView.add( normal);
 normal.addActionListener( new ActionListener() { 
  public void actionPerformed( ActionEvent event) {
   Font font=textSource.getFont();
   String fontname=font.getName();
   int fontstyle=font.getStyle();
   // Keeps the current name and style and only resets the size to 12 points.
   font=new Font( fontname,fontstyle,12);
   textSource.setFont(font);
   textPath.setFont(font);
   jTree.setFont(font);
   repaint();
  }
 });
 
 // 3rd menu: Help
 menuHelp=new JMenu( "Help");
 menubar.add( menuHelp);
 
 // populated with examples: retrieval rule + extraction rule
 JMenuItem getExample=new JMenuItem( "Example of GET method");			  
 getExample.addActionListener( new ActionListener() {
  public void actionPerformed( ActionEvent event) {
   textSource.setText( GET_1);
   textPath.setText( "entry = html.body->dl[*].dt[0].a[0].getAttr(href);");
  }
 });
 menuHelp.add( getExample);

 JMenuItem postExample=new JMenuItem( "Example of POST method");			  
 postExample.addActionListener( new ActionListener() {
  public void actionPerformed( ActionEvent event) {
   textSource.setText( POST_1);
   textPath.setText( "genres = html.body->td[i:0].a[*].txt\nwhere html.body->td[i].b[0].txt = \"Genre\";");
  }
 });
 menuHelp.add( postExample);

 // the about box
 JMenuItem about=new JMenuItem( "About w4F");
 about.addActionListener( new ActionListener() {
  public void actionPerformed( ActionEvent event) {
   about();
  }
 });
 menuHelp.add( about);
 
 // composition of the main frame
 topSplit=new JSplitPane( JSplitPane.VERTICAL_SPLIT);
 mainSplit=new JSplitPane( JSplitPane.VERTICAL_SPLIT);
 
 // instanciating the areas and the tree
 textPath=new JTextArea();
 textSource=new JTextArea();
 tree=new NSL_JTree( "W4F_DOC");
 jTree=tree.getTree();
 jTree.setBorder(new EmptyBorder(5,5,5,5));
 // the jTree is put into a scroller 
 JComponent treeScroll=new JScrollPane( jTree);
 treeScroll.setToolTipText( "The extracted NSL");
 	
 // we configure the source area
 textSource.setBorder(new EmptyBorder(5,5,5,5));
 textSource.setToolTipText( "The location of the information source");
 topSplit.setTopComponent( new JScrollPane( textSource));
 	
 // we configure the path area
 textPath.setBorder(new EmptyBorder(5,5,5,5));
 textPath.setToolTipText( "The paths that describe the extraction");
 topSplit.setBottomComponent( new JScrollPane( textPath));
 	
 // the main split
 mainSplit.setTopComponent( topSplit);
 mainSplit.setBottomComponent( treeScroll);
	
 // and everything go to the content pane !
 getContentPane().add( mainSplit);	
}

	
/**
 * Parses both rules, fetches the page and shows the extracted NSL in the tree, or an error node
 * with a reason.
 */
public void doIT() {
 // we build the NSL
 NestedStringList nsl=null;
 String reason=null;
	
 // reset the tree
 tree.clear();
 	
 try {
  // we tag the tree 
  tree.rename(exampleID);

  String sourceStringList=textSource.getText();
  String pathStringList=textPath.getText();

  // Returning here skips the error display below, so an empty area leaves the tree cleared with no
  // error node.
  if ((sourceStringList==null)||(sourceStringList.length()==0)) return;
  if ((pathStringList==null)||(pathStringList.length()==0)) return;

  // we build the extraction rule
  HtmlPathParser htmlPathParser=new HtmlPathParser();
  HtmlParser htmlParser=new HtmlParser();
  // The extraction rule is parsed before any request, so a bad rule fails without contacting the
  // source.
  ExtractionRule rule=htmlPathParser.parseAndBuildRule(pathStringList);

  // we do the request
  RetrievalAgent agent=new RetrievalAgent();
   
  // we build the retrieval rule
  RetrievalRulesParser retrievalRulesParser=new RetrievalRulesParser();
  RetrievalRule retrievalRule=retrievalRulesParser.parseAndBuildRule(sourceStringList);
	
  String method=retrievalRule.getMethod();
  String url=retrievalRule.getURL();
  String param=retrievalRule.getParams();
  DataInputStream in=null;
  	
  // The method name is compared case-insensitively, and anything other than POST is sent as a GET.
  if (method.equalsIgnoreCase("POST")) {
   in=agent.POST(url,param,null);
  } else {
   // Parameters go after a '?', giving "url?params"; with no parameters the bare URL is requested.
   String request=url+(param!=null?"?"+param:"");
   in=agent.GET(request);
  }
  // we parse the returned html file and extract the NSL
  nsl=rule.getNSLFromSafe(htmlParser.parse(in));
  agent.close();
 } catch (Exception e) {
  // Every exception, network failures included, is reported under this one reason, with the stack
  // trace on stderr.
  reason="Error with extraction rule";
  e.printStackTrace();
 }
	
 // tests if it worked and acts accordingly
 if (nsl!=null) {
  tree.addChild( null, (Object) nsl);
 } else {
  // No exception but no NSL is reported as an empty tree.
  if (reason==null) reason="Empty tree";
  tree.rename("Error !!!");
  tree.addChild( "Reason:", reason);
 }
}

// help on this applet
public void about() {
 // The frame is built on first use and reused afterwards.
 if (aboutFrame==null) {
  aboutFrame=new JFrame( "About");
  aboutFrame.setSize(300,200);
  JTextArea area=new JTextArea();
  area.setEditable(false);
  area.setLineWrap(false);	
  area.setBorder(new EmptyBorder(5,5,5,5));
  area.append("----- W4F Demo Applet Version March 99 -----\n");
  area.append("Applet: Copyright 1998-99: Alex Martin\n\n");
  area.append("W4F:    Copyright 1998-99: Sam Lee & Alex Martin\n\n");
  area.append("http://docs.example/W4F\n\n");
  area.append("Ingredients:\n");
  area.append("PAT regular expression package from javaregex.com\n\n\n");
  area.append("Comments:\nalex.martin@mail.example\n");
  aboutFrame.getContentPane().add(new JScrollPane(area));
 }
 aboutFrame.show();
}


}// Wizard
