/*
 * Draws the frame around a pile's text box: a black card outline, a diagonal stack of L-shaped
 * stripes whose count is the pile's inset, two triangular dog-ears at the top right for paging,
 * and an optional card counter. setBounds rebuilds the ear triangles from the new width, and paint
 * skips the ears until they exist. Clicks inside an ear page the owning Pile forward or back when
 * it has more than one card. paint reads the pile's cards, full flag and role.
 */
package AlviBex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import jc.PolygonEx;

public class PileFrame extends Panel implements MouseListener {

  Pile pile;

  static int MAXINSET = 4;
  /**
   * Number of stripes drawn, from 0 up to MAXINSET, set by Pile.doPileFrameBorder.
   */
  int inset = 0; // bottom right corner background rectangle inset from the border (to frame a card
  // pile)
  // note: inset will be MAXINSET when the number of cards equals the total
  int borderinset = 3; // inset of black border from pileframe panel
  /**
   * Each stripe is drawn sw pixels right and down from the one before.
   */
  int sw = 2; // stripe width
  int earsize = 18;
  boolean select = false;
  /**
   * Copied once from the applet, so later changes to showcounters do not affect this frame.
   */
  boolean showcounter;

  Polygon nextEar = null;
  Polygon prevEar = null;

  public PileFrame(Pile pile) {

    setFont(new Font("SansSerif", Font.PLAIN, 9));

    this.pile = pile;
    showcounter = AlviBex_2.applet.showcounters;

    setLayout(new BorderLayout());

    // Clicks are handled here only when dog-ears are enabled, so the ears do nothing otherwise.
    if (AlviBex_2.applet.showdogears)
      addMouseListener(this);
    addMouseListener(AlviBex_2.applet);

  }

  public void setInset(int inset) {
    this.inset = inset;
    repaint();
  }

  public Insets insets() {
    // Keeps the text box clear of the stripes at the bottom and of the stripes plus the ear column
    // at the right: with the defaults this gives 3 at the top and left, 9 at the bottom and 27 at
    // the right.
    return new Insets(borderinset, borderinset, MAXINSET + borderinset + 2, MAXINSET + borderinset
            + earsize + 2);
  }

  public Dimension preferredSize() {
    return new Dimension(160, 120);
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // With width 160 the right edge is 153, so nextEar is the upper-right half
    // (135,0)-(153,0)-(153,18) and prevEar the lower-left half of the same 18-pixel square.
    int earright = (width - borderinset - MAXINSET);
    nextEar = new Polygon();
    nextEar.addPoint(earright - earsize, 0);
    nextEar.addPoint(earright, 0);
    nextEar.addPoint(earright, earsize);
    prevEar = new Polygon();
    prevEar.addPoint(earright - earsize, 0);
    prevEar.addPoint(earright - earsize, earsize);
    prevEar.addPoint(earright, earsize);
  }

  // Mouse Listener Events
  public void mouseClicked(MouseEvent e) {

    int x = e.getX();
    int y = e.getY();

    // A pile of one card has nothing to page to, so clicks are ignored, matching paint, which
    // hides the ears then.
    if (pile.cards.size() > 1) {
      if (nextEar.contains(x, y))
        pile.showNextCard();
      else if (prevEar.contains(x, y))
        pile.showPrevCard();
    }

  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {
  }

  public void paint(Graphics g) {

    Dimension D = getSize();

    // the inset is the background bevel-effect on the pile
    int pw = D.width - MAXINSET - borderinset;
    int ph = D.height - MAXINSET - borderinset;

    // draw the raised coloured inset for a 3D pile effect
    Color bg = pile.full ? Pile.FULLCARDCOLOUR : Pile.CARDCOLOUR;

    int left = sw;
    int right = pw;
    int right2 = pw + sw;
    int py = ph;
    int py2 = py + sw;

    // L-shaped stripe along the bottom and right edges of the card
    PolygonEx topP = new PolygonEx();
    topP.addPoint(left, py);
    topP.addPoint(left, py2);
    topP.addPoint(right2, py2);
    topP.addPoint(right2, sw);
    topP.addPoint(right, sw);
    topP.addPoint(right, py);

    // bottomP: a copy of topP for filling
    PolygonEx bottomP =
            new PolygonEx(topP.xpoints, topP.ypoints, topP.npoints);

    // draw a background shadow (one stripe per inset step)
    g.setColor(bg); // bg
    // bottomP is filled and topP is outlined, each shifted by sw after every pass, so inset copies
    // step diagonally away from the card. With inset 0 neither loop draws anything.
    for (int i = 0; i < inset; i++) {
      g.fillPolygon(bottomP);
      bottomP.offset(sw, sw);
    }

    // Draw the bevel (around outside of background shadow)
    g.setColor(Color.black);
    for (int i = 0; i < inset; i++) {
      g.drawPolygon(topP);
      topP.offset(sw, sw);
    }

    // Draw the black border of the card
    g.setColor(Color.black);
    g.drawRect(0, 0, pw, ph);
    // draw the inner lines in the card colour, or gray when selected
    g.setColor(bg);
    if (select)
      g.setColor(Color.gray); // tree node is selected
    g.drawRect(1, 1, pw - 2, ph - 2);
    g.drawRect(2, 2, pw - 4, ph - 4);

    if (nextEar != null && prevEar != null) {
      // Hide the stripes behind the dogear areas
      g.setColor(bg);
      Rectangle r = nextEar.getBounds();
      // Paints over the column below the ears in the card colour, leaving room for the counter.
      g.fillRect(r.x - 2, r.y + 4, r.width, ph - 6);

      if (AlviBex_2.applet.showdogears && pile.cards.size() > 1) {
        g.setColor(Color.black);
        g.drawPolygon(nextEar); // next card dogear
        g.drawPolygon(prevEar); // previous card dogear
      }

    }

    // Show a card counter ?
    if (showcounter) {

      String numcards = String.valueOf(pile.cards.size());
      FontMetrics fm = getFontMetrics(getFont());
      Rectangle r = nextEar.getBounds();
      g.setColor(Color.gray);
      double constrainlevel = AlviBex_2.applet.constrainlevel1;
      double numappcards = AlviBex_2.applet.numcards;
      // Centres the count horizontally under the ear square.
      int tx = r.x - 2 + (r.width - fm.stringWidth(numcards)) / 2;
      int ty = ph - r.height / 2 + 4;
      // For a non-top pile while triad 1 is shown and constrainlevel is below 100, the count is
      // drawn two lines higher, then a rule, then "max", then the cap. With constrainlevel 25 and
      // 40 cards the cap is round(0.25 * 40) = 10.
      if (pile.which != PileTreeItem.TOP && AlviBex_2.applet.triadpanel.visibleTriadID == 1
              && constrainlevel < 100) { // constrained
        int maxcards = (int) Math.round(constrainlevel / 100 * numappcards);
        // shift the currentcards string up by two lines
        int h = fm.getHeight();
        g.drawString(numcards, tx, ty - h * 2);
        g.drawLine(r.x - 2, ty - h * 2 + 4, pw - 2, ty - h * 2 + 4);
        String max = "max";
        g.drawString(max, r.x - 2 + (r.width - fm.stringWidth(max)) / 2, ty - h + 2);
        numcards = String.valueOf(maxcards);
        g.drawString(numcards, r.x - 2 + (r.width - fm.stringWidth(numcards)) / 2, ty);
      } else
        g.drawString(numcards, tx, ty);
    }

  }

}
