/*
 * A canvas with the frame that FramedPanel draws: a 3D rectangle, raised or sunken, in the frame
 * colour.
 */
package jc;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class FramedCanvas extends Canvas
{
	public Color frameColour = Color.lightGray;
	public boolean raised = true;

	public void paint(Graphics g)
	{
		g.setColor(frameColour);
		g.draw3DRect(0, 0, size().width-1, size().height-1, raised);
	}
}
