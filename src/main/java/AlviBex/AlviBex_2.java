/*
 * Runs a card-sorting applet. init reads the applet parameters and builds a triad panel beside an
 * instruction pane and a Next button, then loads card text from a URL, shuffles it and deals it
 * onto the root pile of a PileTree. The user moves cards from each triad's main pile into its
 * more, unsure, less or discard piles by keyboard. goNext then either selects the next pile by ID
 * or, on the last triad, submits. Submission reports each sorted pile and the elapsed duration to
 * the hosting page through liveConnect calls. The static applet field is shared with
 * InstructionPane and NoticePanel, whose constructors read it.
 */
package AlviBex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import jc.FramedPanel;
import jc.StringUtils;
import jc.io.CipherInputStream;
import jc.io.RemoteFileInputStream;
import jc.io.TextFileInputStream;
import jc.jcApplet;

public class AlviBex_2 extends jcApplet implements KeyListener, ActionListener {
  static Color PANELCOLOUR;
  /**
   * Set early in init because InstructionPane and NoticePanel read this field in their
   * constructors; NoticePanel dereferences it to read showdogears.
   */
  public static AlviBex_2 applet = null;

  int piletreewidth = 180;
  int maxtreelabelwidth = 12;

  String title;
  String dataurl;
  int numpiles;
  boolean hasdiscardpile;
  int constrainlevel1;
  boolean showcancelbutton;
  String triad0;
  String triad1;
  String triad2;
  String triad3;
  String fontname;
  int fontstyle;
  int fontsize;

  boolean showtree;
  boolean showinstructions;
  boolean showbuttons;
  boolean showdogears;
  boolean showcounters;

  int numcards = 0;
  Vector cardstrings = null;
  TriadPanel triadpanel = null;
  PileTree piletree = null;

  Button nextbutton;
  InstructionPane instructionpane;

  /**
   * Indexed by the selected pile's id to give the id doNext selects next, so id 2 leads to pile 3;
   * only ids 0 to 3 are valid indexes.
   */
  int[] nextSequenceTable = { 1, 2, 3, 4 };
  /**
   * Read by doSubmit: entries 1 to 3 name the piles whose triads are reported, and entry 0 names
   * the pile whose unsure pile is reported in 5- and 7-pile mode.
   */
  int[] nextIDTable = { 1, 2, 3, 4 };

  public String getAppletInfo() {
    return "AlviBex 3.8.1\n6 May 2015\n© Example Company, 2001-2014.";
  }

  public String[][] getParameterInfo() {
    String[][] info = {
      {"title", "string", "title of the sort (read, not shown)"},
      {"dataurl", "url", "URL of card data to load and sort, one card a line; a URL ending in .enc is deciphered"},
      {"numpiles", "integer", "number of result piles: 5, 7 or 9 (default 9)"},
      {"constrainlevel1", "integer", "percentage of the cards each pile of the first triad may hold (default 100)"},
      {"hasdiscardpile", "boolean", "gives the first triad a discard pile holding a tenth of the cards (default true)"},
      {"showcancelbutton", "boolean", "asks for a cancel button (read, not used; default false)"},
      {"triad0", "string", "label of the start deck (default start deck)"},
      {"triad1", "string", "semicolon-separated more;unsure;less labels of the first triad"},
      {"triad2", "string", "semicolon-separated more;less labels of the second triad"},
      {"triad3", "string", "semicolon-separated more;less labels of the third triad"},
      {"fontname", "string", "card font name (default SansSerif)"},
      {"fontstyle", "string", "comma-separated card font style: plain, bold, italic (default plain)"},
      {"fontsize", "integer", "card font size in points (default 11)"},
      {"panelcolour", "colour", "panel colour, a name or #rrggbb (read, not used)"},
      {"showtree", "boolean", "draws the tree of piles (default false)"},
      {"showinstructions", "boolean", "shows the instruction pane (default false)"},
      {"showbuttons", "boolean", "shows the buttons that move a card between piles (default false)"},
      {"showdogears", "boolean", "draws the dog-ears that browse a pile (default false)"},
      {"showcounters", "boolean", "draws the card count, and the first triad's caps, under each pile (default false)"},
    };
    return info;
  }

