/*
 * Holds one pile of card strings and shows one card at a time in a text box framed by a PileFrame,
 * with a title box above it. The cards vector is the shared state: the add and remove methods
 * change it, then call showCard to refresh the shown text and visibleindex, and doPileFrameBorder
 * to resize the drawn stack. The full flag is set when the count reaches maxcards. While it is
 * set, addCard adds nothing and the card background switches to a darker shade, which PileFrame
 * also reads when painting.
 */
package TorsaNex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

import jc.TextBox;

public class Pile extends Panel {

  /**
   * Card background while the pile is below capacity; PileFrame fills its stack and border with
   * these same shades.
   */
  static Color CARDCOLOUR= new Color(255,255,200);
  static Color FULLCARDCOLOUR= new Color(240,240,185);
  /**
   * Background for the card text box's scroll buttons.
   */
  static Color SCROLLCARDCOLOUR= new Color(240,240,190);

  String title;
  PileFrame pileframe; 
  TextBox cardtext,titlebox;
  Vector cards;   // Strings of the form "<number>. <text>"
  /**
   * Index in cards of the card now shown, or -1 when the pile is empty.
   */
  int visibleindex=-1;
  int maxcards;
  /**
   * True once the card count equals maxcards; addCard ignores new cards while it is set.
   */
  boolean full;

  public Pile(String title, int maxcards) {
    this.title=                     title;
    this.maxcards=                   maxcards;
    this.full=                      false;

    setFont(new Font("SansSerif",Font.PLAIN,10));
    
    GridBagLayout gbl=              new GridBagLayout();
    GridBagConstraints gbc=         new GridBagConstraints();
    Panel p=                        new Panel();
    p.setLayout(gbl);
    
    gbc.fill=                       GridBagConstraints.BOTH;

    titlebox=                       new TextBox(title,new Dimension(160,30));
    titlebox.enableScrollRegions(false);
    gbc.gridwidth=                  GridBagConstraints.REMAINDER;
    gbc.gridheight=                 1;
    gbl.setConstraints(titlebox,gbc);
    p.add(titlebox);
        
    pileframe=                      new PileFrame(this);
    cardtext=                       new TextBox("[ No Cards ]");
    cardtext.setBackground(CARDCOLOUR);
    cardtext.scrollbuttonbg=        SCROLLCARDCOLOUR;
    pileframe.add("Center",         cardtext);
    gbl.setConstraints(pileframe,   gbc);
    p.add(pileframe);
    
    add("Center",p);

    cards=                          new Vector(100,50);
  }
  
  /* Returns number string list for the current pile contents */
  public String getPileItemsString() {
    // Collects the run of leading digits of each card and joins the runs with commas, skipping
    // cards that start with a non-digit; cards "12. Foo" and "3. Bar" give "12,3".
    String s=                       new String();
    for (int i=0;i<cards.size();i++) {
      String card=                  (String)cards.elementAt(i);
      StringBuffer b=               new StringBuffer();
      for (int j=0;j<card.length();j++) {
        char ch=                    card.charAt(j);
        if (ch<'0' || ch>'9') break;
        b.append(ch);        
      }
      if (b.length()>0) {
        if (s.length()>0) s+=",";
        s+=b.toString();
      }
    }
    return s;
  }

  /* returns string without leading number */
  public String stripCardNumber(String card) {
    // Drops everything up to the first space and trims the rest, so "12. Foo bar" gives "Foo bar";
    // a card with no space is returned whole.
    String result= new String(card);
    int ind= card.indexOf(" ");
    if (ind>-1) result=         card.substring(ind).trim();
    return result;
  }

  public boolean hasCards() { return cards.size()>0; }

  public void doPileFrameBorder() {
    // Integer division scales the stack depth to this pile's share of all loaded cards, so with 10
    // of 45 cards 4*10/45 is 0; the next line raises that to 1, so a pile of three or more cards
    // shows at least one step.
    int inset=                      Math.round(PileFrame.MAXINSET*cards.size()/TorsaNex_2.applet.numcards);
    if (cards.size()>2 && inset<1) inset=1; 
    pileframe.setInset(inset);
  }

  public void highLight(boolean on) {
    pileframe.select=               on;
    pileframe.repaint();
  }
  
  public void showCard(int index) {
    // Out-of-range indexes wrap, so stepping past the last card returns to the first and stepping
    // before the first goes to the last; the text box's startline is reset to 1 for each card
    // shown.
    cardtext.startline=             1;
    if (!hasCards()) {
      cardtext.setText("[ No Cards ]");
      visibleindex=                 -1;
    } else {
      if (index<0) index=           cards.size()-1;
      else if (index>cards.size()-1) index=0;
      Object o=                     cards.elementAt(index);
        if (o instanceof String) {
        cardtext.setText(stripCardNumber((String)o));
        visibleindex=               index;
      }
    }
  }

  public void showFirstCard() {
    showCard(0);
  }

  public void showNextCard() {
    showCard(visibleindex+1);
  }

  public void showPrevCard() {
    showCard(visibleindex-1);
  }

  public void addCard(String s) {
    if (!full) {
      // New cards go on top and become the visible card; a call made while full does nothing.
      cards.insertElementAt(s,0);
      setFullStatus(cards.size()==maxcards);
      showCard(0);
      doPileFrameBorder();
    }
  }

  public void addCards(Vector cards) {
    // Inserting at i keeps the given vector's order ahead of any existing cards; the full status
    // is not rechecked here.
    for (int i=0;i<cards.size();i++) 
      this.cards.insertElementAt(cards.elementAt(i),i);
    showCard(0);
    doPileFrameBorder();
  }

  public void removeCard(int i) {
    cards.removeElementAt(i);
    // Keeps the same position visible, or the new last card if the removed one was last; removing
    // the only card gives -1, which showCard turns into the empty placeholder.
    int i2=                          i;
    if (i2>cards.size()-1) i2=       cards.size()-1;
    showCard(i2);
    doPileFrameBorder();
    setFullStatus(false);
  }

  public void removeAllCards() {
    cards.removeAllElements();
    showCard(0);
    doPileFrameBorder();
    setFullStatus(false);
  }
  
  public String getVisibleCardText() {
    return cardtext.getText();
  }

  public String getVisibleCardTextNumber() {
    // Expects a visible card (visibleindex at least 0); returns the text before the first space
    // with the dot removed, so "12. Foo" gives "12".
    Object o=                           cards.elementAt(visibleindex);
    if (o instanceof String) {
      int ind=                          ((String)o).indexOf(" ");
      if (ind>-1) return ((String)o).substring(0,ind).replace('.',' ').trim();
    }
    return "Unknown card!";
  }
  
  public void setFullStatus(boolean full) {
    this.full=                          full;
    // The text box takes the darker shade while the pile is full.
    cardtext.setBackground(this.full ?
                             FULLCARDCOLOUR : CARDCOLOUR);
    repaint();
  }

}
