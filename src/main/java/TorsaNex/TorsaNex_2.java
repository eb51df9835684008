/*
 * Runs a card sorting applet: it loads one card per line from the dataurl parameter, shuffles them
 * into source pile 0, and lays out nine category piles in a three by three grid beside the source
 * pile, a message box, instructions and a Next button. The user drags the visible card of one pile
 * onto another; mousePressed picks the source, mouseDragged tracks and highlights the target, and
 * mouseReleased calls moveCard, with dragSrc, dragDst and dragging shared between them. Hovering a
 * pile shows its label and long description. Next, or Ctrl+B, stops the timer and hands the
 * elapsed duration to a page script.
 */
package TorsaNex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import jc.FramedPanel;
import jc.StringUtils;
import jc.TextBox;
import jc.TextFlasher;
import jc.io.CipherInputStream;
import jc.io.RemoteFileInputStream;
import jc.io.TextFileInputStream;
import jc.jcApplet;

public class TorsaNex_2 extends jcApplet implements KeyListener, ActionListener, MouseListener, MouseMotionListener {

  static boolean DEBUG=                          false;
  /**
   * Set in init; Pile reads numcards through it when sizing its stack.
   */
  static public TorsaNex_2 applet;
  static int screenNo=                           0;
  static String title;
  String dataurl;                                // card data source
  /**
   * Count of loaded cards, set by loadCards.
   */
  int numpiles, numcards=                        0;
  Button[] btn;
  String[] results=                              {"", "", "", "", "", "", "", "", ""};
  String instructions=                           "<b>Instructions</b>\nTo move an item to another pile, click and drag to the target pile. Click on dog-ear tags to review any pile's contents. When you are ready, click Next to continue.";
  Pile[] pile;
  Pile dragSrc=                                  null, dragDst=                 null, lastSrc=                                     null, lastDst=                                     null;
  Vector[] groups=                               new Vector[10];
  Panel ui, messagePanel, controlPanel, groupPanel;
  TextBox instructionBox, messageBox;
  Button nextButton;
  TextFlasher titlebar=                          null;
  Panel cardpanel=                               null;
  static Color PANELCOLOUR;
  boolean dragging;
  /**
   * Short labels, long descriptions and capacities are parallel arrays indexed like pile: index 0
   * is the source pile, 1 to 9 the categories.
   */
  String[] slabel=                               {"<b>Unsorted Items</b>",
  "<b>Freely hugs and comforted by Mother</b>",
  "<b>Listens to Mother</b>",
  "<b>Enjoys others’ company</b>",
  "<b>Independent of Mother</b>",
  "<b>Wants 100% of Mother’s attention</b>",
  "<b>Physically clingy, inseparable</b>",
  "<b>Unsociable towards strangers</b>",
  "<b>Fusses, whinges, hard to soothe</b>",
  "<b>Moody/unsure/\"unusual\"</b>"};
  String[] llabel=                               {"Source items.",
  "Mother and child are relaxed and at ease, warm and comfortable. For instance, mother offers physical comfort as well as being a place for upset child to go to.",
  "Mother and child seem to be stress-free with one another. Child listens to and usually obeys mother’s requests/directions.",
  "Happy and friendly, people oriented. Joins in groups without much encouragement; not shy.",
  "Child does not seem to need mother’s help or presence much of the time, even when upset/hurt. Toddler seems able to do things on own, unafraid and fearless.",
  "Child seeks/wants mother’s attention; may sometimes misbehave to gain Mother’s attention.",
  "Child seems dependent upon mother for sense of security. Constantly checks mother’s presence. Tries to keep mother engaged or nearby continuously and gets very upset if sees mother leaving.",
  "Takes a while for child to settle and feel comfortable with unfamiliar people. Not people oriented. Parents comment that child chats and smiles more at home than when out of the house and when visitors arrive, child dries up.",
  "Easily upset, cries often, and hard to soothe.",
  "No clear pattern to behaviours – simultaneous patterns of contradictory behaviour observed. Child does not seem settled with mother. Child does not know what wants are. At times appears disconnected or remote."};
  /**
   * A pile becomes full when its card count equals its entry here.
   */
  int[] maxNo=                                   {45, 4, 5, 5, 6, 5, 4, 4, 5, 7};
  
