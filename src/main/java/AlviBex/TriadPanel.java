/*
 * Holds each Triad as a card of a CardLayout. The first card is the blank panel AlviBex_2 adds, so
 * a triad's id, the component count when it was added, is also its index and the name of its
 * card. showTriad shows one triad and records its id in visibleTriadID.
 */
package AlviBex;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Panel;

public class TriadPanel extends Panel {

  int visibleTriadID = 0;
  CardLayout cardlayout = new CardLayout();

  public TriadPanel() {
    setLayout(cardlayout);
  }

  public void showTriad(int id) {
    visibleTriadID = id;
    cardlayout.show(this, Integer.toString(id));
  }

  public Triad getVisibleTriad() {
    return (Triad)getComponent(visibleTriadID);
  }

  public void setCardFont(Font f) {
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      if (c instanceof Triad) {
        Triad t = (Triad)c;
        Pile[] piles = { t.mainPile, t.morePile, t.unsurePile, t.lessPile, t.discardPile };
        for (int j = 0; j < piles.length; j++)
          if (piles[j] != null) piles[j].cardtext.setFont(f);
      }
    }
  }

}
