/*
 * Shows one label on a panel filled with the given colour. While flashing, a thread toggles the
 * label's visibility every timeout milliseconds. flash(false) only clears the flag; the thread
 * toggles once more after its current sleep, then shows the label and exits.
 */
package jc;

import java.awt.Color;
import java.awt.GridLayout;

public class TextFlasher extends FramedPanel
	implements Runnable
{
	volatile Thread textFlasher = null;
  public LabelEx text;
  public long timeout = 1000;
	
  public volatile boolean flashing = false;
  
  public TextFlasher(Color colour)
  {
    super();
    setLayout(new GridLayout(1,1));
    this.frameColour = colour;
    setBackground(frameColour);
    text = new LabelEx("",LabelEx.LEFT,LabelEx.CENTRE,
      false);
    text.setMargin(4,2,4,2);
    add(text);
  }
  
  public void setText(String s)
  { text.setText(s); }
  
  public void flash(boolean tf)
  	{
  	  flashing = tf;
			if(flashing == true)
				{
				if(textFlasher!=null)
					{
						// Any running flasher is interrupted, so it ends, and its label shown before the
						// new thread starts.
						textFlasher.interrupt();
						textFlasher=null;
						text.show();
					}
				textFlasher = new Thread(this, "textflasher");
										textFlasher.start();
				}
			}
		public void run()
			{
			while(flashing)
				{
							try
						{
								Thread.sleep(timeout);
							}
						catch(InterruptedException e){ break; }

							text.show(!text.isVisible());
						}
			text.show();
			// A flasher that flash(true) has replaced leaves the new one in place.
			if (textFlasher == Thread.currentThread()) textFlasher = null;
			}

}