  /* public methods */

    Vector cardstrings=                          null;

    public String getAppletInfo() {
        return "TorsaNex 1.1.2\n6 May 2015\n© Such & Such Limited";
    }

    public String[][] getParameterInfo() {
        String[][] info=                             {
            {"title", "string", "title displayed at the top of the applet"},
            {"dataurl","url","URL of card data to load and display for sorting"},
        };
        return info;
    }
    
  
    public void init() {
        super.init(); 
        useLiveConnect();
        // Assigned before the piles are filled, since addCards reaches numcards through this
        // field.
        applet=                                      this;
        dragging=                                    false;
        setFont(new Font("SansSerif", Font.PLAIN, 11));
        TorsaNex_2.title=                                 getParameter("title","");
        dataurl=                                     getParameter("dataurl","");        
        PANELCOLOUR=                                 getParameter("panelcolour",new Color(0xf0f0f0)); 
        Color groupPanelColour=                      getParameter("groupPanelcolour",Color.lightGray);
        pile=                                        new Pile[10];
        // P1 is the source pile, P2 to 10 are categories
        for (int i=0;i<pile.length;i++) {
            Pile p=                                      new Pile(slabel[i],maxNo[i]);
            // Mouse listeners sit on each card text box, so drag and hover events arrive from
            // those boxes.
            p.cardtext.addMouseListener(this);
            p.cardtext.addMouseMotionListener(this);
            pile[i]=                                     p; 
        }
    
        // create main UI panel to hold text and buttons
        ui= new Panel(); {
            BorderLayout bl=                             new BorderLayout();
            ui.setLayout(bl);
            titlebar=                                    new TextFlasher(PANELCOLOUR);
            titlebar.setText(title);
            // The title bar is added only when a title parameter was given.
            if (TorsaNex_2.title.length()>0) ui.add("North",titlebar);
            // panel for source pile
            cardpanel=                                   new Panel(); {
                cardpanel.add(pile[0]);
            }
            messageBox=                                  new TextBox("",new Dimension(150,140));
            messageBox.enableScrollRegions(false);
            Color c=                                     new Color(0xfafafa);
            FramedPanel p2=                              new FramedPanel(c,true,false);
            p2.setLayout(new BorderLayout());
            p2.add("Center",messageBox);
            instructionBox=                              new TextBox(instructions,new Dimension(150,100));
            instructionBox.enableScrollRegions(false);
            messageBox.setBackground(c);
            messagePanel= new Panel(); {
                messagePanel.setLayout(new BorderLayout());
                messagePanel.add("North",p2);
                messagePanel.add("South",instructionBox);
            }
            controlPanel=                                new FramedPanel(PANELCOLOUR,true,true);
            controlPanel.setBackground(PANELCOLOUR);
            controlPanel.add(nextButton=                 new Button("    Next >>    "));
            nextButton.addActionListener(this);
            Panel p=                                     new Panel(); {
                BorderLayout bl2=                        new BorderLayout();
                p.setLayout(bl2);
                p.resize(300,size().height);
                p.add("North",cardpanel);
                p.add("Center",messagePanel);
                p.add("South",controlPanel);
            } 
            ui.add("West",p);
            // groups text in center
            groupPanel= new Panel();{
                ui.add("Center",groupPanel);
                GridBagLayout gbl=                       new GridBagLayout();
                GridBagConstraints gbc=                  new GridBagConstraints();
                groupPanel.setLayout(gbl);
                groupPanel.setBackground(groupPanelColour);
                gbc.fill=                                GridBagConstraints.BOTH;
                gbc.anchor=                              GridBagConstraints.NORTHWEST;
                gbc.gridx=                               0;
                gbc.gridy=                               0;
                gbc.insets=                              new Insets(0,6,0,6);
                gbc.fill=                                GridBagConstraints.NONE;
                gbc.anchor=                              GridBagConstraints.CENTER;
                // add 9 group piles, arranged 3x3 in central area
                for (int i=                              1;i<10;i++) {
                    gbl.setConstraints(pile[i],gbc);
                    groupPanel.add(pile[i]);
                    gbc.gridx++;
                    if (gbc.gridx==3) {
                        gbc.gridx=                           0;
                        gbc.gridy++;
                    }
                }
            }
        }
        setLayout(new BorderLayout());
        add(ui,BorderLayout.CENTER);
        
        // load data
        cardstrings= new Vector(100,100);
        // Order matters: loadCards sets numcards, shuffleCards reorders cardstrings, and only then
        // are the cards copied into the source pile.
        loadCards();
        shuffleCards();
        
        // put all the cards into the source pile
        for (int i=                             0;i<10;i++) groups[i]=                                         new Vector();
        // Copying in reverse and then adding in vector order puts the last shuffled string on top,
        // so for cardstrings A, B, C the pile shows C first.
        for (int i=                             numcards-1;i>=0;i--) groups[0].addElement(cardstrings.elementAt(i));
        pile[0].addCards(groups[0]);
        
        requestFocus();
        startUserTimer();
    }

