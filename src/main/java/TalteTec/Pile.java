/*
 * Shows one pile of card strings as a single visible card with previous and next buttons, a card
 * count and a read count. Cards sit in the cards vector with the newest at index 0. showCard wraps
 * the index, shows the text without its leading number, marks that position as read and enables
 * the buttons. addCard and removeCard change the vector, then refresh the counter, the shown card
 * and the stack depth drawn by CardPanel. When rep is set, each showCard also shows the same index
 * on that pile.
 */
package TalteTec;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import jc.LabelEx;
import jc.TextBox;

class Pile extends Panel implements ActionListener
{
	static Color CARDCOLOUR = new Color(255,255,200);
	static Color SCROLLCARDCOLOUR = new Color(240,240,190);

	/**
	 * Keys are Integer positions already shown, so each position counts once toward readcount;
	 * positions are tracked, not card texts.
	 */
	Hashtable        hasRead;
	int              readcount;

	String           title;

	CardPanel		 cardstack;
	TextBox			 cardtext;
	Button			 prevbutton, nextbutton;
	LabelEx			 cardsread;
	LabelEx			 cardcounter;
	LabelEx			 titlebox;

	Vector			 cards;

	/**
	 * The value -1 means no card is shown, which is set whenever the pile is empty.
	 */
	int				 visibleindex = -1;

	/**
	 * When non-null, showCard also shows the matching index on this pile.
	 */
	Pile rep = null;

	Pile(String s)
	{
		title = s;

		// set layout manager
		//
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gridbag);
		c.fill = GridBagConstraints.BOTH; 

		titlebox = new LabelEx( title, LabelEx.CENTRE, LabelEx.CENTRE, false, new Font("SansSerif", Font.BOLD, 14) );
		titlebox.rightMargin = 30;
		// REMAINDER ends the row, so the title spans the full width.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		gridbag.setConstraints(titlebox, c);
		this.add(titlebox);

		/* card strip */
		cardstack = new CardPanel();
		cardtext = new TextBox("[ No Cards ]");
		cardtext.setBackground(CARDCOLOUR);
		cardtext.scrollbuttonbg = SCROLLCARDCOLOUR;
		cardstack.add( "Center", cardtext);
		// RELATIVE makes the card strip stop next-to-last in its row, spanning three rows beside
		// the counter column.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 3;
		gridbag.setConstraints(cardstack, c);
		this.add( cardstack );

		cardcounter = new LabelEx( "0 Cards", LabelEx.CENTRE, LabelEx.BOTTOM, false, new Font("SansSerif", Font.BOLD, 14) );
		cardcounter.setMargin(8,8,8,8);
		c.fill = GridBagConstraints.BOTH; 
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The counters are placed explicitly in column 2, rows 3 and 4.
		c.gridx = 2;
		c.gridy = 3;
		c.gridheight = 1;
		gridbag.setConstraints(cardcounter, c);
		this.add(cardcounter);

		cardsread = new LabelEx( "0 Read", LabelEx.CENTRE, LabelEx.BOTTOM, false, new Font("SansSerif", Font.BOLD, 14) );
		cardsread.setMargin(8,8,8,8);
		c.fill = GridBagConstraints.BOTH; 
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 2;
		c.gridy = 4;
		c.gridheight = 1;
		gridbag.setConstraints(cardsread, c);
		this.add(cardsread);

		prevbutton = new Button( "<" );
		c.fill = GridBagConstraints.HORIZONTAL; 
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 4;
		// Because c is reused, weightx 100 stays set for every component added after this one.
		c.weightx = 100.0;
		gridbag.setConstraints(prevbutton, c);
		this.add(prevbutton);

		nextbutton = new Button( ">" );
		c.gridx = 1;
		gridbag.setConstraints(nextbutton, c);
		this.add(nextbutton);

		Panel cp = new Panel();  // left column
		cp.setLayout(new GridLayout(1,0) );
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints( cp, c);
		this.add( cp );

		Panel cp2 = new Panel(); // right column
		cp2.setLayout(new GridLayout(1,0) );
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints( cp2, c);
		this.add( cp2 );

		// Mouse events on these filler panels reach the applet, as do those on each child
		// registered below.
		cp.addMouseListener(TalteTec_2.applet);
		cp2.addMouseListener(TalteTec_2.applet);

		// create vector and hashtable to hold cards, and read cards
		cards = new Vector(100,50);
		hasRead = new Hashtable();
		readcount = 0;

		// disable card flip buttons
		enableFlipButtons(false);

		// add action listeners for the flip buttons
		prevbutton.addActionListener(this);
		nextbutton.addActionListener(this);

