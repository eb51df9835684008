/*
 * Base applet holding behaviour shared by subclasses. init prints system details, reads the border
 * and bgcolour parameters and creates a focus thread. start asks the page, through LiveConnect, to
 * close a wait message and to refocus, then starts a new focus thread, which requests focus once
 * after one second. The getParameter overloads turn applet parameters into typed values with defaults,
 * and paint draws the border. A user timer sums elapsed time over start and stop calls.
 * liveConnect evaluates script only after useLiveConnect has obtained the window object.
 */
package jc;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class jcApplet extends Applet
	implements KeyListener,MouseListener,Runnable
{
  public Frame frame = null;
	public JSObject js;
	public boolean liveConnectEnabled;
	public double jvmVersion;
	public int border;
	public Color bgcolour;// background colour of the applet
  public boolean mousedown;// whether the mouse button is down
  public Thread refocuser;
	
/** time the user timer was started */
	public long starttime;

/** time the user timer was stopped */
	public long endtime;

/** accumulated time measured by the user timer */
	public long duration;
	public void init()
	{
	  super.init();
	  // All timer fields start at zero.
	  resetUserTimer();
    mousedown = false;
	  jvmVersion = Sniffer.getJVMVersion();
		String hr = new String();
		// hr is a row of 80 dashes that frames the printed report.
		for (int i=0; i<80; i++) hr = hr + "-";
		System.out.println(hr);
		System.out.println(getAppletInfo());
		System.out.println();
		System.out.println("System Information:");
		System.out.println("Microsoft JVM: "+Sniffer.isMicrosoftVM());
		System.out.println("JVM Version: "+jvmVersion);
		System.out.println("OS: "+System.getProperty("os.name"));
		System.out.println(hr);
		// Finds and caches the enclosing Frame, if there is one.
		getAppletFrame();
		// SET PARAMETERS
		border = getParameter("border",0);
		// Missing parameters fall back to no border and a white background.
		bgcolour = getParameter("bgcolour",Color.white);
		setBackground(bgcolour);
		addKeyListener(this);
		addMouseListener(this);
    refocuser = new Thread(this);
	} // end init
	
	
	public void start()
	{
		System.out.println("starting...");
		super.start();
		// Each of these calls only prints the script unless useLiveConnect succeeded earlier,
		// since liveConnectEnabled starts false.
		liveConnect("if (waitmsg !== undefined) closeWaitMsg();");
		liveConnect("window.focus();");
		// Asks the page to call refocus on the first applet in the document.
		liveConnect("window.document.applets[0].refocus();");
		// A thread runs only once, so each start, a restart after stop too, makes a new one.
		refocuser = new Thread(this);
		refocuser.start();
		System.out.println("started");
	}
	
	/**
	 * Reports the border width on every side, so contained components are laid out inside the
	 * drawn lines.
	 */
	public Insets insets() { return new Insets(border,border,border,border); }
	
	public void paint(Graphics g)
	{
		g.setColor(Color.black);
		Dimension d = getSize();
		int x=0, y=0;
		int w=d.width, h=d.height;
		// One rectangle per border pixel, each inset by one more. With border 2 they are at 0,0
		// sized w-1 by h-1 and at 1,1 sized w-3 by h-3.
		for (int i=0; i<border; i++)
			g.drawRect(x+i,y+i,w-(i*2)-1,h-(i*2)-1);
	}

	/**
	* starts the performance gauging Timer
	*/
	public void startUserTimer()
	{
		java.util.Date time = new java.util.Date();
		starttime = time.getTime();
		// endtime equals starttime until stopUserTimer runs.
		endtime = starttime;
	}

	/**
	* stops the performance gauging Timer
	*/
	public void stopUserTimer()
	{
		java.util.Date time = new java.util.Date();
		endtime = time.getTime();
		// Adds to duration rather than replacing it, so several start and stop pairs sum: 250 ms
		// and then 100 ms give 350. resetUserTimer clears it.
		duration+=(endtime-starttime);
	}

	/**
	* Resets the performance gauging Timer to 0
	*/
	public void resetUserTimer()
	{
		starttime = 0;
		endtime = 0;
		duration = 0;
	}
  
	public void liveConnect(String js)
	{
		System.out.println("js: "+js);
		if (liveConnectEnabled)
		{
			// Script errors are swallowed; the script has still been printed above.
			try { this.js.eval(js); }
			catch(Exception e) {}
		}
	}
	
	public boolean useLiveConnect()
	{
		try { js = JSObject.getWindow(this); }
		catch(Exception e) 
      { js = null; 
        System.out.println("WARNING: LiveConnect disabled.");
      }
		// Enabled only when getWindow returned a window without throwing.
		liveConnectEnabled = js!=null;
		return liveConnectEnabled;
	}

public Frame getAppletFrame()
{
  if (frame==null)
  {
    Container c = this;
    // Walks up the parents to the first Frame. If there is none, frame stays null and the search
    // runs again on the next call.
    while ((c != null) && !(c instanceof Frame))
      c = c.getParent();
    frame = null;
    if (c != null) frame = (Frame)c;
  }
  return frame;
}


/*** KeyListener methods. */
	public void keyPressed(KeyEvent e)
	{
    if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_F1))
		{
			String hr = new String();
			for (int i=0; i<80; i++) hr = hr + "-";
			System.out.println(hr);
			System.out.println(getAppletInfo());
			System.out.println();
			// Each row is printed as name (type), description, so the array must not be null and
			// each row needs at least three entries.
			String[][] pinfo = getParameterInfo();
			for (int i=0; i<pinfo.length; i++)
			{
				System.out.println(pinfo[i][0]+" ("+pinfo[i][1]+"), "+pinfo[i][2]);
			}
			System.out.println(hr);
    }
	}

  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {}
