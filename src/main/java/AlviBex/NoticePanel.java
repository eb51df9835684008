/*
 * Shows a framed notice inside a CardLayout that switches between an empty spacer and the message
 * instead of hiding the component. Its wording depends on AlviBex_2.applet.showdogears, so the
 * applet's parameters must be read before a NoticePanel is created.
 */
package AlviBex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Panel;

import jc.FramedPanel;
import jc.SpacerPanel;
import jc.TextBox;

public class NoticePanel extends Panel {
  static int inset = 4;
  public TextBox text;
  public boolean visible;
  CardLayout cardlayout;

  public NoticePanel() {
    String notice_text;

    if (AlviBex_2.applet.showdogears) {
      notice_text = "Review cards by using the folded ear " +
                    "(top right) and if necessary move some to other piles.";
    } else {
      notice_text = "Review cards and if necessary move " +
                    "some to other piles.";
    }

    text = new TextBox(
        "The #1#2#3#4 full and cannot have more cards added.\n"
            + notice_text,
        new Font("SansSerif",Font.PLAIN,11),
        Color.black,
        new Dimension(
          0,
          40));

    FramedPanel temppanel;
    temppanel = new FramedPanel(
      Pile.FULLCARDCOLOUR.darker(),
      false,false);
    temppanel.setLayout(new BorderLayout());
    temppanel.add(text,"Center");

    // cardlayout must be assigned before setVisible(true) below, because the overridden setVisible
    // uses it.
    setLayout(cardlayout = new CardLayout());
    add(new SpacerPanel(0,0),"blank");
    add(temppanel,"full");
    setVisible(true);

    text.addMouseListener(AlviBex_2.applet);
    addMouseListener(AlviBex_2.applet);
  }

  /**
   * Gives a fixed margin of inset pixels on every side.
   */
  public Insets getInsets() {
    return new Insets(inset,inset,inset,inset);
  }

  public void setText(String new_txt) {
    text.setText(new_txt);
  }

  /**
   * Overrides Component.setVisible: the panel stays shown in its parent and only swaps between its
   * "full" and "blank" cards, then revalidates so the layout picks up the change; visible records
   * the last requested state.
   */
  public void setVisible(boolean vis) {
    visible = vis;
    cardlayout.show(this,(visible?"full":"blank"));
    invalidate();
    validate();
  }
}