		// add applet mouse listeners
		cardtext.addMouseListener(TalteTec_2.applet);
		cardsread.addMouseListener(TalteTec_2.applet);
		cardcounter.addMouseListener(TalteTec_2.applet);
		titlebox.addMouseListener(TalteTec_2.applet);
		prevbutton.addMouseListener(TalteTec_2.applet);
		nextbutton.addMouseListener(TalteTec_2.applet);
	}

	void reset()
	{
		// A fresh table forgets every read mark; the showCard call then re-marks the current
		// position, so a non-empty pile restarts at 1 read.
		hasRead = new Hashtable();
		readcount = 0;
		cardsread.setText(String.valueOf(readcount)+" Read");
        this.showCard(visibleindex);
	}

	/* getPileItems
	   collects pile cards into a comma delimited
	   string and returns it
	*/
	String getPileItemsString()
	{
		String str = new String();
		StringBuffer number = new StringBuffer();
		String card = new String();

		// Each card's leading run of digits is taken as its number, and the numbers are joined
		// with commas; cards "12 Apple" and "7 Pear" give "12,7", and a card with no leading digit
		// is skipped.
		for ( int i = 0; i < cards.size(); i++ )
		{
			card = (String)cards.elementAt(i);

			// get index number from card string
			number.delete(0,number.length());
			// Scanning stops at the first non-digit, so "3a b" yields "3".
			for ( int j = 0; j < card.length(); j++ )
			{
				char c = card.charAt(j);
				if ( c < '0' || c > '9' ) break;
				number.append(c);
			}
			if (number.length() > 0 )
			{
				// add index number to string
				if (str.length() > 0 ) str = str +",";
				str = str + number.toString();
			}
		}
		return str;
	}

	String stripCardNumber( String s )
	{
		String ns = new String(s);

		// strip preceding card index number
		int i = s.indexOf(" ");
		// Text up to the first space is dropped and the rest is trimmed, so "12 Apple pie" gives
		// "Apple pie"; a string with no space comes back whole.
		if ( i > -1 )
		{
			ns = s.substring(i).trim();
		}

		return ns;
	}

	// DEAL BUTTON METHODS
	//
	void enableFlipButtons( boolean b )
	{
		prevbutton.enable(b);
		nextbutton.enable(b);
	}

	void doCardPanelBorder()
	{
		// Pile size is scaled to a depth from 0 to MAXINSET with integer division before the
		// round, e.g. 5 of 20 cards gives 20/20 = 1. The next line lifts any non-empty pile to at
		// least 1. The applet's numcards must be non-zero or the division throws.
		int i = Math.round( (cards.size()*CardPanel.MAXINSET)/TalteTec_2.applet.numcards );
		if ( cards.size() > 0 && i < 1 ) i = 1;
		cardstack.setInset( i );
	}

	void highLight(boolean b)
	{
		// Selection only changes the inner frame colour in CardPanel.paint.
		cardstack.select = b;
		cardstack.repaint();
	}

	// CARD SIDE METHODS
	//
	void showCard( int i )
	{
		cardtext.startline = 1;

		if ( cards.size() == 0 )
		{
			cardtext.setText("[ No Cards ]");
			visibleindex = -1;
		}
		else
		{
			// Out-of-range indexes wrap, so -1 shows the last card and one past the end shows the
			// first.
			if ( i < 0 ) i = cards.size() - 1;
			else if ( i > (cards.size()-1) ) i = 0;

			Object o = cards.elementAt(i);
			if ( o instanceof String )
			{
				cardtext.setText(stripCardNumber((String)o));
				visibleindex = i;
			}
			
			// Reading is marked by position, and the clamp keeps readcount from exceeding the card
			// count.
			Integer j = new Integer(visibleindex);
			if ( hasRead.get(j) == null )
			{
				hasRead.put(j,new Boolean(true));
				if ( ++readcount > cards.size() ) readcount = cards.size();
				cardsread.setText(String.valueOf(readcount)+" Read");
			}
		}

		// With one card or none, both buttons are disabled, because flipping would show the same
		// card.
		enableFlipButtons(cards.size()>1?true:false);
		// showRepCard wraps i against rep's own size, so piles of different lengths still get a
		// valid index.
		showRepCard(i);
	}
	
	void showRepCard( int i )
	{
		// show representative card
	
		if ( rep == null ) return;

		rep.cardtext.startline = 1;

		if ( rep.cards.size() == 0 )
		{
			rep.cardtext.setText("[ No Cards ]");
			rep.visibleindex = -1;
		}
		else
		{
			if ( i < 0 ) i = rep.cards.size() - 1;
			else if ( i > (rep.cards.size()-1) ) i = 0;

			Object o = rep.cards.elementAt(i);
			if ( o instanceof String )
			{
				rep.cardtext.setText(stripCardNumber((String)o));
				rep.visibleindex = i;
			}
		}
		rep.enableFlipButtons(rep.cards.size()>1?true:false);
	}	

	void showFirstCard()
	{
		showCard(0);
	}

	void showNextCard()
	{
		int i = visibleindex;
		++i;
		if ( i >= cards.size() ) i = 0;
		showCard(i);
	}

	void showPrevCard()
	{
		int i = visibleindex;
		--i;
		if ( i < 0 ) i = cards.size()-1;
		showCard(i);
	}

	// DEAL METHODS
	//
	void addCard( String c )
	{
		// A new card goes on top at index 0 and becomes the shown card.
		cards.insertElementAt(c,0);
		cardcounter.setText(String.valueOf(cards.size())+" Cards");
		showCard(0);
		doCardPanelBorder();
	}

	void removeCard( int i )
	{
		cards.removeElementAt(i);
		cardcounter.setText(String.valueOf(cards.size())+" Cards");
		// The last position is gone, and with it its read mark.
		if ( hasRead.remove(new Integer(cards.size())) != null ) readcount--;
		cardsread.setText(String.valueOf(readcount)+" Read");
		// The same position is kept so the card that slid into it is shown; removing the last card
		// falls back to the new last. Emptying the pile gives -1, which showCard treats as no
		// cards. i must be a valid index.
		int toshow = i;
		if ( toshow > cards.size() - 1) toshow = cards.size()-1;
		showCard(toshow);
		doCardPanelBorder();
	}

	// ACCESSOR METHODS
	//
	String getVisibleCardText()
	{
		return cardtext.getText();
	}

	// METHODS - implement ActionListener interface
	//
	public void actionPerformed(ActionEvent ev)
	{
		Object target=ev.getSource();
		if ( target == prevbutton )
		{
			showPrevCard();
		}
		else if ( target == nextbutton )
		{
			showNextCard();
		}
	}
}
