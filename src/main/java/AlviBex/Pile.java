/*
 * Keeps one pile of card strings in a Vector, newest at index 0, and shows one card at a time in a
 * text box framed by a PileFrame. Below the card it builds a row of buttons whose set depends on
 * the pile's role and the Triad settings. Button clicks go to the Triad as action events, while
 * hovering goes both to this pile, for the instruction step, and to the shared applet. addCard,
 * removeCard and the first/next/previous methods all show cards through showCard, which wraps the
 * index, strips the leading card number and then mirrors the same index onto the rep pile if one
 * is set.
 */
package AlviBex;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import jc.LabelEx;
import jc.TextBox;

public class Pile extends Panel implements MouseListener {

  static Color CARDCOLOUR = new Color(255, 255, 200);
  /**
   * Used in place of CARDCOLOUR for the text box, and by PileFrame.paint for its stripes, once
   * setFullStatus(true) is called.
   */
  static Color FULLCARDCOLOUR = new Color(240, 240, 185);
  static Color SCROLLCARDCOLOUR = new Color(240, 240, 190);

  Triad triad;
  String title;
  int which; // top, more, less, unsure
  PileFrame pileframe;
  TextBox cardtext;
  LabelEx titlebox;
  Vector cards;
  Button mainbutton = null, discardbutton = null, morebutton = null, lessbutton = null,
          unsurebutton = null;
  /**
   * -1 means no card is shown, which showCard sets whenever the pile is empty; showNextCard then
   * starts again from index 0.
   */
  int visibleindex = -1;
  /**
   * showRepCard applies this pile's index to rep, wrapped against rep's own card count.
   */
  Pile rep = null; // pile that mirrors this pile's visible card

  /**
   * Read directly by PileFrame.paint to pick the stripe colour.
   */
  boolean full = false;