  //******************************************************************
  // init()
  //******************************************************************
  public void init()    {
    super.init();

    useLiveConnect();

    applet = this;

    //-----------------------------------------------------------------
    // Get Parameters
    //-----------------------------------------------------------------
    title             = getParameter("title","");
    // Each call returns its second argument when the page omits the parameter, so with no
    // parameters the applet expects 9 piles and reads cards from an empty dataurl.
    dataurl           = getParameter("dataurl","");
    numpiles          = getParameter("numpiles",9);
    constrainlevel1   = getParameter("constrainlevel1",100);
    hasdiscardpile    = getParameter("hasdiscardpile",true);
    showcancelbutton  = getParameter("showcancelbutton",false);
    triad0            = getParameter("triad0","start deck");
    triad1            = getParameter("triad1","more;unsure;less");
    triad2            = getParameter("triad2","more;less");
    triad3            = getParameter("triad3","more;less");
    fontname          = getParameter("fontname","SansSerif");
    fontstyle         = getBitsetParameter("fontstyle","plain",new String[]{"plain","bold","italic"});
    fontsize          = getParameter("fontsize",11);
    PANELCOLOUR       = getParameter("panelcolour",new Color(0xf0f0f0));

    showtree          = getParameter("showtree",false);
    showinstructions  = getParameter("showinstructions",false);
    showbuttons       = getParameter("showbuttons",false);
    showdogears       = getParameter("showdogears",false);
    showcounters      = getParameter("showcounters",false);

    //-----------------------------------------------------------------
    // Layout the components
    //-----------------------------------------------------------------
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);

    //PICKER PANEL
    //
    triadpanel = new TriadPanel();
    gbc.fill = GridBagConstraints.BOTH;
    // The triad panel spans every column but the last and the right panel fills the remainder at
    // gridx 2; weightx 1 against 0 gives all extra width to the triad panel.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbl.setConstraints(triadpanel,gbc);
    add(triadpanel);

    Panel temppanel = new Panel();
    triadpanel.add("blank",temppanel);

    //RIGHT PANEL
    //
    Panel rightpanel = new Panel();
    rightpanel.setLayout(new BorderLayout());
      instructionpane = new InstructionPane(
        this.piletreewidth,0);
      rightpanel.add(instructionpane,"Center");
      // The pane is always added so the layout stays the same; showinstructions only toggles its
      // visibility.
      instructionpane.setVisible(showinstructions);

      FramedPanel bottompanel = new FramedPanel(Color.gray,true,true);
        bottompanel.setBackground(Color.lightGray);
        nextbutton = new Button();
          nextbutton.setForeground(Color.red);
          nextbutton.addActionListener(this);
          bottompanel.add(nextbutton);
      rightpanel.add(bottompanel,"South");
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbl.setConstraints(rightpanel,gbc);
    add(rightpanel);
    rightpanel.setSize(piletreewidth,getSize().height);

    piletree = new PileTree(
      PileTree.CENTRE,
      15,
      150,
      120,
      15,10,
      numpiles,
      triadpanel);
      // Mouse events on the right-hand components are routed to this applet.
      rightpanel.addMouseListener(this);
      bottompanel.addMouseListener(this);
      nextbutton.addMouseListener(this);

    //-----------------------------------------------------------------
    // Populate the Vector with card-data
    //-----------------------------------------------------------------
    cardstrings = new Vector(100,100);
    // Cards must be loaded and shuffled before dealing; the loop walks the shuffled Vector from
    // last element to first, adding each to the root triad's main pile.
    loadCards();
    shuffleCards();
    for(int i=numcards-1;i>=0;i--) {
      piletree.root.triad.mainPile.addCard((String)cardstrings.elementAt(i));
    }

    //-----------------------------------------------------------------
    // Now select the top card-pile
    //-----------------------------------------------------------------
    piletree.root.select(true);
    piletree.selectedpile = piletree.root;
    triadpanel.setCardFont(new Font(fontname,fontstyle,fontsize));
    piletree.root.triad.mainPile.showFirstCard();

