/*
 * Builds and draws a tree of pile nodes, where each inner node owns a Triad panel with more,
 * unsure and less piles and, at the root, possibly a discard pile. The constructor recurses: it
 * creates a Triad for every node whose level is below maxlevel, links the parent's sub-pile with
 * the child's main pile through their rep fields, and places the children below the node. paint
 * draws boxes, connecting lines and labels recursively. getPtInPile and getPileByID search depth
 * first over the more, unsure and less branches. select highlights a node and its direct children
 * and asks the TriadPanel to show that node's triad.
 */
package AlviBex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class PileTreeItem {

    /**
     * Role of this node among its parent's children, one of TOP, MORE, UNSURE or LESS; the root
     * and discard nodes use TOP.
     */
    int which = TOP;
    int x, y, w, h; // item's position in tree
    int level; 		// node's level as a power of 3
    /**
     * Stays 0 for leaf nodes, which get no triad.
     */
    int id = 0;   	// id of this node's triad in the triad panel
    PileTree piletree;		// piletree this node belongs to
    PileTreeItem parent;    // this is the tree node's parent
                            // a null object means it is the root node
    PileTreeItem moreBranch;   	// left child
    PileTreeItem unsureBranch; 	// middle child
    PileTreeItem lessBranch;   	// right child
    PileTreeItem discardBranch; // applet's discard pile child
    TriadPanel tp;
    // Triad is a set of related piles of cards:
    Triad triad = null;
    boolean selected = false;  // selected node is painted in color
    static int TOP = 0;        // which node is the Top
    static int MORE = 1;       // which node is in the More branch
    static int UNSURE = 2;     // which node is the UNSURE branch
    static int LESS = 3;       // which node is the LESS branch
    Font moreorless = new Font("SansSerif",Font.PLAIN,9);
    int textoffset = 5;        // space between the more and less labels
                               // and their connecting lines' ends

    // construct a tree node
    PileTreeItem(PileTreeItem parent, PileTree piletree, int which, int x,
				    int y, int w, int h, int spread, int vgap, int level,
				    int maxlevel, TriadPanel tp) {

	this.parent = parent;
	this.piletree = piletree;
	this.which = which;
	this.level = level;
	this.x = x;
	this.y = y;
	this.w = w;
	this.h = h;
	this.tp = tp;
	moreBranch = null;
	discardBranch = null;
	lessBranch = null;
	unsureBranch = null;

	// Only nodes below maxlevel get a triad and children; a deeper node is a leaf box, so triad
	// stays null. Levels grow threefold per generation: with maxlevel 9 the root (1) and its
	// children (3) have triads and the grandchildren (9) are leaves.
	if (level < maxlevel) {

	    // Only the root, at level 1, can carry a discard pile, and only when the applet enables
	    // one.
	    boolean hasdiscards = AlviBex_2.applet.hasdiscardpile &&
				    this.level == 1;
	    // The id is the panel's component count just before this triad is added, so ids follow the
	    // order in which the recursion creates triads: this node first, then its more, unsure and
	    // less subtrees. The id's decimal string is the name the triad is added under.
	    this.id = tp.getComponentCount();
	    triad = new Triad(this, hasdiscards);
	    tp.add(Integer.toString(id), triad);

	    // Link the parent's matching sub-pile and this triad's main pile both ways, so moveCard
	    // can copy a move in one into the other; an unsure child is linked only in the nine-pile
	    // layout.
	    if (which == MORE) {
		triad.mainPile.rep = parent.triad.morePile;
		parent.triad.morePile.rep = triad.mainPile;
	    } else if (which == UNSURE) {
		if (AlviBex_2.applet.numpiles == 9) {
		    triad.mainPile.rep = parent.triad.unsurePile;
		    parent.triad.unsurePile.rep = triad.mainPile;
		}
	    } else if (which == LESS) {
		triad.mainPile.rep = parent.triad.lessPile;
		parent.triad.lessPile.rep = triad.mainPile;
	    }

	    int newlevel = level*3;
	    // add children
	    int mx, my, ux, uy, lx, ly;
	    // Children sit an offset left and right of this node's x, and the offset shrinks with
	    // depth: with spread 300, a level-3 child is offset 2*300/3/2 = 100 pixels and a level-9
	    // child 600/9/2 = 33 after integer division.
	    mx = x-(2*spread/newlevel/2);  // left
	    ux = x;                        // middle
	    lx = x + (2*spread/newlevel/2); // right
	    // All children share one row, placed h/2 + vgap below this node's top.
	    my = uy = ly = y+h/2+vgap;

	    moreBranch = new PileTreeItem(this, piletree, MORE, mx, my,
								 w, h, spread,
								 vgap, newlevel,
									maxlevel, tp);
	    if (AlviBex_2.applet.numpiles == 9) {
		unsureBranch = new PileTreeItem(this, piletree, UNSURE, ux,
								 uy, w, h, spread,
								 vgap, newlevel,
									maxlevel, tp);
	    } else if (AlviBex_2.applet.numpiles == 7) {
		// In the seven-pile layout the unsure child is always a leaf, since it is passed maxlevel
		// as its level; under the root it is also dropped half a box lower.
		if (newlevel == 3) {
		    // spread out the tree branches a little
		    // by shifting the middle branch down
		    uy = y+h/2+vgap+h/2;
		}
		unsureBranch = new PileTreeItem(this, piletree, UNSURE, ux,
								 uy, w, h, spread,
								 vgap, maxlevel,
									maxlevel, tp);
	    } else if (AlviBex_2.applet.numpiles == 5) {
		// In the five-pile layout only the root gets an unsure child, again as a leaf; this
		// matches Triad, which builds no unsure pile below level 1 there.
		if (newlevel == 3) {
		    // spread out the tree branches a little
		    // by shifting the middle branch down
		    uy = y+h/2+vgap+h/2;
		    unsureBranch = new PileTreeItem(this, piletree, UNSURE, ux,
								 uy, w, h, spread,
								 vgap, maxlevel,
									maxlevel, tp);
		}
	    }

	    lessBranch = new PileTreeItem(this, piletree, LESS, lx, ly,
								 w, h, spread,
								 vgap, newlevel,
									maxlevel, tp);
	    if (hasdiscards) {
		// The discard node sits on this node's row at the less child's x; passing newlevel as both
		// level and maxlevel makes it a leaf without a triad.
		discardBranch = new PileTreeItem(this, piletree, TOP, lx, y,
								 w, h, spread,
								 vgap, newlevel,
								 // cut off the branch
			  					newlevel, tp);
	    }

	}

    } // PileTreeItem constructor

    /**
     * Draws this node, then each child recursively, with a line from this node's bottom centre to
     * the child's top centre and a branch label; the discard child is joined by a horizontal line
     * from the node's right side.
     */
    public void paint(Graphics g) {

	// draw tree nodes
	g.drawRect(x,y,w,h);

	if (selected) {
	    g.setColor(Color.red);
	    // Fills inside the one-pixel border in red, then restores black for the lines and text
	    // that follow.
	    g.fillRect(x+1, y+1, w-1, h-1);
	    g.setColor(Color.black);
	}

	if ((moreBranch != null) || (unsureBranch != null) || (lessBranch != null)
	|| (discardBranch != null)) {

	    // draw connecting lines between nodes
	    int rightside = x+w;
	    int middle = x+w/2;
	    int bottom = y+h;
	    int centery = y+h/2;

	    String moretext = "more";

	    g.setFont(moreorless);
	    FontMetrics fm = g.getFontMetrics(moreorless);
	    int halflineheight = fm.getHeight()/2;

	    if (moreBranch != null) {
		// The triad's own label replaces the default only when it is set and shorter, in
		// characters, than maxtreelabelwidth.
		if ((triad.morestring != null) &&
		    (triad.morestring.length() < AlviBex_2.applet.maxtreelabelwidth))
		    moretext = triad.morestring;
		int leftminx = moreBranch.x+moreBranch.w;
		int leftmiddle = moreBranch.x+(moreBranch.w/2);
		moreBranch.paint(g);
		g.drawLine(middle,bottom,leftmiddle,moreBranch.y);
		// The more label is centred midway between the child's right edge and this node's left
		// edge, shifted a further textoffset left, and placed halfway down the connecting line.
		int leftx = leftminx+(x-leftminx)/2 - fm.stringWidth(moretext)/2-textoffset;
		int lefty = bottom+(moreBranch.y-bottom)/2;
		g.drawString(moretext, leftx, lefty);
	    }

	    if (unsureBranch != null) {
		String unsuretext = "unsure";
		if ((triad.unsurestring != null) &&
		    (triad.unsurestring.length() < AlviBex_2.applet.maxtreelabelwidth))
		    unsuretext = triad.unsurestring;
		unsureBranch.paint(g);
		g.drawLine(middle,bottom,middle,unsureBranch.y);
		int unsurex = middle - fm.stringWidth(unsuretext)/2;
		int unsurey = unsureBranch.y-2;
		g.drawString(unsuretext,unsurex,unsurey);
	    }

	    if (lessBranch != null) {
		String lesstext = "less";
		if ((triad.lessstring != null) &&
		    (triad.lessstring.length() < AlviBex_2.applet.maxtreelabelwidth))
		    lesstext = triad.lessstring;
		lessBranch.paint(g);
		g.drawLine(middle, bottom,
			lessBranch.x+lessBranch.w/2, lessBranch.y);
		int rightminx = rightside+(lessBranch.x-rightside)/2;
		int rightx = rightminx- fm.stringWidth(lesstext)/2+textoffset;
		// The less label mirrors the more label on the right: it is shifted textoffset right and
		// dropped by half a text line plus two pixels.
		int righty = bottom+(lessBranch.y-bottom)/2+halflineheight+2;
		g.drawString(lesstext,rightx,righty);
	    }

	    if (discardBranch != null) {
		discardBranch.paint(g);
		g.drawLine(rightside,centery, discardBranch.x, centery);
		// The discards label is centred between this node's right side and the discard box, with
		// its baseline one and a half box heights below the discard box's top.
		g.drawString("discards",discardBranch.x/2+rightside/2-
       		g.getFontMetrics(moreorless).stringWidth("discards")/2,
			discardBranch.y+3*h/2);
	    }

	}

    } // paint

    /**
     * Right and bottom edges are excluded, so a box at x 10 with width 20 contains x 10 through
     * 29.
     */
    boolean ptInside(int ptx, int pty) {

	boolean b = ((ptx >= x) & (ptx < x+w) &
		     (pty >= y) & (pty < y+h));
	if (b) return true;
	else return false;

    } // ptInside

    // recursive check on each node that has a child
    PileTreeItem getPtInPile(int ptx, int pty) {

        // Returns this node if it contains the point; otherwise it returns the first hit in the
        // more, unsure and less subtrees, in that order, or null when none contains it.
        PileTreeItem pti = null;

	if (ptInside(ptx,pty)) {
	     pti = this;

	} else {
	     if (moreBranch != null) {
		  pti = moreBranch.getPtInPile(ptx,pty);
	     }
	     if ((pti == null) && (unsureBranch != null)) {
		  pti = unsureBranch.getPtInPile(ptx, pty);
	     }
	     if ((pti == null) && (lessBranch != null)) {
		  pti = lessBranch.getPtInPile(ptx, pty);
	     }

	}

	return pti;

    } // getPtInPile

    PileTreeItem getPileByID(int id) {

	// Uses the same depth-first order as getPtInPile; since leaves keep id 0, a search for 0 stops
	// at the first node with that id in this order.
	PileTreeItem pti = null;

	if (id == this.id) {
	    pti = this;
	} else {
	     if (moreBranch != null) {
		  pti = moreBranch.getPileByID(id);
	     }
	     if ((pti == null) && (unsureBranch != null)) {
		  pti = unsureBranch.getPileByID(id);
	     }
	     if ((pti == null) && (lessBranch != null)) {
		  pti = lessBranch.getPileByID(id);
	     }
	}

	return pti;

    } // getPileByID

    /**
     * Marks only this node and its direct children, not deeper descendants. The triad is shown
     * only when selecting, so deselecting leaves the panel's current triad in place.
     */
    void select(boolean select) {

	selected = select;
	if (moreBranch != null) {
	    moreBranch.selected = select;
	}
	if (unsureBranch != null) {
	    unsureBranch.selected = select;
	}
	if (lessBranch != null) {
	    lessBranch.selected = select;
	}
	if (discardBranch != null) {
	    discardBranch.selected = select;
	}

	if (select) {
	    tp.showTriad(id);
	}

    } // select

    /**
     * Tests only the more, unsure and less children; a node whose only child is a discard node
     * still counts as having no branches.
     */
    boolean hasNullBranches()
    {
	if ((moreBranch == null) && (unsureBranch == null) && (lessBranch == null))
		return true;
	else
		return false;
    }

}
