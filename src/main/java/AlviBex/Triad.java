/*
 * Shows one step of a card sort as an AWT panel: a main pile beside the tree canvas, an optional
 * discard pile, and more, unsure and less piles below it, with a notice naming any full piles.
 * Cards move either by buttons on each pile, handled in actionPerformed, or by dragging:
 * mousePressed picks the source, mouseDragged tracks a target through mouseInWhichPile, and
 * mouseReleased commits the move. Every move passes through moveCard, which caps pile sizes in the
 * level-1 triad and copies the move into linked piles of neighbouring triads through rep. It also
 * records the move for undo and calls updateControls to refresh the buttons, the shared Next
 * button and the warning.
 */
package AlviBex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import jc.SpacerCanvas;
import jc.TextBox;

public class Triad extends Panel
    implements ActionListener, MouseListener, MouseMotionListener
{

    // tree canvas
     PileTreeCanvas piletreecanvas;

    // inner piles
    Pile mainPile; // a triad has this mainPile on top
		   // and an inner pile below for each of more, unsure,
                   // and less state
    Pile morePile; // left pile
    Pile unsurePile;	 // middle pile
    Pile lessPile; // right pile

    Pile discardPile = null; // null when this triad has no discard pile

    /**
     * Pile where the current drag started, set on mouse press only if it has cards; null when no
     * drag is in progress.
     */
    Pile dragSrc = null;
    /**
     * Pile currently highlighted as the drop target during a drag.
     */
    Pile dragDst = null;
    Pile lastSrc = null;  // the last move's source and
    Pile lastDst = null;  // destination, used for undo
    PileTreeItem pti;

    NoticePanel fullwarningpanel;

    // variables that listen for piles that become full
    boolean morefull=false;
    boolean unsurefull=false;
    boolean lessfull=false;
    boolean discardfull = false;

    /**
     * Static, so it is shared by all triads and holds the value computed by the most recently
     * constructed one.
     */
    static boolean noUnsure = false; // true when a 5-pile task has no
					// unsure pile at this level

    String mainstring, morestring, unsurestring, lessstring;

    Triad(PileTreeItem pti, boolean hasdiscardpile) {

	this.pti = pti;

	mainstring = AlviBex_2.applet.triad0;

	// set default strings
	morestring = new String("more");
	unsurestring = new String("unsure");
	lessstring = new String("less");

	// parse label strings from triads shown to applet
	StringTokenizer st = null;
	// Each of the first three triads reads its labels from a semicolon-separated applet string,
	// with each token trimmed: more;unsure;less for id 1, and more;less for ids 2 and 3.
	if (pti.id == 1) {
	  st = new StringTokenizer(AlviBex_2.applet.triad1, ";");
	} else if (pti.id == 2) {
	  st = new StringTokenizer(AlviBex_2.applet.triad2, ";");
	} else if (pti.id == 3) {
	  st = new StringTokenizer(AlviBex_2.applet.triad3, ";");
	}

	if (st != null) {
          morestring = st.nextToken().trim();
          if (pti.id == 1)
             unsurestring = st.nextToken().trim();
          lessstring = st.nextToken().trim();
	}

	// but if this is not a top-level pile, get the more/less label
	// from its parent pile
	if (pti.parent != null) {
	   // A child triad's main pile takes the label of the parent sub-pile it is linked to, so the
	   // more child reads as the parent's more label; any other child uses triad0.
	   if (pti.which == PileTreeItem.MORE) {
	       mainstring = pti.parent.triad.morestring;
	   } else if (pti.which == PileTreeItem.LESS) {
	       mainstring = pti.parent.triad.lessstring;
	   } else {
	       mainstring = AlviBex_2.applet.triad0;
           }
        }

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(gbl);
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;

	// 5-pile tasks have no unsure pile below the top level
	noUnsure = ((AlviBex_2.applet.numpiles == 5) && !(pti.level == 1));

	// add main pile to top row of triad
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	// put this (pile and canvas) in a panel, in order
	// to group together the canvas and main pile

	Panel west = new Panel();   // canvas & mainpile & disc pile, if any
	// The tree canvas, the main pile, and either the discard pile or a blank 150 by 120 spacer
	// share one BorderLayout row that spans the grid width.
	west.setLayout(new BorderLayout());

	piletreecanvas = new PileTreeCanvas(pti.piletree);
	west.add(piletreecanvas, "West");

	mainPile = new Pile(this, mainstring, PileTreeItem.TOP, hasdiscardpile);
	west.add(mainPile, "Center");

	if (hasdiscardpile) {
	    discardPile = new Pile(this, "Discards", -1, false);
	    west.add(discardPile, "East");
	} else {
	    SpacerCanvas sc = new SpacerCanvas(150, 120);
	    west.add(sc, "East");
	    sc.addMouseListener(AlviBex_2.applet);
	}

	gbl.setConstraints(west, gbc);
	add(west);
	west.addMouseListener(AlviBex_2.applet);


	// add more pile to second row
	morePile = new Pile(this, morestring, PileTreeItem.MORE, false);
	gbc.gridwidth = 13;
	gbc.gridheight = GridBagConstraints.RELATIVE;
	gbl.setConstraints(morePile, gbc);
	add(morePile);

	// Same test as noUnsure: five-pile tasks build an unsure pile only in the level-1 triad, so
	// elsewhere unsurePile stays null and the code below checks it for null.
	if (!((AlviBex_2.applet.numpiles == 5) && !(pti.level == 1))) {
	    unsurePile = new Pile(this, unsurestring, PileTreeItem.UNSURE, false);
	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    gbc.gridheight = GridBagConstraints.RELATIVE;
	    gbl.setConstraints(unsurePile, gbc);
	    add(unsurePile);
	}

	// add less pile at the end of the row
	lessPile = new Pile(this, lessstring, PileTreeItem.LESS, false);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(lessPile, gbc);
	add(lessPile);

	// view fullwarning label when one of piles is full
	fullwarningpanel = new NoticePanel();
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(fullwarningpanel, gbc);
	add(fullwarningpanel);

	// Listeners go on each pile's text area rather than the pile, so events come from there and
	// findParentPile walks up to the owning pile. The discard pile's text gets none, so drags do
	// not start from it.
	mainPile.cardtext.addMouseListener(this);
	mainPile.cardtext.addMouseMotionListener(this);
	morePile.cardtext.addMouseListener(this);
	morePile.cardtext.addMouseMotionListener(this);
	lessPile.cardtext.addMouseListener(this);
	lessPile.cardtext.addMouseMotionListener(this);

	if (unsurePile != null) {
		unsurePile.cardtext.addMouseListener(this);
		unsurePile.cardtext.addMouseMotionListener(this);
	}

	// Called only once all piles exist, since it reads and updates every pile's buttons.
	updateControls();
	addMouseListener(AlviBex_2.applet);

    } // Triad constructor

    /**
     * The final triad is id 4 for nine piles and id 3 for five or seven; with any other pile count
     * no triad counts as last.
     */
    public boolean isLastTriad() {

	    boolean b = false;
	    if (AlviBex_2.applet.numpiles == 9) {
		    b = pti.id == 4;
	    } else if ((AlviBex_2.applet.numpiles == 5) ||
	    	   (AlviBex_2.applet.numpiles == 7)) {
			    b = pti.id == 3;
			}
	    return b;
    } // isLastTriad

    void updateControls() {

	 // main widget controls
	 AlviBex_2.applet.nextbutton.setEnabled(!mainPile.hasCards());
	 AlviBex_2.applet.nextbutton.setLabel(isLastTriad() ? "Submit" : "Next Set");

	 // Pile controls
	 mainPile.morebutton.setEnabled(mainPile.hasCards() && !morefull);
	 mainPile.lessbutton.setEnabled(mainPile.hasCards() && !lessfull);

	// Without an unsure pile, the more and less piles get buttons to pass cards directly to each
	// other instead.
	if (unsurePile != null) {
		 unsurePile.morebutton.setEnabled(unsurePile.hasCards() && !morefull);
		 unsurePile.lessbutton.setEnabled(unsurePile.hasCards() && !lessfull);

		 mainPile.unsurebutton.setEnabled(mainPile.hasCards() && !unsurefull);
		 morePile.unsurebutton.setEnabled(morePile.hasCards() && !unsurefull);
		 lessPile.unsurebutton.setEnabled(lessPile.hasCards() && !unsurefull);
	} else {
		morePile.lessbutton.setEnabled(morePile.hasCards() && !lessfull);
		lessPile.morebutton.setEnabled(lessPile.hasCards() && !morefull);
	}

	if (discardPile != null) {
			mainPile.discardbutton.setEnabled(mainPile.hasCards() && !discardfull);
	}

	Vector fullpileV = new Vector();

	if (morefull) { fullpileV.addElement("<b>"+"\""+morestring+"\""+"</b>");
	}
	if (lessfull) { fullpileV.addElement("<b>"+"\""+lessstring+"\""+"</b>");
	}
	if (unsurefull) { fullpileV.addElement("<b>"+"\""+unsurestring+"\""+"</b>");
	}
	if (discardfull) { fullpileV.addElement("<b>"+"\""+"Discards"+"\""+"</b>");
	}

	// The array has one slot per full pile plus one for the verb. With more, less and unsure full,
	// lastCounter is 2, giving more + ", ", less + " and ", unsure and " piles are". With one full
	// pile lastCounter is 0, no separator is added and the verb is " pile is".
	String[] fullpile = new String[fullpileV.size()+1];
	fullpileV.copyInto(fullpile);
	int lastCounter = fullpile.length-2;

	int fullpileCounter = 0;

	// join the full pile names with commas and a final "and"
	while (fullpileCounter<lastCounter) {
			fullpile[fullpileCounter] += (lastCounter-fullpileCounter>1 ? ", " : " and ");

		fullpileCounter++;
	}

	fullpile[lastCounter+1] = (lastCounter==0 ? " pile is" : " piles are");

	// The pieces go to the notice text's searchReplace; the panel is visible only while some pile
	// is full.
	fullwarningpanel.text.searchReplace(fullpile);

	fullwarningpanel.setVisible(morefull || lessfull || unsurefull || discardfull);
	// The main pile is never marked full.
	mainPile.setFullStatus(false);
	morePile.setFullStatus(morefull);
	lessPile.setFullStatus(lessfull);

	if (discardPile != null) {
			discardPile.setFullStatus(discardfull);
	}

	if (unsurePile != null) {
			unsurePile.setFullStatus(unsurefull);
	}

    } // updateControls

    /**
     * Clears the undo record whenever this triad is shown, so an undo cannot replay a move made in
     * another triad, and refreshes the shared Next button for this triad.
     */
    public void show()
    {

	super.show();
	lastSrc = null;
	lastDst = null;
	updateControls();

    } // show

    // repaint card text panels
    void repaintCards() {

	mainPile.cardtext.repaint();
	morePile.cardtext.repaint();
	if (unsurePile != null) {
	    unsurePile.cardtext.repaint();
	}
	lessPile.cardtext.repaint();
	if (discardPile != null) {
	    discardPile.cardtext.repaint();
	}
    }

    /**
     * Moves the card at the source's visibleindex to the destination; null or identical piles are
     * ignored. In the level-1 triad, piles other than the main pile are capped: the discard pile
     * at round(0.1*numcards), the others at round(constrainlevel1 percent of numcards minus the
     * cards already discarded). With 40 cards and 30 percent the cap is 12: a pile holding 11
     * accepts the card and is flagged full, and one holding 12 is flagged and the move is refused.
     */
    void moveCard(Pile src, Pile dst) {

	if ((src != null) && (dst != null) && (src != dst)) {

	    if (pti.level==1) {
		double constrainpercent = AlviBex_2.applet.constrainlevel1;
		double numcards = AlviBex_2.applet.numcards;

		// Moves back into the main pile are never capped.
		if (dst!=mainPile) {

			double dstlength = dst.cards.size();
			// the discard pile holds a tenth of the cards, the others a percentage of the rest
			double constrainlength = dst==discardPile ? Math.round(0.1*numcards) : Math.round((constrainpercent/100)*(numcards-(discardPile!=null ? discardPile.cards.size() : 0)));

			if ((dstlength == constrainlength) || (dstlength+1 == constrainlength)) {
				morefull = dst==morePile ? true : morefull;
				unsurefull = dst==unsurePile ? true : unsurefull;
				lessfull = dst==lessPile ? true : lessfull;
				discardfull = dst==discardPile ? true : discardfull;
			}

			if (dstlength == constrainlength) {
				updateControls();
				return;
			}
		}

		// Taking a card out of a pile frees room, so that pile's full flag is cleared; this
		// happens before the visibleindex check below.
		morefull = src==morePile ? false : morefull;
		unsurefull = src==unsurePile ? false : unsurefull;
		lessfull = src==lessPile ? false : lessfull;
		discardfull = src==discardPile ? false : discardfull;

	    }

	    int splitindex = src.visibleindex;

	    // A negative visibleindex means no card is selected in the source, so nothing moves.
	    if (splitindex<0) {
		return;
	    }

	    String cardname = (String)src.cards.elementAt(splitindex);
	    src.removeCard(splitindex);

	    dst.addCard(cardname);

	    // Copy the move into the linked piles of the parent or child triad, removing by the same
	    // index, so linked piles must keep the same card order.
	    if (src.rep != null)
	    	src.rep.removeCard(splitindex);
	    if (dst.rep != null) {
	    	dst.rep.addCard(cardname);
	    }

	    // Recorded for undoLastMove. Because undo goes through moveCard, it records the reverse
	    // move, so a second undo repeats the original move.
	    lastSrc = src;
	    lastDst = dst;

	    updateControls();

	} // do move

    } // moveCard

    /**
     * Does nothing before any move or after show clears the record, since moveCard ignores null
     * piles.
     */
    void undoLastMove() {

	moveCard(lastDst, lastSrc);

    } // undoLastMove



    /**
     * Walks up the parent chain from o to the first Pile and returns null when none is found.
     */
    public Pile findParentPile(Object o) {
	while (o != null) {
	    if (o instanceof Pile) {
		break;
	    } else {
		o = ((Component)o).getParent();
	    }
	}

	if (o == null) {
	    return null;
	} else {
	    return (Pile)o;
	}

    } // findParentPile

    /**
     * Maps the event point into the enclosing Triad by adding the location of the event's
     * component and of each ancestor below the Triad, then
     * descends with getComponentAt and remembers the innermost Pile it passes. It returns that
     * pile once the descent reaches a PileFrame or TextBox, and null if getComponentAt returns the
     * same component first.
     */
    public Pile mouseInWhichPile(MouseEvent ev) {

	Pile p = null;

	Object tmpcom = ev.getSource();
	if (!(tmpcom instanceof Component)) {
	    return null;
	}
	// ptx and pty map to the current panel's coordinate system
	// (the top level components X and Y get modified as component
	// hierarchy is walked up)
	int ptx, pty;
	ptx = ev.getX();
	pty = ev.getY();
	Component com = (Component)tmpcom;
	Component comloop = null;
	Point newpt;
	// loop over component ancestors from the event's component
	// up to the enclosing Triad
	while (com != null) {
	    if (com instanceof Triad) {
		break;
	    }
	    newpt = com.getLocation();
	    ptx += newpt.x;
	    pty += newpt.y;
	    com = com.getParent();
	}
	comloop = com.getComponentAt(ptx,pty);
	Component pileloop = null;
	// walk down to the deepest component under the point
	while (comloop != null) {
	    if (comloop == pileloop) {
	    	break;
	    }
	    pileloop = comloop;
	    // remember the innermost pile; stop at its frame or its text box
	    if (pileloop instanceof Pile) {
		p = (Pile)pileloop;
	    } else if (pileloop instanceof PileFrame) {
		return p;
	    } else if (pileloop instanceof TextBox) {
		return p;
	    }
	    // convert to the child's coordinates, then descend
	    newpt = pileloop.getLocation();
	    ptx -= newpt.x;
	    pty -= newpt.y;
	    comloop = pileloop.getComponentAt(ptx,pty);
	}

	return null;

    } // mouseInWhichPile

    public void mouseClicked(MouseEvent ev) {
    }

    public void mousePressed(MouseEvent ev) {

	// try to get clicked pile, then turn its highlight on
	Object src = ev.getSource();
	int ptx = ev.getX();
	int pty = ev.getY();
	// clicks in a scroll region don't start a drag
	if (src instanceof TextBox) {
	    TextBox tb = (TextBox)src;
	    if (tb.inScrollRegion(ptx,pty) != TextBox.NO_REGION) {
		return;
	    }
	}
	// Only a pile with cards can start a drag; pressing on an empty pile leaves dragSrc null, so
	// dragging and releasing then do nothing.
	dragSrc = findParentPile(src);

	if (dragSrc != null) {
	    if (dragSrc.hasCards()) {
		dragSrc.highLight(true);
		AlviBex_2.applet.frame.setCursor(Frame.MOVE_CURSOR);
	    } else {
		dragSrc = null;
	    }
	}

    } // mousePressed

    public void mouseReleased(MouseEvent ev) {

	// turn current pile off and turn event's pile on
	 AlviBex_2.applet.frame.setCursor(Frame.DEFAULT_CURSOR);

	 AlviBex_2.applet.instructionpane.showStep(0);

	  // moveCard checks whether src and dst are null
	  moveCard(dragSrc, dragDst);
	  // Both highlights are cleared and the drag state is reset whether or not the move happened,
	  // so a refused or empty drop leaves nothing highlighted.
	  if (dragSrc != null) {
	        dragSrc.highLight(false);
	  }
	  if (dragDst != null) {
	      dragDst.highLight(false);
	  }
	  dragSrc = null;
	  dragDst = null;

    } // mouseReleased

    public void mouseEntered(MouseEvent ev) {

	Pile pile = findParentPile(ev.getSource());

	// show the drag instructions while dragging or over a pile with cards,
	// unless another step is showing
	if (((dragSrc != null) || (pile.hasCards() == true)) &&
	    (AlviBex_2.applet.instructionpane.current_step == 0)) {
	       AlviBex_2.applet.instructionpane.showStep(InstructionPane.drag_step);
	}


    } // mouseEntered

    public void mouseExited(MouseEvent ev) {

	findParentPile(ev.getSource());

	// hide the drag instructions unless a drag is in progress
	if ((dragSrc == null) &&
	    (AlviBex_2.applet.instructionpane.current_step ==
	     InstructionPane.drag_step)) {
	    AlviBex_2.applet.instructionpane.showStep(0);
	}


    } // mouseExited

    public void mouseDragged(MouseEvent ev) {

	 // track and highlight the drop target while dragging
	 if (dragSrc != null) {
	    // The previous target loses its highlight once the pointer leaves it. A new target must
	    // differ from the source and must not be full, so full piles never light up as drop
	    // targets.
	    Pile tmpdst = mouseInWhichPile(ev);
	    if ((tmpdst != dragDst) && (dragDst != null)) {
		dragDst.highLight(false);
		dragDst = null;
	    }
	    if ((tmpdst != null) && (tmpdst != dragSrc) && (tmpdst != dragDst) &&
	        (!tmpdst.full)) {
		dragDst = tmpdst;
		dragDst.highLight(true);
	    }

	 }

    } // mouseDragged

    public void mouseMoved(MouseEvent ev) {
    }  // mouseMoved

    // Only used for Buttons
    public void actionPerformed(ActionEvent ev) {

	Object tmpsrc = ev.getSource();
	Component tmpcomp;

	if (tmpsrc instanceof Button) {
	     Button b = (Button) tmpsrc;
	     // The button must sit three levels below its Pile in the component tree; a button found
	     // anywhere else does nothing.
	     tmpcomp = b.getParent();
	     if (tmpcomp != null) tmpcomp = tmpcomp.getParent();
	     if (tmpcomp != null) tmpcomp = tmpcomp.getParent();

	     Pile src = null, dst = null;

	     if (tmpcomp instanceof Pile) {
		  src = (Pile) tmpcomp;
		  // Each button sends a card from its own pile to the triad pile it names; a button
		  // matching none leaves dst null, and moveCard then does nothing.
		  if (b == src.morebutton) {
		       dst = morePile;

		  }else if (b == src.unsurebutton) {
		       dst = unsurePile;
		  }else if (b == src.lessbutton) {
		       dst = lessPile;
		  }else if (b == src.mainbutton) {
		       dst = mainPile;
		  }else if (b == src.discardbutton) {
		       dst = discardPile;
		  }
		  moveCard(src, dst);
	     } // Button case

	}

    }

}