  public Pile(Triad triad, String title, int which, boolean enablediscard) {

    this.triad = triad;
    this.title = title;
    this.which = which;

    setFont(new Font("SansSerif", Font.PLAIN, 10));

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    Panel panel = new Panel();
    panel.setLayout(gridbag);
    c.fill = GridBagConstraints.BOTH;

    titlebox = new LabelEx(title, LabelEx.CENTRE, LabelEx.CENTRE, false, new Font(
            "SansSerif", Font.BOLD, 12));

    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    gridbag.setConstraints(titlebox, c);
    panel.add(titlebox);

    pileframe = new PileFrame(this);
    cardtext = new TextBox("[ No Cards ]");
    cardtext.setBackground(CARDCOLOUR);
    cardtext.scrollbuttonbg = SCROLLCARDCOLOUR;
    pileframe.add("Center", cardtext);
    gridbag.setConstraints(pileframe, c);
    panel.add(pileframe);

    // Each label comes from the Triad only when it is set and shorter than maxtreelabelwidth;
    // otherwise the default word is kept.
    String morestring = "more";
    if (triad.morestring != null && triad.morestring.length() < AlviBex_2.applet.maxtreelabelwidth)
      morestring = triad.morestring;

    String unsurestring = "unsure";
    if (triad.unsurestring != null && triad.unsurestring.length() < AlviBex_2.applet.maxtreelabelwidth)
      unsurestring = triad.unsurestring;

    String lessstring = "less";
    if (triad.lessstring != null && triad.lessstring.length() < AlviBex_2.applet.maxtreelabelwidth)
      lessstring = triad.lessstring;

    Panel buttonpanel = new Panel();
    buttonpanel.setLayout(new GridLayout(1, 0));

    // The role decides which buttons exist. The "Discards" title test runs before the MORE, UNSURE
    // and LESS tests, so any non-top pile with that title gets only "< Main". The arrow in each
    // label points the way the card moves, and with noUnsure the more and less piles point at each
    // other instead of at the unsure pile.
    if (which == PileTreeItem.TOP) {

      morebutton = new Button(morestring);
      buttonpanel.add(morebutton);
      if (!Triad.noUnsure) {
        unsurebutton = new Button(unsurestring);
        buttonpanel.add(unsurebutton);
      }
      lessbutton = new Button(lessstring);
      buttonpanel.add(lessbutton);
      if (enablediscard) {
        discardbutton = new Button("Discard");
        buttonpanel.add(discardbutton);
      }

    } else if (title.equals("Discards")) {

      mainbutton = new Button("< Main");
      buttonpanel.add(mainbutton);

    } else if (which == PileTreeItem.MORE) {

      if (Triad.noUnsure) {
        lessbutton = new Button(lessstring + " >");
        buttonpanel.add(lessbutton);
      } else {
        unsurebutton = new Button(unsurestring + " >");
        buttonpanel.add(unsurebutton);
      }

    } else if (which == PileTreeItem.UNSURE) {

      morebutton = new Button("< " + morestring);
      buttonpanel.add(morebutton);
      lessbutton = new Button(lessstring + " >");
      buttonpanel.add(lessbutton);

    } else if (which == PileTreeItem.LESS) {

      if (Triad.noUnsure) {
        morebutton = new Button("< " + morestring);
        buttonpanel.add(morebutton);
      } else {
        unsurebutton = new Button("< " + unsurestring);
        buttonpanel.add(unsurebutton);
      }

    }

    gridbag.setConstraints(buttonpanel, c);
    panel.add(buttonpanel);

    add("Center", panel);

    // Only buttons built for this role are non-null. Each one sends actions to the Triad and hover
    // events to this pile and the applet, and is shown only when the applet's showbuttons flag is
    // set.
    if (mainbutton != null) {
      mainbutton.addActionListener(triad);
      mainbutton.addMouseListener(this); // shows the button step of the instructions
      mainbutton.addMouseListener(AlviBex_2.applet);
      mainbutton.setVisible(AlviBex_2.applet.showbuttons);
    }

    if (lessbutton != null) {
      lessbutton.addActionListener(triad);
      lessbutton.addMouseListener(this);
      lessbutton.addMouseListener(AlviBex_2.applet);
      lessbutton.setVisible(AlviBex_2.applet.showbuttons);
    }

    if (morebutton != null) {
      morebutton.addActionListener(triad);
      morebutton.addMouseListener(this);
      morebutton.addMouseListener(AlviBex_2.applet);
      morebutton.setVisible(AlviBex_2.applet.showbuttons);
    }

    if (unsurebutton != null) {
      unsurebutton.addActionListener(triad);
      unsurebutton.addMouseListener(this);
      unsurebutton.addMouseListener(AlviBex_2.applet);
      unsurebutton.setVisible(AlviBex_2.applet.showbuttons);
    }

    if (discardbutton != null) {
      discardbutton.addActionListener(triad);
      discardbutton.addMouseListener(this);
      discardbutton.addMouseListener(AlviBex_2.applet);
      discardbutton.setVisible(AlviBex_2.applet.showbuttons);
    }

    // Starts with room for 100 cards and grows by 50 at a time.
    cards = new Vector(100, 50);

    // Listen for mouse events on cardtext, titlebox and the pile itself
    cardtext.addMouseListener(AlviBex_2.applet);
    titlebox.addMouseListener(AlviBex_2.applet);
    addMouseListener(AlviBex_2.applet);

  }

  /**
   * Collects the run of leading digits from each card and joins them with commas. Cards with no
   * leading digit are skipped, so "3 NASA", "Moon", "12 Mars" gives "3,12". Every element is cast
   * to String.
   */
  public String getPileItemsString() {

    String itemnumbers = new String();
    // comma-separated list of the leading card numbers
    for (int i = 0; i < cards.size(); i++) {
      String item = (String) cards.elementAt(i);

      // pick off the prefix number ie
      // 3 NASA
      // => 3
      StringBuffer itemnumber = new StringBuffer();
      for (int p = 0; p < item.length(); p++) {
        char c = item.charAt(p);
        if (c >= '0' && c <= '9')
          itemnumber.append(c);
        else
          break;
      }

      if (itemnumber.length() > 0) {
        if (itemnumbers.length() > 0)
          itemnumbers += ",";
        itemnumbers += itemnumber.toString();
      }

    }

    return itemnumbers;

  }

  /**
   * Drops everything up to the first space, whatever that first word is, and trims the rest: "3
   * NASA" gives "NASA". Text with no space is returned unchanged.
   */
  public String stripCardNumber(String cardtext) {
    String nonumbercardtext = new String(cardtext);
    int firstspaceindex = cardtext.indexOf(" ");
    if (firstspaceindex > -1)
      nonumbercardtext = cardtext.substring(firstspaceindex).trim();
    return nonumbercardtext;
  }

  public boolean hasCards() {
    return cards.size() > 0;
  }

