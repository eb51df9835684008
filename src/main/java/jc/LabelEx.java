/*
 * A one-line label drawn on a canvas: its text is aligned horizontally and vertically inside the
 * margins, and its preferred size is the text's size plus the margins. The alignment constants
 * serve both axes: LEFT or top, CENTRE, and BOTTOM or right.
 */
package jc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class LabelEx extends CanvasEx {
  public static final int LEFT = 0;
  public static final int CENTRE = 1;
  public static final int BOTTOM = 2;

  public int leftMargin = 2;
  public int topMargin = 2;
  public int rightMargin = 2;
  public int bottomMargin = 2;

  String text;
  int halign, valign;
  /** Draws a rectangle round the label when set. */
  boolean framed;

  public LabelEx(String text, int halign, int valign, boolean framed) {
    this(text, halign, valign, framed, null);
  }

  public LabelEx(String text, int halign, int valign, boolean framed, Font font) {
    this.text = text;
    this.halign = halign;
    this.valign = valign;
    this.framed = framed;
    if (font != null) setFont(font);
  }

  public void setMargin(int left, int top, int right, int bottom) {
    leftMargin = left;
    topMargin = top;
    rightMargin = right;
    bottomMargin = bottom;
  }

  public void setText(String text) {
    this.text = text;
    repaint();
  }

  public String getText() {
    return text;
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    return new Dimension(fm.stringWidth(text) + leftMargin + rightMargin,
                         fm.getHeight() + topMargin + bottomMargin);
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    FontMetrics fm = getFontMetrics(getFont());
    g.setColor(getForeground());
    // Half the free space per step of alignment: none for LEFT, half for CENTRE, all for BOTTOM.
    int x = leftMargin + halign * (d.width - leftMargin - rightMargin - fm.stringWidth(text)) / 2;
    int y = topMargin + valign * (d.height - topMargin - bottomMargin - fm.getHeight()) / 2;
    g.drawString(text, x, y + fm.getAscent());
    if (framed) g.drawRect(0, 0, d.width - 1, d.height - 1);
  }

}