public void refocus()
{
  // No focus request while the mouse button is down; mouseReleased calls this again.
  if (!mousedown) requestFocus();
}
/*** MouseListener ****/
  public void mouseClicked(MouseEvent e) {}
  public void mousePressed(MouseEvent e) { mousedown = true; }
  public void mouseReleased(MouseEvent e)
  { mousedown = false; refocus(); }
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  
  public void run()
  {
    // run once, after 1000 ms
    try { Thread.sleep(1000); } catch (InterruptedException e) {}
    requestFocus();
  }
  /*** PARAMETER VALUATION CODE ***/
  public String getParameter(String paramName,String ifUnset)
  {
    String s = ifUnset;
    String q = getParameter(paramName);
    if (q != null) s = q;
    return s;
  }
  
  public int getParameter(String paramName,int ifUnset)
  {
    int i = ifUnset;
    String s = getParameter(paramName);
    // Non-numeric text throws NumberFormatException instead of using the default.
    if (s != null) i = Integer.parseInt(s);
    return i;
  }
  
  public float getParameter(String paramName,float ifUnset)
  {
    float f = ifUnset;
    String s = getParameter(paramName);
    if (s != null) f = (Float.valueOf(s)).floatValue();
    return f;
  }
  
  public double getParameter(String paramName,double ifUnset)
  {
    double d = ifUnset;
    String s = getParameter(paramName);
    if (s != null) d = (Double.valueOf(s)).doubleValue();
    return d;
  }
  
  public boolean getParameter(String paramName,boolean ifUnset)
  {
    boolean bool = ifUnset;
    String s = getParameter(paramName);
    if (s != null)
    {
      // Accepts true, yes or 1 and false, no or 0 in any case; any other text, such as "maybe",
      // keeps ifUnset.
      if (s.equalsIgnoreCase("true") ||
          s.equalsIgnoreCase("yes") ||
          s.equalsIgnoreCase("1")) bool = true;
      else if (s.equalsIgnoreCase("false") ||
          s.equalsIgnoreCase("no") ||
          s.equalsIgnoreCase("0")) bool = false;
    }
    return bool;
  }
  
  public Color getParameter(String paramName,Color ifUnset)
  {
    String s = getParameter(paramName);
    Color colour = ifUnset;
    if (s != null) colour = ColourUtils.makeColour(s);
    return colour;
  }
  
	public int getBitsetParameter(String param,String list0,
		String[] compareList)
    {
		int bitset = 0;
		// list0 is the comma-separated default used when the parameter is absent.
		String s = getParameter(param,list0);
		StringTokenizer patterns =
			new StringTokenizer(s,",");
		while (patterns.hasMoreTokens())
			{
			String pattern = patterns.nextToken().trim();
			for (int i=0; i<compareList.length; i++)
				if (compareList[i].equalsIgnoreCase(pattern)) bitset+=i;
				
		}
		return bitset;
}
}// end class jcApplet
