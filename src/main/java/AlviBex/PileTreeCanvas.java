/*
 * Canvas that sizes itself to the tree's w and h, paints the tree when the applet's showtree flag
 * is set, and forwards its mouse events to the tree for selection and to the applet.
 */
package AlviBex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class PileTreeCanvas extends Canvas {

  PileTree piletree;

  public PileTreeCanvas(PileTree piletree) {
    this.piletree = piletree;
    addMouseListener(piletree);
    addMouseListener(AlviBex_2.applet);
  }

  public Dimension preferredSize() {
    return new Dimension(piletree.w, piletree.h);
  }

  // Paints the tree through its root node, when the tree is shown.

  public void paint(Graphics g) {
    super.paint(g);
    if (AlviBex_2.applet.showtree) {
      g.setColor(Color.black);
      piletree.root.paint(g);
    }
  }

}
