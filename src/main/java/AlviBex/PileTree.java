/*
 * Holds a tree of PileTreeItem nodes, built from a single root item in the constructor, and tracks
 * the selected item. Selection comes either from code through selectPileByID or from clicks on a
 * canvas that adds this tree as its mouse listener. Each selection deselects the previous item
 * before selecting the new one.
 */
package AlviBex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PileTree implements MouseListener {

  static int CENTRE = 0;

  PileTreeItem root = null;
  PileTreeItem selectedpile = null;
  TriadPanel tp;
  int x, y, w, h;
  int numpiles = 0;

  public PileTree(int x, int y, int w, int h, int unitw, int unith, int numpiles, TriadPanel tp) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.tp = tp;

    this.numpiles = numpiles;
    // x equal to CENTRE (0) centres the root: w 400 and unitw 60 give 170. The x field still keeps
    // the value passed in.
    if (x == CENTRE)
      x = w / 2 - unitw / 2;
    int numlevelpiles = 1;
    int numlevels = numpiles;
    // The root starts a level of one pile, with numpiles levels, spread over w - 20 pixels and
    // half the height below y.
    root = new PileTreeItem(null, this, 0, x, y, unitw, unith, w - 20, (h - y) / 2
            , numlevelpiles, numlevels, tp);
  }

  public void selectPileByID(int id) {
    PileTreeItem pile = root.getPileByID(id);
    // Choosing the item that is already selected does nothing.
    if (pile != selectedpile) {
      if (selectedpile != null)
        selectedpile.select(false);
      pile.select(true);
      selectedpile = pile;
    }
  }

  // Selects the pile under the mouse, if it has no null branches.

  public void mouseClicked(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    PileTreeItem pile = root.getPtInPile(x, y);
    // Items with null branches cannot be chosen by clicking.
    if (pile != null && !pile.hasNullBranches()) {
      if (selectedpile != null)
        selectedpile.select(false);
      pile.select(true);
      selectedpile = pile;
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

}
