/*
 * Bottom strip that shows the status parameter in a flashing bar when it is non-empty, and passes
 * mouse events from itself and that bar to the applet.
 */
package TalteTec;

import java.awt.GridLayout;
import java.awt.Panel;

import jc.TextFlasher;

class Control extends Panel
{
	public TextFlasher statusBar = null;

	Control()
	{
		setLayout( new GridLayout(1,1,0,0) );
		setBackground( TalteTec_2.PANELCOLOUR );

		// add flashing status bar
		if ( TalteTec_2.status.length() > 0 )
		{
			statusBar = new TextFlasher( TalteTec_2.PANELCOLOUR );
			statusBar.setText( TalteTec_2.status );
			this.add( statusBar );
		}

		if (statusBar != null) statusBar.addMouseListener(TalteTec_2.applet);
		this.addMouseListener(TalteTec_2.applet);
    }
}
