/*
 * Draws the frame around a pile's card text: an outline, a stack of offset edges whose depth
 * follows setInset, two triangular dog-ear tags at the top right, and a gray card counter below
 * them. setBounds rebuilds the tags for the new width, and paint and mouseClicked read them along
 * with the pile's cards, full flag and maxcards, so the tags exist only after bounds have been
 * set. Clicks on the tags step the pile through its cards when it holds more than one.
 */
package TorsaNex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
  /**
   * Largest stack depth in steps; also reserved as margin on the right and bottom.
   */
  static int MAXINSET=                  4;
  int inset=                            0;
  int borderinset=                      3;
  int sw=                               2;  // line shadow width
  int earsize=                         14;  // dog ear size
  /**
   * Set through Pile.highLight; turns the inner border gray.
   */
  boolean select=                       false;
  boolean showcounter;
  Polygon nextEar;
  Polygon prevEar;
  
  public PileFrame(Pile pile) {
    this.pile=                          pile;
    this.showcounter=                   true;
    setLayout(new BorderLayout());
    nextEar=                            null;
    prevEar=                            null;
    addMouseListener(this);
  }
  
  public void setInset(int inset) {
    this.inset=                         inset;
    repaint();
  }

  public java.awt.Insets insets() {
    // The wide right margin keeps the child text box clear of the dog ears and counter column, and
    // the bottom margin leaves room for the stacked edges.
    return new Insets(borderinset,borderinset,
                      MAXINSET+borderinset+2,
                      MAXINSET+borderinset+earsize+2);
  }

  public Dimension preferredSize() { 
    return new Dimension(160,100); 
  }

  public void setBounds(int x,int y,int w,int h) {
    super.setBounds(x,y,w,h);
    // The two triangles split one earsize square at the top right, inside the stack margin:
    // nextEar is the upper-right half and prevEar the lower-left; with width 160 the square spans
    // x 139 to 153.
    int x2=                             w-borderinset-MAXINSET;
    nextEar=                            new Polygon();
    nextEar.addPoint(x2-earsize,0);
    nextEar.addPoint(x2,0);
    nextEar.addPoint(x2,earsize);
    prevEar=                            new Polygon();
    prevEar.addPoint(x2-earsize,0);
    prevEar.addPoint(x2-earsize,earsize);
    prevEar.addPoint(x2,earsize);
    
  }
  
  public void mouseClicked(MouseEvent evt) {
    int x=                              evt.getX();
    int y=                              evt.getY();
    // With zero or one card there is nothing to step through, so clicks on the tags are ignored.
    if (pile.cards.size()>1) {
      if      (nextEar.contains(x,y))   pile.showNextCard();
      else if (prevEar.contains(x,y))   pile.showPrevCard();
    } 
  }

  public void mousePressed(MouseEvent evt) {}
  public void mouseReleased(MouseEvent evt) {}
  public void mouseEntered(MouseEvent evt) {}
  public void mouseExited(MouseEvent evt) {}

  public void paint(Graphics g) {
    Dimension d=                        getSize();
    // w and h bound the main card rectangle, leaving the stack margin on the right and bottom.
    int w=                              d.width-MAXINSET-borderinset;
    int h=                              d.height-MAXINSET-borderinset;
    Color fillcolour=                   pile.full ?
                                          Pile.FULLCARDCOLOUR :
                                          Pile.CARDCOLOUR;
    PolygonEx p1=                       new PolygonEx();
    // An L-shaped band of width sw along the bottom and right of the card; each loop pass below
    // fills or outlines it once more, offset by (sw,sw), so inset passes give that many stacked
    // edges.
    p1.addPoint(sw,h);
    p1.addPoint(sw,h+sw);
    p1.addPoint(w+sw,h+sw);
    p1.addPoint(w+sw,sw);
    p1.addPoint(w,sw);
    p1.addPoint(w,h);
    PolygonEx p2=                       new PolygonEx
                                          (p1.xpoints,p1.ypoints,p1.npoints);
    g.setColor(fillcolour);
    for (int i=0;i<inset;i++) {
      g.fillPolygon(p2);
      p2.offset(sw,sw);
    }
    g.setColor(Color.black);
    for (int i=0;i<inset;i++) {
      g.drawPolygon(p1);
      p1.offset(sw,sw);
    }
    g.setColor(Color.black);
    g.drawRect(0,0,w,h);
    g.setColor(fillcolour);
    if (select) g.setColor(Color.gray);
    // Two inner borders in the fill colour blend into the card, or turn gray to mark a highlighted
    // pile.
    g.drawRect(1,1,w-2,h-2);
    g.drawRect(2,2,w-4,h-4);
    if (nextEar!=null && prevEar!=null) {
      g.setColor(fillcolour);
      Rectangle r=                     nextEar.getBounds();
      // Paints a fill-coloured column under the tags as the background for the counter.
      g.fillRect(r.x-2,r.y+4,r.width,h-6);
      if (pile.cards.size()>1) {
        g.setColor(Color.black);
        g.drawPolygon(nextEar);
        g.drawPolygon(prevEar);
      }
    }
    if (showcounter) {
      String s=                        String.valueOf(pile.cards.size());
      FontMetrics metrics=             getFontMetrics(getFont());
      Rectangle r=                     nextEar.getBounds();
      // The count is centred in the tag column; when a capacity is set it moves up two lines so
      // the count, a dash and maxcards stack vertically, for example 3 over a dash over 5.
      int ypos=                         h-r.height/2;
      int hh=                          metrics.getHeight();
      if (pile.maxcards>=0) ypos-=hh*2;
      
      g.setColor(Color.gray);
      g.drawString(s,
        r.x-2+(r.width-metrics.stringWidth(s))/2,
        ypos);
      if (pile.maxcards>=0) {
        ypos+=                          hh;
        s=                              "—";
        g.drawString(s,
          r.x-2+(r.width-metrics.stringWidth(s))/2,
          ypos);
        ypos+=                          hh;
        s=                              String.valueOf(pile.maxcards);
        g.drawString(s,
          r.x-2+(r.width-metrics.stringWidth(s))/2,
          ypos);
      }
    }
  }
}
