/*
 * Applet entry point that reads the title, status, dataurl and panelcolour parameters and builds
 * one Pile above a Control strip. It loads one card per line from dataurl, shuffles the cards and
 * deals them into the pile. It stores itself and the parameters in static fields that Pile and
 * Control read while being constructed, so init must set those fields before creating the panels.
 * The arrow keys flip cards, with left moving forward and right moving back.
 */
package TalteTec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import jc.FontPicker;
import jc.StringUtils;
import jc.TextFlasher;
import jc.io.CipherInputStream;
import jc.io.RemoteFileInputStream;
import jc.io.TextFileInputStream;
import jc.jcApplet;

public class TalteTec_2 extends jcApplet implements KeyListener
{
	static boolean DEBUG = true;

	static Color PANELCOLOUR;
	static TalteTec_2 applet = null;

	// param strings
	static String title;
	String dataurl;
	static String status;

	// file variables
	int numcards = 0;
	Pile pile;

	// control panel
	Control control;

	// total collection
	Vector cardstrings = null;

	// graphics variables
	TextFlasher titlebar = null;
	Panel cardpanel = null;
	
	// start time
	Date startTime;
	Date endTime;

	FontPicker fp = null;

	public String getAppletInfo()
	{
		return "TalteTec 1.2.2\n6 May 2015\n\u00A9 Example Software Limited";
	}

	public String[][] getParameterInfo()
	{
		String[][] info = {
		{ "title", "string", "title of the pile" },
		{ "status", "string", "string for status bar at bottom of applet" },
		{ "dataurl", "url", "URL of card data to load and display for sorting" }
		};
		return info;
	}

	public void init()
	{
		super.init();

		useLiveConnect();

		TalteTec_2.applet = this;

		// get parameters

		// <param name=title value="Title Example">
		//
		title = getParameter("title", "");

		dataurl = getParameter("dataurl","");
	
		status = getParameter("status","");

		//  background colour parameter
		PANELCOLOUR = getParameter("panelcolour", new Color(240, 240, 240));

		this.setLayout( new BorderLayout() );
		pile = new Pile(title);

		//  create graphics components
		cardpanel = new Panel();
		cardpanel.add( pile );
	
		// control panel setup
		control = new Control();
	
		// create applet graphics view
		Panel p = new Panel();
		p.setLayout( new BorderLayout() );
		p.resize( 300, size().height );
	
		p.add( "Center", cardpanel );
		p.add( "South", control );
	
		// add all graphics components to the BorderLayout
		this.add( "Center", p );
	
		cardstrings = new Vector(100,100);

		// load cards
		this.loadCards();

		// randomise cards
		this.shuffleCards();
		
		// show cards in pile
		for ( int i = numcards-1; i >= 0; i-- )
		{
			pile.addCard( (String)cardstrings.elementAt(i) );
		}
		// Clears the read marks left by dealing, so only the card now on top counts as read.
		pile.reset();

		// show pile for first time
		repaint();
	
		startTime = Calendar.getInstance().getTime();
		
		cardpanel.addMouseListener(this);
		p.addMouseListener(this);
	}

	void loadCards()
	{
		// open remote file reader stream
		TextFileInputStream f;
		// Names ending in .enc are read through the cipher stream; all others are read as plain
		// text.
		if ( dataurl.endsWith(".enc") )
		{
			f = new TextFileInputStream( new CipherInputStream( new RemoteFileInputStream(dataurl)));
		}
		else
		{
			f = new TextFileInputStream( new RemoteFileInputStream(dataurl));
		}

		// A line is stored only while EOF is still false after reading it.
		String s = f.readln();
		while( !f.EOF )
		{
			s = StringUtils.deAngleQuotes(s);
			cardstrings.addElement(new String(s));
			s = f.readln();
		}
		try { f.close(); } catch (IOException e) { System.out.println(e); }
		// numcards is the full deck size that Pile.doCardPanelBorder uses to scale the stack
		// drawing.
		numcards = cardstrings.size();
	}

	void shuffleCards()
	{
		Random r = new Random();
		int size = cardstrings.size();
		// Each pass moves a random one of the first i elements to the end, so the tail builds up
		// in random order; with size 3 the first pass picks from indexes 0 to 2.
		for ( int i = size; i > 0; i-- )
		{
			// The remainder can be negative, so abs maps it into 0 to i-1.
			int rc = Math.abs(r.nextInt()%i);
	
			String t = (String)cardstrings.elementAt(rc);
			cardstrings.removeElementAt(rc);
			cardstrings.addElement(t);
		}
	}

	public int diff(Date time1, Date time2)
	{
		// Only hours, minutes and seconds are used and the date is ignored; when time1 is not
		// earlier, the result is i - j, e.g. 10:00:30 and 10:00:00 give 30, and otherwise the
		// interval crossed midnight, e.g. 00:00:10 and 23:59:50 give 20.
		int i = time1.getHours()*3600 + time1.getMinutes()*60 + time1.getSeconds();
		int j = time2.getHours()*3600 + time2.getMinutes()*60 + time2.getSeconds();
		return (i>=j?i-j:(24*3600)+i-j);
	}

	public void keyTyped(KeyEvent ev)
	{
		super.keyTyped(ev);
	}

	public void keyPressed(KeyEvent ev)
	{
		super.keyPressed(ev);
	}

	public void keyReleased(KeyEvent ev)
	{
		// Left arrow calls showNextCard and right arrow calls showPrevCard; any other key goes to
		// the base class.
		int key = ev.getKeyCode();
		if ( key == KeyEvent.VK_LEFT )
		{
			pile.showNextCard();
		}
		else if ( key == KeyEvent.VK_RIGHT )
		{
			pile.showPrevCard();
		}
		else
		super.keyReleased(ev);
	}
}