  public void doPileFrameBorder() {

    // Show a appetising stack of cards (3D paper stack effect) as the cards get added

    // The inset is at most PileFrame.MAXINSET
    int inset = Math.round(PileFrame.MAXINSET * cards.size() / AlviBex_2.applet.numcards);
    // With 3 of 40 cards the formula gives 0, so piles of more than two cards are forced to show
    // at least one stripe. Piles of two or fewer can show none.
    if (cards.size() > 2 && inset < 1)
      inset = 1;
    pileframe.setInset(inset);

  }

  public void highLight(boolean onoff) {
    // PileFrame.paint draws the inner border lines gray while this is true.
    pileframe.select = onoff;
    pileframe.repaint();
  }

  /**
   * The index wraps, so paging cycles: on a 3-card pile -1 becomes 2 and 3 becomes 0. An empty
   * pile shows the placeholder. An element that is not a String leaves the text and visibleindex
   * unchanged.
   */
  public void showCard(int cardindex) {

    // scroll to top of new card
    cardtext.startline = 1; // Shows the scroll line (index from 1)

    // wrap the card index
    if (!hasCards()) {
      cardtext.setText("[ No Cards ]");
      visibleindex = -1;
    } else {
      if (cardindex < 0)
        cardindex = cards.size() - 1;
      else if (cardindex > cards.size() - 1)
        cardindex = 0;

      Object card = cards.elementAt(cardindex);
      if (card instanceof String) {
        String cardtxt = stripCardNumber((String) card);
        cardtext.setText(cardtxt);
        visibleindex = cardindex;
      }
    }

    // set the visible card in the rep pile
    showRepCard(cardindex);

  }

  /**
   * Wraps the index against rep's own size, and only by one step: index 3 on a rep of 3 cards
   * becomes 0, and index 1 on a rep of 1 card also becomes 0.
   */
  public void showRepCard(int cardindex) {

    // set the same visible index for the rep pile, if there is one
    if (rep == null)
      return;

    // scroll to top of new card
    rep.cardtext.startline = 1; // Shows the scroll line (index from 1)

    // wrap the card index
    if (!rep.hasCards()) {
      rep.cardtext.setText("[ No Cards ]");
      rep.visibleindex = -1;
    } else {
      if (cardindex < 0)
        cardindex = rep.cards.size() - 1;
      else if (cardindex > rep.cards.size() - 1)
        cardindex = 0;

      Object card = rep.cards.elementAt(cardindex);
      if (card instanceof String) {
        String cardtxt = stripCardNumber((String) card);
        rep.cardtext.setText(cardtxt);
        rep.visibleindex = cardindex;
      }
    }

  }

  public void showFirstCard() {
    showCard(0);
  }

  public void showNextCard() {
    showCard(visibleindex + 1);
  }

  public void showPrevCard() {
    showCard(visibleindex - 1);
  }

  /**
   * Inserting at index 0 puts the new card on top and shows it, shifting every other card's index
   * up by one.
   */
  public void addCard(String item) {

    // put card at the top of the pile
    cards.insertElementAt(item, 0);
    showCard(0);

    doPileFrameBorder();

  }

  /**
   * Keeps the same position after removal, clamped to the new last card: removing index 2 of 3
   * shows index 1. Removing the only card gives -1, which shows the placeholder.
   */
  public void removeCard(int index) {
    cards.removeElementAt(index);
    int newindex = index;
    if (newindex > cards.size() - 1)
      newindex = cards.size() - 1;
    showCard(newindex);
    doPileFrameBorder();
  }

  /**
   * Returns the displayed text, already stripped of its number, or the placeholder when the pile
   * is empty.
   */
  public String getVisibleCardText() {
    return cardtext.getText();
  }

  // MOUSE LISTENER EVENTS
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  /**
   * This listener is added only to the buttons. The button help step replaces only step 0, and
   * mouseExited restores 0 only if that step is still shown, so other steps are left alone.
   */
  public void mouseEntered(MouseEvent e) {
    if (AlviBex_2.applet.instructionpane.current_step == 0)
      AlviBex_2.applet.instructionpane.showStep(InstructionPane.button_step);
  }

  public void mouseExited(MouseEvent e) {
    if (AlviBex_2.applet.instructionpane.current_step == InstructionPane.button_step)
      AlviBex_2.applet.instructionpane.showStep(0);
  }

  /**
   * Changes only the text box background here; the frame picks up the new colour through full when
   * it repaints.
   */
  public void setFullStatus(boolean full) {
    this.full = full;
    cardtext.setBackground(this.full ? FULLCARDCOLOUR : CARDCOLOUR);
    repaint();
  }
}
