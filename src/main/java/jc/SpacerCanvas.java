/*
 * Blank canvas that only reports a fixed preferred size, letting layout managers reserve empty
 * space.
 */
package jc;

import java.awt.Canvas;
import java.awt.Dimension;

public class SpacerCanvas extends Canvas
{  
    public int spacew;
    public int spaceh;
  
    public SpacerCanvas(int w, int h)
    {
        spacew = w;
        spaceh = h;
    }

    public Dimension preferredSize() 
    {
        return new Dimension(spacew, spaceh);
    }
}
