/*
 * Panel that paints a frame as thickness nested one-pixel rectangles, flat or 3D, raised or
 * sunken, and reports that thickness as its insets so a layout keeps children inside the frame.
 */
package jc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

public class FramedPanel extends Panel {
  public Color   frameColour;
  public boolean draw3d;
  public boolean raised;
  public boolean hasframe;
  int thickness;
    
  public FramedPanel() {
    this(Color.lightGray, true, true, 1);
  }

  public FramedPanel(Color c) {
    this(c, true, true, 1);
  }

  public FramedPanel(Color c, boolean td, boolean up) {
    this(c, td, up, 1);
  }

  public FramedPanel(Color c, boolean td, boolean up, int t) {
    frameColour = c;
    draw3d = td;
    raised = up;
    thickness = t;
    hasframe = true;
  }

  public Insets insets() {
    return new Insets(thickness, thickness, thickness, thickness);
  }

  public void paint(Graphics g) {
    if (hasframe) {
      g.setColor(frameColour);
      // The sizes are one less because drawRect spans width+1 pixels; with thickness 2 on a 100x50
      // panel, rectangles of 99x49 then 97x47 are drawn.
      Rectangle r = new Rectangle(0, 0, size().width-1, size().height-1);
      for (int i = 0; i < thickness; i++) {
        if (draw3d)
          g.draw3DRect(r.x, r.y, r.width, r.height, raised);
        else
          g.drawRect(r.x, r.y, r.width, r.height);
        r.grow(-1,-1);
      }
    }
  }

}
