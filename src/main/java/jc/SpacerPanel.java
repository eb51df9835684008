/*
 * Empty panel that reserves layout space by reporting the fixed width and height given at
 * construction.
 */
package jc;

import java.awt.Dimension;
import java.awt.Panel;

public class SpacerPanel extends Panel
{  
    public int spacew;
    public int spaceh;
  
    public SpacerPanel(int w, int h)
    {
        spacew = w;
        spaceh = h;
    }

    public Dimension preferredSize() 
    {
        return new Dimension(spacew, spaceh);
    }
}
