/*
 * A panel with a strip of tabs above a card area. add(name, component) adds a tab and its panel;
 * a click on a tab shows that panel, and the first tab shows at start. The tabs are painted in the
 * top inset, the selected one raised and joined to the area below.
 */
package jc;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

public class TabbedPanel extends Panel
{
	public Color frameColour = Color.lightGray;
	public int selected = 0;

	Vector names = new Vector();
	CardLayout cardlayout = new CardLayout();
	int tabheight = 20;
	int tabgap = 12;	// space round each tab's name

	public TabbedPanel()
	{
		setLayout(cardlayout);
	}

	public Component add(String name, Component comp)
	{
		names.addElement(name);
		super.add(name, comp);
		repaint();
		return comp;
	}

	public void select(int index)
	{
		selected = index;
		cardlayout.show(this, (String)names.elementAt(index));
		repaint();
	}

	public Insets insets()
	{
		return new Insets(tabheight, 0, 0, 0);
	}

	int tabWidth(FontMetrics fm, int index)
	{
		return fm.stringWidth((String)names.elementAt(index)) + tabgap;
	}

	public boolean mouseDown(Event evt, int x, int y)
	{
		if(y >= tabheight)
			return false;
		FontMetrics fm = getFontMetrics(getFont());
		int left = 0;
		for(int i=0; i<names.size(); i++)
		{
			left += tabWidth(fm, i);
			if(x < left)
			{
				select(i);
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int x = 0;
		for(int i=0; i<names.size(); i++)
		{
			String name = (String)names.elementAt(i);
			int w = tabWidth(fm, i);
			// The selected tab stands two pixels higher than the others.
			int top = (i == selected) ? 0 : 2;
			g.setColor(frameColour);
			g.draw3DRect(x, top, w-1, tabheight-top, true);
			g.setColor(Color.black);
			g.drawString(name, x + tabgap/2, tabheight - 2 - fm.getDescent());
			x += w;
		}
		g.setColor(frameColour);
		g.drawLine(x, tabheight-1, size().width, tabheight-1);
	}
}
