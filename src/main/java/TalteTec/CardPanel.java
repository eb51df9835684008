/*
 * Draws a card frame around its single child and, below and right of it, up to inset L-shaped edge
 * strips stepped sw pixels apart, so the frame looks like a stack whose depth the owning pile
 * sets.
 */
package TalteTec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

import jc.PolygonEx;

class CardPanel extends Panel
{
	/**
	 * Largest stack depth that insets and paint leave room for.
	 */
	static int MAXINSET = 4;
	int inset = 0;
	int borderinset = 3;
	int sw = 2;
	boolean select = false;

	CardPanel()
	{
		setLayout( new BorderLayout() );
	}

	void setInset( int i )
	{
		inset = i;
		repaint();
	}

	public Insets insets()
	{
		// The extra right and bottom insets keep the child from covering the stacked edge strips.
		return new Insets( borderinset, borderinset, MAXINSET+borderinset+2, MAXINSET+borderinset+2 );
	}

	public Dimension preferredSize() { return new Dimension( 170, 130); }

	public void paint( Graphics g )
	{
		int w = size().width - MAXINSET - borderinset;
		int h = size().height - MAXINSET - borderinset;

		PolygonEx p = new PolygonEx();
		// The L-shaped strip is sw pixels wide along the bottom and right edges; each loop pass
		// shifts it sw down and right, so inset 4 draws strips at offsets 0, 2, 4 and 6.
		int x0=sw,y0=sw,x1=0,y1=h;
		p.addPoint( x0,y1 );
		p.addPoint( x0,y1+sw );
		p.addPoint( x1+w+sw,y1+sw );
		p.addPoint( x1+w+sw,y0 );
		p.addPoint( x1+w,y0 );
		p.addPoint( x1+w,y1 );

		// This copy lets the fill pass move its polygon while p stays at offset 0 for the outline
		// pass.
		PolygonEx p2 = new PolygonEx(p.xpoints,p.ypoints,p.npoints);

		g.setColor( Pile.CARDCOLOUR );

		for ( int i = 0; i<inset; i++ )
		{
			g.fillPolygon( p2 );
			p2.offset(sw,sw);
		}

		g.setColor( Color.black );
		for ( int i = 0; i<inset; i++ )
		{
			g.drawPolygon( p );
			p.offset(sw,sw);
		}

		g.setColor( Color.black );
		g.drawRect( 0,0,w,h );

		g.setColor( Pile.CARDCOLOUR );

		// Selection shows only as gray inner frame lines.
		if ( select ) g.setColor( Color.gray );

		g.drawRect( 1,1,w-2,h-2 );

		g.drawRect( 2,2,w-4,h-4 );
	}
}