  void loadCards() {
    TextFileInputStream f;
    // Data whose URL ends in .enc is read through CipherInputStream; other data is read directly.
    if (dataurl.endsWith(".enc"))               f=new TextFileInputStream(
                                                  new CipherInputStream(
                                                  new RemoteFileInputStream(dataurl)));
    else                                        f=new TextFileInputStream(
                                                  new RemoteFileInputStream(dataurl));
    // EOF is checked after each readln, so the read that sets it ends the loop without adding its
    // line.
    for (String s=f.readln();!f.EOF;s=f.readln()) {
      s=                                         StringUtils.deAngleQuotes(s);
      cardstrings.addElement(new String(s));
    }
    try { f.close(); } catch (IOException e) { System.out.println(e); }
    numcards=cardstrings.size();
  }

  void shuffleCards() {
    Random r=                                   new Random();
    for (int i=cardstrings.size();i>0;i--) {
      // nextInt can be negative, so the remainder lies between -(i-1) and i-1 and the absolute
      // value gives j in 0 to i-1. Each pass moves one of the first i cards, those not yet moved,
      // to the end; with three cards the passes pick from 3, then 2, then 1.
      int j=                                   Math.abs(r.nextInt()%i);
      String card=                               (String)cardstrings.elementAt(j);
      cardstrings.removeElementAt(j);
      cardstrings.addElement(card);
    }
  }

  void moveCard(Pile src, Pile dst) {
    // Nothing moves when either pile is null, both are the same, the destination is full or the
    // source shows no card; otherwise the visible source card goes on top of the destination and
    // the move is recorded in lastSrc and lastDst.
    if (src!=null && dst!=null && src!=dst) {
      if (dst.full) return;
      int i=                                     src.visibleindex;
      if (i<0) return;
      String card=                                 (String)src.cards.elementAt(i);
      src.removeCard(i);
      dst.addCard(card);
      lastSrc=                                   src;
      lastDst=                                   dst;
    }
  }

  public void doNext() {
    this.stopUserTimer();
    // duration is the timer value held by the applet base class; the page's submitPileForm
    // function receives it.
    liveConnect("submitPileForm("+duration+");");
  }

    /* KeyListener */

    public void keyTyped(KeyEvent evt) {
        super.keyTyped(evt);
    }

    public void keyPressed(KeyEvent evt) {
        super.keyPressed(evt);
    }

    public void keyReleased(KeyEvent evt) {
        int key=                                   evt.getKeyCode();
        // Ctrl+B submits at once like the Next button; digits 1 to 9 and F1 are consumed here, and
        // other keys go to the base class.
        if (evt.isControlDown()) {
            if (key==                                KeyEvent.VK_Z) {
            } else if (key==                         KeyEvent.VK_B) {
                System.out.println("Boss Key");
                doNext();
            }
        } else {
            if (((key>=                              KeyEvent.VK_1)&&(key<=KeyEvent.VK_9))||
            ((key==                                KeyEvent.VK_F1)))
                ;
            else super.keyReleased(evt);
        }
    }

  /* text description box */
    public void showDescription(Pile p) {
        if (p!=null) {
            // While dragging, a full pile other than the source shows the full notice instead of
            // its description; in the description branch pile 0 matches no category and leaves the
            // message unchanged.
            if (!dragging || p==dragSrc || !p.full) {
                for (int i=                              1;i<10;i++) {
                    if (pile[i]==p) {
                        String msg=                          slabel[i]+"\n"+
                        llabel[i];
                        messageBox.setText(msg);
                        break;
                    }
                }
            } else {
                String msg=                              "\nThis pile is full";
                messageBox.setText(msg);
            }
        }
    }

