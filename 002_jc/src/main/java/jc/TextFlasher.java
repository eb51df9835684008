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
	Thread textFlasher = null;
  public LabelEx text;
  public long timeout = 1000;
	
  public boolean flashing = false;
  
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
						// Any running flasher is stopped and its label shown before the new thread
						// starts.
						textFlasher.stop();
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
						catch(InterruptedException e){}

							text.show(!text.isVisible());
						}
			text.show();
			textFlasher = null;
			}

}