    rightpanel.invalidate();
    rightpanel.validate();
    triadpanel.invalidate();
    triadpanel.validate();
    // Starts the timing that doSubmit stops; the resulting duration is sent with the results.
    startUserTimer();
  }

  //******************************************************************
  // loadCards()
  //******************************************************************
  public void loadCards()  {
    TextFileInputStream trin;
    // A URL ending in ".enc" is read through CipherInputStream layered on the remote stream; any
    // other URL is read as plain text.
    if(dataurl.endsWith(".enc")) {
      trin = new TextFileInputStream(
        new CipherInputStream(
        new RemoteFileInputStream(dataurl)));
    } else {
      trin = new TextFileInputStream(
        new RemoteFileInputStream(dataurl));
    }
    String line = trin.readln();
    // Reading stops as soon as a readln sets EOF; every stored line first passes through
    // deAngleQuotes, and numcards is set to the final Vector size.
    while (!trin.EOF) {
      line = StringUtils.deAngleQuotes(line);
      cardstrings.addElement(new String(line));
      line = trin.readln();
    }
    try { trin.close(); } catch (IOException e) { System.out.println(e); }
    numcards = cardstrings.size();
  }

  //******************************************************************
  // shuffleCards()
  //******************************************************************
  public void shuffleCards() {
    Random r = new Random();
    // Each pass picks an index j below i among the first i entries, which are those not yet
    // picked, and moves that entry to the end. For example [A,B,C] with j=1, then 0, then 0 gives
    // [A,C,B], [C,B,A], then [B,A,C].
    for(int i=cardstrings.size();i>0;i--) {
      // nextInt()%i lies between -(i-1) and i-1, so abs yields an index from 0 to i-1.
      int j = Math.abs(r.nextInt()%i);
      String s = (String)cardstrings.elementAt(j);
      cardstrings.removeElementAt(j);
      cardstrings.addElement(s);
    }
  }

  //******************************************************************
  // lastTriad()
  //******************************************************************
  public boolean lastTriad() {
    return triadpanel.getVisibleTriad().isLastTriad();
  }

  //******************************************************************
  // goNext()
  //******************************************************************
  public void goNext() {
    // The Next button, the Enter key and the Ctrl+B loop all advance through here.
    if(lastTriad()) {
      doSubmit();
    } else {
      doNext();
    }
  }

  //******************************************************************
  // doNext()
  //******************************************************************
  public void doNext() {
    int currsequence = piletree.selectedpile.id;
    // An id of 3 maps to 4; an id outside 0 to 3 throws ArrayIndexOutOfBoundsException.
    int nextsequence = nextSequenceTable[currsequence];
    piletree.selectPileByID(nextsequence);
  }

  //******************************************************************
  // doSubmit()
  //******************************************************************
  public void doSubmit() {
    // Stopped first so the duration sent at the end is fixed before any result calls are made.
    stopUserTimer();
    int nextarrayi;
    // With 9 piles the triads of IDs 2, 3 and 4 each report more, unsure and less into page slots
    // counting down from 9: ID 2 fills 9, 8, 7, ID 3 fills 6, 5, 4, and ID 4 fills 3, 2, 1.
    if(numpiles==9) {
      nextarrayi = 9;
      String morestring = new String();
      String lessstring = new String();
      for(int i=1;i<4;i++) {
        PileTreeItem pi = piletree.root.getPileByID(nextIDTable[i]);
        morestring = pi.triad.morePile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(morestring)+"\");");
        nextarrayi--;
        morestring = pi.triad.unsurePile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(morestring)+"\");");
        nextarrayi--;
        lessstring = pi.triad.lessPile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(lessstring)+"\");");
        nextarrayi--;
      }
    }
    // With 7 piles only IDs 2 and 3 report whole triads, and ID 1's unsure pile is inserted after
    // the first: ID 2 fills 7, 6, 5, ID 1 fills 4, and ID 3 fills 3, 2, 1.
    if(numpiles==7) {
      nextarrayi = 7;
      String morestring = new String();
      String lessstring = new String();
      PileTreeItem pi;
      for(int i=1;i<3;i++) {
        pi = piletree.root.getPileByID(nextIDTable[i]);

        morestring = pi.triad.morePile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(morestring)+"\");");
        nextarrayi--;

        morestring = pi.triad.unsurePile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(morestring)+"\");");
        nextarrayi--;

        lessstring = pi.triad.lessPile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(lessstring)+"\");");
        nextarrayi--;

        if(i==1) {
          pi = piletree.root.getPileByID(nextIDTable[0]);
          lessstring = pi.triad.unsurePile.getPileItemsString();
          liveConnect("setPileValue("+nextarrayi+",\""+jsString(lessstring)+"\");");
          nextarrayi--;
        }
      }
    }
    // With 5 piles unsure piles are skipped except ID 1's: ID 2 more and less go to 5 and 4, ID 1
    // unsure to 3, ID 3 to 2 and 1. Any other numpiles sends no pile values but still sends the
    // duration and submits.
    if(numpiles==5) {
      nextarrayi = 5;
      String morestring = new String();
      String lessstring = new String();
      PileTreeItem pi;
      for(int i=1;i<3;i++) {
        pi = piletree.root.getPileByID(nextIDTable[i]);

        morestring = pi.triad.morePile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(morestring)+"\");");
        nextarrayi--;

        lessstring = pi.triad.lessPile.getPileItemsString();
        liveConnect("setPileValue("+nextarrayi+",\""+jsString(lessstring)+"\");");
        nextarrayi--;

        if(i==1) {
          pi = piletree.root.getPileByID(nextIDTable[0]);
          lessstring = pi.triad.unsurePile.getPileItemsString();
          liveConnect("setPileValue("+nextarrayi+",\""+jsString(lessstring)+"\");");
          nextarrayi--;
        }
      }
    }
    // duration is inherited and sent as a quoted string; submitPileForm is called last so the page
    // already holds every pile value.
    liveConnect("setDuration(\""+jsString(String.valueOf(duration))+"\");");
    liveConnect("submitPileForm();");
  }

  //******************************************************************
  // jsString() - encodes text for use inside a JavaScript string literal
  //******************************************************************
  private static String jsString(String s) {
    if(s==null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(s.length()+16);
    for(int i=0;i<s.length();i++) {
      char c = s.charAt(i);
      if(c<0x20 || c>0x7e || c=='\\' || c=='"' || c=='\''
         || c=='<' || c=='>' || c=='&') {
        sb.append("\\u");
        sb.append(Integer.toHexString(c | 0x10000).substring(1));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  //******************************************************************
  // doCancel()
  //******************************************************************
  public void doCancel() {
    // Asks the page to run its cancel() function; no applet state is changed.
    liveConnect("cancel();");
  }

  //******************************************************************
  // actionPerformed()
  //******************************************************************
  public void actionPerformed(ActionEvent e)  {
    System.out.println(e);
    // Only the Next button is handled; other action sources are ignored.
    if ((e.getSource() == nextbutton)) {
      goNext();
    }
  }

  //******************************************************************
  // keyPressed()
  //******************************************************************
  public void keyPressed(KeyEvent e) {
    super.keyPressed(e);
  }

  //******************************************************************
  // keyTyped()
  //******************************************************************
  public void keyTyped(KeyEvent e) {
    super.keyTyped(e);
  }

  //******************************************************************
  // keyReleased()
  //******************************************************************
  public void keyReleased(KeyEvent e) {
    // Fetched once, so every key below acts on the triad visible when the key is released; Ctrl+B
    // re-fetches it each round because goNext changes it.
    Triad triad = triadpanel.getVisibleTriad();
    int keyCode = e.getKeyCode();
    char keyChar = e.getKeyChar();

    if(e.isControlDown()) {
      if(keyCode == KeyEvent.VK_B) {
        // Distribute all remaining cards at random and submit
        System.out.println("Boss Key");
        Random r = new Random();
        boolean goaround;
        do {
          triad = triadpanel.getVisibleTriad();
          Pile[] targetpiles;
          int num = 3;
          // A triad without an unsure pile has only two targets, so num becomes 2 and j ranges
          // over 0 and 1.
          if(triad.unsurePile==null) {num--;}
          targetpiles = new Pile[num];
          targetpiles[0] = triad.morePile;
          targetpiles[1] = triad.lessPile;
          if(num==3) {targetpiles[2] = triad.unsurePile;}
          // Cards are moved until the main pile's visibleindex falls below 0.
          while(triad.mainPile.visibleindex>=0) {
            int j = Math.abs(r.nextInt()%num);
            triad.moveCard(triad.mainPile,targetpiles[j]);
          }
          // Computed before goNext because goNext moves to another triad; on the last triad goNext
          // submits instead and the loop ends.
          goaround = (!lastTriad());
          goNext();
        } while (goaround);
      }
    } else if (     keyCode == KeyEvent.VK_LEFT
                 || keyCode == KeyEvent.VK_ADD
                 || keyCode == KeyEvent.VK_EQUALS ) {
      // Left arrow, numpad plus and '=' send the current card to the more pile.
      triad.moveCard(triad.mainPile,triad.morePile);
    } else if(keyCode==KeyEvent.VK_DOWN) {
      // Down arrow sends it to the unsure pile; right arrow, numpad minus and '_' send it to the
      // less pile.
      triad.moveCard(triad.mainPile,triad.unsurePile);
    } else if (     keyCode == KeyEvent.VK_RIGHT
                 || keyCode == KeyEvent.VK_SUBTRACT
                 || keyChar == '_' ) {
      triad.moveCard(triad.mainPile,triad.lessPile);
    } else if((keyCode==KeyEvent.VK_SPACE) &&(!e.isShiftDown())) {
      // Space
      triad.mainPile.showNextCard();
    } else if((keyCode==KeyEvent.VK_SPACE) && (e.isShiftDown())) {
      // Shift+Space
      triad.mainPile.showPrevCard();
    } else if(keyCode == KeyEvent.VK_PAGE_UP) {
      // Page Up and Page Down scroll long card text instead of changing cards.
      triad.mainPile.cardtext.pageUp();
    } else if(keyCode == KeyEvent.VK_PAGE_DOWN) {
      triad.mainPile.cardtext.pageDown();
    } else if(keyCode==KeyEvent.VK_ESCAPE) {
      // Escape reverts the triad's last move; Delete below sends the card to the discard pile.
      triad.undoLastMove();
    } else if(keyCode==KeyEvent.VK_DELETE) {
      triad.moveCard(triad.mainPile,triad.discardPile);
    } else if (keyCode == KeyEvent.VK_ENTER) {
      goNext();
    } else if ((keyCode == KeyEvent.VK_F1)) {
      // F1 is ignored
    } else {
      // Keys not matched above are passed to the inherited handler, except Ctrl combinations,
      // which the first branch absorbs.
      super.keyReleased(e);
    }
  }
}