    public Pile findParentPile(Object object) {
        // Climbs the parent chain from the event source and returns the first Pile, or null when
        // there is none.
        while (object!=null && !(object instanceof Pile)) {
            object=                                    ((Component)object).getParent();
        }
        return(Pile)object;
    }

    public Pile mouseInWhichPile(MouseEvent evt) {
        Object obj=                                evt.getSource();
        if (!(obj instanceof Component)) return null;
  
        Component c=                               (Component)obj;
        int x=                                     evt.getX();
        int y=                                     evt.getY();
        // convert x,y into composite screen coords
        while (c!=null) {
            Point p=                                   c.getLocation();
            x+=                                     p.x;
            y+=                                     p.y;
            if (c==ui) break;
            else c=                                    c.getParent();
        }
        c=                                          c.getComponentAt(x,y);
        Component lastc=                            null;
        Pile p=                                     null;
        // Descends from ui through getComponentAt, subtracting each component's location and
        // remembering the last Pile passed; reaching a PileFrame or TextBox returns that pile,
        // while a descent that stops anywhere else returns null.
        while (c != null && lastc != c) {
            lastc=                                    c;
            if (c instanceof Pile) p=                 (Pile)c;
            else if (c instanceof PileFrame) return    p;
            else if (c instanceof TextBox) return      p;
            
            Point pp=                                 c.getLocation();
            x-=                                       pp.x;
            y-=                                       pp.y;
            c=                                        c.getComponentAt(x,y);
        }
        return                                        null;
    }

    /* MouseListener */
    public void mouseClicked(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
        Object obj=                            evt.getSource();
        int x=                                 evt.getX();
        int y=                                 evt.getY();
        // don't assign drag source if the event was in a scroll pad
        if (obj instanceof TextBox &&
        ((TextBox)obj).inScrollRegion(x,y)!=TextBox.NO_REGION) return;
        dragSrc=                               findParentPile(obj);
        if (dragSrc!=null) {
            // Only a pile with cards becomes the drag source; pressing an empty pile clears
            // dragSrc.
            if (dragSrc.hasCards()) {
                dragSrc.highLight(true);
                applet.frame.setCursor(Cursor.MOVE_CURSOR);
                dragging=                              true;
            } else dragSrc=                        null;
        }
    }

    public void mouseReleased(MouseEvent evt) {
        dragging=          false;
        applet.frame.setCursor(Cursor.DEFAULT_CURSOR);
        // moveCard ignores a release with no target, so a drag that ends outside a valid pile
        // moves nothing.
        moveCard(dragSrc,dragDst);
        if (dragSrc!=null) dragSrc.highLight(false);
        if (dragDst!=null) dragDst.highLight(false);
        dragSrc=null;
        dragDst=null;
    }

    public void mouseEntered(MouseEvent evt) {
        Pile p=          findParentPile(evt.getSource());
        if (p!=null) showDescription(p);
    }

    public void mouseExited(MouseEvent evt) {
        // Leaving any component clears the description.
        messageBox.setText("");
    }

    /* MouseMotionListner */

    public void mouseDragged(MouseEvent evt) {
        if (dragSrc!=null) {
            Pile p=                                null;
            p=                                     mouseInWhichPile(evt);
            // The old target loses its highlight as soon as the pointer moves off it.
            if (p!=dragDst && dragDst!=null) {
                dragDst.highLight(false);
                dragDst=                           null;
            }
            if (p!=null) {
                // A pile becomes the target only when it is neither the source nor full, so a drop
                // onto it can succeed.
                if (p!=null && p!=dragSrc && p!=dragDst &&
                !p.full) {
                    dragDst=                    p;
                    dragDst.highLight(true);
                }            
            }
            // Called with null when off every pile, which leaves the message unchanged.
            showDescription(p); 
        }
    }

    public void mouseMoved(MouseEvent evt) {
    }

    /* ActionListener */

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource()==nextButton) doNext();
    }

}
