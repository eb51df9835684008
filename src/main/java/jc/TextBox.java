/*
 * Renders tagged text in a scrollable canvas. setText or searchReplace fill currenttext, and
 * parseTags splits it into the parallel strings, styles and colours vectors, one font and colour
 * per segment. layoutText then turns those segments into Line objects made of positioned
 * StyledText words. paint lays the text out again at the current width and draws lines from
 * startline down to the bottom margin. It also records upButton, downButton and visLines, which
 * the scroll methods read, so scrolling acts on the state of the last paint. getPreferredSize uses
 * a layout with no wrapping unless a fixed size was given.
 */
package jc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
A canvas that displays text with simple HTML-like tags (A, B, I, FONT, BR),
laid out as a stack of lines. Pressing the mouse in the top or bottom margin
scrolls the text by a page (or by a line with shift held down).
*/
public class TextBox extends CanvasEx 
  implements MouseListener
{
  /**
   * Region codes returned by inScrollRegion.
   */
  static public int NO_REGION = 0;
  static public int SCROLL_UP_REGION = 1;
  static public int SCROLL_DOWN_REGION = 2;
  
  static public int LEFT_JUSTIFIED  = 0;
  static public int CENTRED         = 1;
  static public int RIGHT_JUSTIFIED = 2;
  

/*** * Used by static tag list to identify individual tags. ***/
static final int A=0, B=1, I=2, FONT=3, BR=4, numtags=5;

  /**
   * Margins in pixels. The top and bottom ones are also the scroll-button strips, which is why
   * enableScrollRegions sets them to 6 or 0.
   */
  public int leftMargin = 4;
  public int topMargin = 6;
  public int rightMargin = 4;
  public int bottomMargin = 6;
  
  /**
   * One-based index of the first line drawn; paint starts at lines element startline-1.
   */
  public int startline = 1;
  
  // Used to lay out text.
  Font layoutFont;
  
  // The justification to use for aligning the text.
  public int alignment = LEFT_JUSTIFIED;

  // True if scroll regions enabled at the top and bottom.
  public boolean hasScrollRegions=true;

  /** text as provided */
  String rawtext;
  
  /** HTML decoded version of rawtext with subs (i.e. to be parsed and layed out). */
  String currenttext;

	/**
	 * strings, styles and colours are parallel: element i of each gives one text segment with its
	 * font and colour. Each parseTags call rebuilds all three.
	 */
	Vector strings;


	Vector styles;


	Vector colours;


	/**
	 * Output of layoutText: Line objects in display order, rebuilt on every layout.
	 */
	Vector lines;
	Color colour = Color.black;

  Dimension initialRequestedSize;
  
	public TextBox()
	{ this(""); }

	public TextBox(String text)
	{ this(text,Color.black); }

	public TextBox(String text, Dimension preferredDim)
	{ this(text,null,Color.black,preferredDim); }

	public TextBox(String text,Font font)
	{ this(text,font,Color.black); }

	public TextBox(String text,Color colour)
	{ this(text,null,colour); }

	public TextBox(String text,Font font,Color colour)
	{
	  this(text,font,colour,null);
	}

	public TextBox(String text,Font font,Color colour,Dimension preferredDim)
  {
    // setFont runs before setText, while styles is still null, so it only stores the font; setText
    // then parses with it.
    if (font == null) font = new Font("SansSerif",Font.PLAIN,11);
    setFont(font);
    this.colour = colour;
    this.initialRequestedSize = preferredDim;
    setText(text);
    layoutFont = null;
    addMouseListener(this);
  }
	public void enableScrollRegions(boolean b)
	{
	  if (b) topMargin = bottomMargin = 6;
	  else topMargin = bottomMargin = 0;
	  hasScrollRegions = b;
	  // Preferred height depends on the margins, so the container has to lay this component out
	  // again.
	  invalidate();
	}
  public static boolean DEBUG = false;

	public Dimension getPreferredSize()
	{
	  Dimension dim;
	  // A fixed size is returned as given, without laying any text out.
	  if (initialRequestedSize != null) dim = initialRequestedSize;
	  else
	  {
	    layoutText();
	    int maxwidth=0;
	    int totalheight=0;
	    for (int i=0; i<lines.size(); i++)
	    {
	      Line line = (Line)lines.elementAt(i);
	      if (line.width > maxwidth) maxwidth = line.width;
	      totalheight += line.height;
	    }
	    int w = maxwidth + leftMargin + rightMargin;
	    int h = totalheight + topMargin + bottomMargin;
	    dim = new Dimension(w,h);
	    if (DEBUG)
	      System.out.println("jc.TextBox.getPreferredSize(): "+w+","+h);
	  }
	  return dim;
	}
  /** Sets the text contents to the given String. */
  public void setText(String text)
  { rawtext = StringUtils.decodeHTMLChars(text); currenttext=rawtext;
  // Any earlier #n substitutions are lost, since currenttext was reset to the decoded raw text
  // before parsing.
  parseTags();
  repaint(); }
  
  public String getText()
  { return rawtext; }
  
	public void setFont(Font f) // override
	{
		super.setFont(f);
		if (styles==null) return;
		for (int i=0; i<styles.size(); i++)
			styles.setElementAt(new Font(f.getName(),f.getStyle(),f.getSize()),i);
		// parseTags rebuilds the segments starting from the new font, so the tags are applied
		// again on top of it.
		parseTags();
		repaint();
	}

/**
 * When set, layoutText measures every segment with this font instead of its own, while paint still
 * draws each word in its own font.
 */
public void setLayoutFont(Font f)
{ layoutFont = f; }

  /** Replaces the placeholders #1..#9 in the text with the given strings. */
	public void searchReplace(String[] subs)
	{
		// Substitution always starts from rawtext, so a second call replaces the earlier strings;
		// null restores the raw text.
		if (subs!=null)
		{
		  currenttext = new String();
		  // Each '#' also consumes the character after it. A digit from 1 to subs.length is
		  // replaced by that string; anything else, #0 included, removes both characters. For "Hi
		  // #1!" with {"Bob"}: sign=3 and num=1 give "Hi " + "Bob", then i=5 and the rest, "!", is
		  // copied.
		  for (int i=0; i<rawtext.length();)
		  {
		    int sign = rawtext.indexOf("#",i);
		    if (sign<0) {currenttext=currenttext+rawtext.substring(i); break;}
		    String sub = (sign+1<rawtext.length()) ? rawtext.substring(sign+1,sign+2) : "";
		    int num = 0;
		    try { num = Integer.valueOf(sub).intValue();}
		    catch (NumberFormatException e) {num=0;}
		    currenttext=currenttext+rawtext.substring(i,sign);
			if ((num>0) && (num<=subs.length))

				currenttext=currenttext+subs[num-1];

		    // Skips the '#' and the character after it, whatever that character was.
		    i=sign+2;
		  }

		}
		else currenttext = rawtext;
		parseTags();
		repaint();
	}
	/**
	 * Walks currenttext from tag to tag. The text since the previous tag is stored with the
	 * current font and colour before the tag's effect is applied, so a tag changes only what
	 * follows it. For "x<A>link</A>", "x" is stored in black and "link" in blue, and at "</A>" the
	 * colour of the entry stored at the matching "<A>" (black) is restored.
	 */
	public void parseTags()
  {
    if (currenttext==null) return;
    String[] tags = new String[numtags];
    tags[A] = "A";
    tags[B] = "B";
    tags[I] = "I";
    tags[FONT] = "FONT";
    tags[BR] = "BR";
    strings=new Vector();
    styles=new Vector();
    colours=new Vector();
    // For each open A or FONT tag, the index of the entry stored just before it.
    Stack opened = new Stack();
    // Index into tags of the tag being read, or -1 until its name token is seen.
    int tag = -1;
    // quote state is kept across tags
    boolean quote = false;
    boolean shift = false;
    String style="";
    String attribute ="";
    String key="";
    String value="";
    Font f0 = getFont();
    int fontstyle = f0.getStyle();
    int fontsize = f0.getSize();
    String fontname = f0.getName();
    boolean ok=true;
    
    //This section extracts the text between 2 tags and sets style to proper value.
    Color color0 = Color.black;
    int end, begin=0, length=currenttext.length();
	while ((begin< length) && ok)
	{
          end = currenttext.indexOf('<', begin);
          if (end>=0)
          {
          // A '<' with no later '>' ends parsing; the rest of the text, from begin, is then added
          // as plain text below.
          int close = currenttext.indexOf('>', end);
          if (close>=0)
          {
              strings.addElement(currenttext.substring(begin,end));
              styles.addElement(new Font(fontname,fontstyle,fontsize));
              colours.addElement(color0);
              begin = close+1;
              style = currenttext.substring(end+1, close);
              // A leading '/' marks a closing tag; shift selects the restore branches below.
              if (style.startsWith("/")) {shift = true; style=style.substring(1);}
              else shift = false;
              attribute = "";
              key="";
              value="";
			  //This section splits the tag into its name and attributes.
              StringTokenizer words = new StringTokenizer(style, " =\"", true);

			  //This section handles everything in between the tags (not text)
              while (words.hasMoreTokens())
              {
                // Delimiters come back as tokens, so spaces, '=' and quotes steer the state. '='
                // makes the word just before it the key, and the next word becomes the value.
                String token = words.nextToken();
                if (token.equals(" "))
                {
                  if (quote) attribute+=token;
                  else attribute="";
                }
                else if (token.equals("=") & (!quote)) {key= attribute; value="";}
                // an opening quote starts a new attribute; a closing quote is handled as a token
                else if (token.equals("\"") && (quote = !quote)) attribute="";
                else
                {
                  attribute= token;
                  if (tag==-1)
                  {
                    tag = 0;
                    // Name matching ignores case. An unknown name leaves tag at numtags, which no
                    // case below handles, so its attributes are ignored.
                    while ((tag < tags.length) && (!attribute.equalsIgnoreCase(tags[tag])))
                    {
                      tag++;
                    }
                    switch (tag)
					{
					case A:
						if (!shift) {opened.push(new Integer(colours.size()-1)); color0=Color.blue;}
						else
						{
						// The entry stored at the matching opening tag holds the colour in use before
						// it; with no opening tag, black is used.
						int entry = opened.empty() ? -1 : ((Integer)opened.pop()).intValue();
						color0 = (entry>=0) ? (Color)colours.elementAt(entry) : Color.black;
						}
						break;
					case FONT:
					if (!shift)
					{
					opened.push(new Integer(styles.size()-1));
					if (DEBUG) System.out.println("font opened");
					}
					else
					{
					int entry = opened.empty() ? -1 : ((Integer)opened.pop()).intValue();
					Font f = (entry>=0) ? (Font)styles.elementAt(entry) :
					new Font(f0.getName(),f0.getStyle(),f0.getSize());
					fontname = f.getName();
					fontsize = f.getSize();
					color0 = (entry>=0) ? (Color)colours.elementAt(entry) : Color.black;
					if (DEBUG) System.out.println("font closed");
					}
					break;
					case B:
					if (!shift) fontstyle++;
					else fontstyle--;
					break;
					case I:
					if (!shift) fontstyle+=Font.ITALIC;
					else fontstyle-=Font.ITALIC;
					break;
					case BR:
					// BR inserts a "\n" segment, which layoutText treats as a line break.
					strings.addElement("\n");
					styles.addElement(new Font(fontname,fontstyle,fontsize));
              		colours.addElement(color0);
					break;
					}// end switch
					}//end if (tag==-1)
                  else if ((!shift) && (key.length()>0) && (value.length()==0))
                  {
                    // Only the first word after '=' becomes the value, since key is cleared at
                    // once; attributes of closing tags are ignored.
                    value = attribute;
                    switch (tag)
                    {
                      case A:
                      if (key.toUpperCase().equals("HREF")) {color0=Color.blue; }
                      break;
                      // SIZE takes its leading whole number, so "12pt" gives 12; with none, the
                      // size is kept.
                      case FONT:
                      if (key.toUpperCase().equals("NAME")) fontname=value;
                      else if (key.toUpperCase().equals("SIZE")) fontsize=StringUtils.parseInteger(value,fontsize);
                      else if (key.toUpperCase().equals("COLOR") || key.toUpperCase().equals("COLOUR"))
                              {color0 = ColourUtils.makeColour(value);}
                      break;
                    }
                    key="";
                  }
                }
              }// end while (words.hasMoreTokens())
            // Reset so that the next tag's first word is read as its name.
            tag=-1;
          }// end if (close>=0)
          else ok = false;
          }// end if (end>=0)
          else {ok = false;}
        }// end while (begin...)
        // Text after the last tag, or from an unclosed '<', keeps the state left by the last tag.
        if (begin<length){strings.addElement(currenttext.substring(begin));
              styles.addElement(new Font(fontname,fontstyle,fontsize));
              colours.addElement(color0);}
	
		if (DEBUG)
		{
		for (int i=0; i<strings.size(); i++)
			System.out.println(strings.elementAt(i)+", "+styles.elementAt(i)+", "+colours.elementAt(i));
		}
	}
  public void layoutText() { layoutText(-1,-1); }
    /**
     * Splits each segment into tokens, keeping whitespace as tokens, and places them left to right
     * from leftMargin. A new line starts on "\n" or "\r". When maxx is not negative, it also
     * starts on a token that would pass w - rightMargin. A line's ascent and height are the
     * largest over the segments it takes text from.
     */
    public void layoutText(int w,int h)
    {
      lines = new Vector(); // output vector
      FontMetrics fm;
      int maxascent=0;
      int maxheight=0;
      int w0=0;
      int x0 = leftMargin;
      int y0 = topMargin;
      int maxx = w - rightMargin;
      String segment="";
      int wordwidth=0;
  // A line is the collection of StyledTexts displayed across the canvas.
  // Its ascent, height and width in pixels are the maximum ascent,
  // the maximum height and the total width of the line.
      Line line = new Line();

  // This section takes styles and colors in pairs, then parses the words.
      for (int j=0; j<strings.size(); j++)
      {
        segment=(String)strings.elementAt(j);
        Font f = (Font)styles.elementAt(j);
        Color c = (Color)colours.elementAt(j);
    	fm=getFontMetrics(f);
    	// Metrics come from layoutFont when set, so measured widths may differ from the font
    	// actually drawn.
    	if (layoutFont != null) fm = getFontMetrics(layoutFont);
        int ascent = fm.getAscent();
        int height = fm.getHeight();
        if (ascent > maxascent) maxascent = ascent;
        if (height > maxheight) maxheight = height;
        StringTokenizer words = new StringTokenizer(segment," \t\n\r\f",true);
// Process each token sequentially
  		while(words.hasMoreTokens())
  		{
        String token= words.nextToken();   
			wordwidth=fm.stringWidth(token);
			w0 += wordwidth;
			if ((!token.equals("\n")) && (!token.equals("\r")) && ((maxx < 0) || ((x0 + wordwidth) <= maxx) || (line.text.size()==0)))
			{}
			else
			{
                          line.ascent = maxascent;
                          line.height = maxheight;
                          line.width = w0;
                          lines.addElement(line);
                          line = new Line();
                          y0 += maxheight;
                          // The new line starts with the current segment's metrics, since the
                          // current token is about to go on it.
                          maxascent = ascent;
                          maxheight = height;
                          w0 = 0;
                          x0 = leftMargin;
			  	// A space or tab that caused the wrap is dropped, so a wrapped line does not start
			  	// with a blank.
			  	if ((token.equals(" ")) || (token.equals("\t"))) continue;
			}
			// now do actual accumulation
			if (!(token.equals("\n")) && (!token.equals("\r")) && (!token.equals("\f")) && (!token.equals("\t")))
			{
				// x is absolute, margin included, so paint draws at it unchanged.
				line.text.addElement(new StyledText(x0,wordwidth,f,c,token));
				x0+=wordwidth;
			}
		
		}// end while
      }// end for (int j=0; j<strings.size();j++)
      // A trailing line with no words is not added, so text that ends in a break gets no empty
      // last line.
      if (line.text.size()>0)
      {
        line.ascent = maxascent;
        line.height = maxheight;
        line.width=w0;
        lines.addElement(line);
      }
      
	}

	public void paint(Graphics g)
	{
	  Dimension d = getSize();
	  // Layout is redone at the current width on each paint, so resizing rewraps the text.
	  layoutText(d.width,d.height);
	  int newtopmargin=topMargin;
	  int w=d.width;
      int h=d.height;
     int maxy = h - bottomMargin;
      // These flags and visLines are read by the scroll methods until the next paint.
      upButton = hasScrollRegions && startline>1;
      downButton = false;
      visLines = 0;

        // visLines counts the lines drawn. At the last line of text it also counts the line slots
        // left below, using integer division: with maxy 100, that line's top at 70 and height 14,
        // 30/14 adds 2.
        for (int b=startline-1; b<lines.size();b++) // for each line from the first visible one
        {
          Line line0 = (Line)lines.elementAt(b);

          // A line that would cross into the bottom margin is not drawn and turns on the down
          // button.
          if (newtopmargin + line0.height > maxy) // run off the bottom?
          
          {
          downButton = hasScrollRegions;// paint down button only if scroll reg on
          break;
          }

          
          
          for (int c=0; c<line0.text.size();c++)
          {
            StyledText styled = (StyledText)line0.text.elementAt(c); 
   			g.setFont(styled.f);
   			g.setColor(styled.c);
            // drawString takes the baseline, which is the line's top plus its largest ascent.
            g.drawString(styled.s,styled.x,newtopmargin+line0.ascent);
		  }// end for c
		  
		// after the last line, count the lines that would still fit
		if (b==lines.size()-1) visLines += Math.round((maxy-newtopmargin)/line0.height);
		else visLines++;
		
          newtopmargin += line0.height;
          
        } // end for b
       int hcen = w/2;
       int vcen;
       // An upward triangle in the top strip, shown only when scrolled past the first line with
       // scroll regions on.
       if (upButton)
        {
        g.setColor(scrollbuttonbg);
        g.fillRect(0,0,w,topMargin);
        g.setColor(Color.black);
        int[] xpts = {hcen,hcen - 5,hcen + 5};
        int[] ypts = {0,0 + 5,0 + 5};
        g.fillPolygon(xpts,ypts,3);
        }
      if (downButton)
      {
      g.setColor(scrollbuttonbg);      
      g.fillRect(0,h-bottomMargin,w,bottomMargin);
      g.setColor(Color.black);
      // The triangle's tip sits on the last pixel row, pointing down.
      vcen = h-1;
      int[] xpts = {hcen,hcen - 4,hcen + 4};
      int[] ypts = {vcen,vcen - 4,vcen - 4};
      g.fillPolygon(xpts,ypts,3);
      }
	}// end of paint

	// A piece of text with its position, width, font and colour.
	class StyledText


{


	/**
	 * x is the left edge in canvas pixels and w the measured width.
	 */
	int x;


	int w;


	Font f;


	Color c;


	String s;


	StyledText(int x,int w,Font f, Color c,String s)


  {
  
  this.x=x;
  this.w=w;
  this.f=f;
  this.c=c;
  this.s=s;
  
  }


}


	/**
	 * One display row; text holds its StyledText pieces in left-to-right order.
	 */
	class Line


{


	//ascent, height, and width are in pixel form.


	int ascent=0;


	int height=0;


	int width=0;


	Vector text = new Vector();


}

public Color scrollbuttonbg = Color.white;
  /**
   * Both are true until the first paint sets them.
   */
  boolean upButton = true, downButton = true;
  /**
   * Set by paint and used as the page size by pageUp and pageDown.
   */
  public int visLines = 1; // number of visible lines
  
  public void lineUp()
  {
    // Clamped so that startline never drops below 1.
    if (upButton) {startline = (startline>1) ? startline-1 : 1; repaint();}
  }
  
  public void lineDown()
  {
    if (downButton) {startline++; repaint();}
  }
  
  public void pageUp()
  {
    // For example, startline 7 with visLines 5 gives 2, and startline 4 gives 1.
    if (upButton) {startline = (startline>visLines) ? startline-visLines : 1; repaint();}
  }
  
  public void pageDown()
  {
    // No upper bound here; downButton is set only when a line failed to fit at the last paint.
    if (downButton) {startline+=visLines; repaint();}
  }
  
  public boolean inScrollUpRegion(int x,int y)
  {
    // Only y is tested, and the strip includes both edges, 0 and topMargin.
    return hasScrollRegions && y>=0 && y<=topMargin;
  }
  
  public boolean inScrollDownRegion(int x,int y)
  {
    Dimension d = getSize();
    int y0 = d.height-bottomMargin;
    return hasScrollRegions && y>=y0 && y<=d.height;
  }
  
  /**
   * Up is tested first, which matters only when the two strips overlap on a very short canvas.
   */
  public int inScrollRegion(int x,int y)
  {
    int scrollRegion = NO_REGION;
    if (inScrollUpRegion(x,y))
      scrollRegion = SCROLL_UP_REGION;
    else if (inScrollDownRegion(x,y))
      scrollRegion = SCROLL_DOWN_REGION;
    return scrollRegion;
  }
  
  /** Mouse Listener code for scrolling */
  public void mousePressed(MouseEvent e)
  {
    int x = e.getX();
    int y = e.getY();
    boolean shiftPressed = e.isShiftDown();
    // Shift scrolls by one line; otherwise the scroll is by visLines.
    if (inScrollUpRegion(x,y))
    {
      if (shiftPressed)
      {
        lineUp();
      }
      else
      {
        pageUp();
      }
    }
    else if (inScrollDownRegion(x,y))
    {
      if (shiftPressed)
      {
        lineDown();
      }
      else
      {
        pageDown();
      }
    }
  }
  public void mouseClicked(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
}// end class TextBox
