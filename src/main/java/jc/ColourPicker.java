/*
 * Shows a window for picking a colour from a list of named colours or by red, green and blue
 * values set with scrollbars or typed fields, with a swatch previewing the result. setColour
 * brings the list, swatch, fields and bars into line with one Color and stores it in the public
 * colour field. Bar and field edits build a new Color into the last palette slot and pass it
 * through setColour. OK hides the window and calls the owner's action with this picker as target;
 * Cancel only hides it, and colour keeps the last value shown.
 */
package jc;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

public class ColourPicker extends Frame
{
	public Component owner;

	public Color colour;

	Choice colourChoice;

	// Maximum is one past 255 because the visible amount of 1 is subtracted from it
	Scrollbar redBar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
	Scrollbar greenBar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
	Scrollbar blueBar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);

	TextField redField = new TextField(3);
	TextField greenField = new TextField(3);
	TextField blueField = new TextField(3);

	FramedPanel colourbox;

	Button okButton;
	Button cancelButton;

	/**
	 * The palette order must match the order of the items added to colourChoice, since a choice
	 * index is used directly as a palette index; the final entry is the user-defined slot.
	 */
	Color[] palette = {Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray,
		Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red,
		Color.white, Color.yellow, new Color(0)};
	int userDefined = palette.length - 1;		// Index of the 'user-defined' colour


	public ColourPicker(Component owner)
	{
		super("Colour Picker");
		this.owner = owner;

		colour = Color.white;
		this.setBackground(Color.lightGray);
		this.setLayout(new BorderLayout());
		Panel choicePanel = new Panel();
		colourChoice = new Choice();
		colourChoice.addItem("Black");
		colourChoice.addItem("Blue");
		colourChoice.addItem("Cyan");
		colourChoice.addItem("Dark Gray");
		colourChoice.addItem("Gray");
		colourChoice.addItem("Green");
		colourChoice.addItem("Light Gray");
		colourChoice.addItem("Magenta");
		colourChoice.addItem("Orange");
		colourChoice.addItem("Pink");
		colourChoice.addItem("Red");
		colourChoice.addItem("White");
		colourChoice.addItem("Yellow");
		colourChoice.addItem("<User defined>");
		choicePanel.add(colourChoice);
		Panel centerPanel = new Panel();
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		centerPanel.setLayout(gridBag);
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridwidth=GridBagConstraints.REMAINDER;
		    Panel fieldsPanel = new Panel();
		    // One GridBagLayout serves both panels; setConstraints stores a copy per component, so
		    // each row and the swatch keep their own settings even though gridConstraints is
		    // changed afterwards.
		    fieldsPanel.setLayout(gridBag);
				Panel redPanel = new Panel();
				redPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				redPanel.add(new Label("Red", Label.RIGHT));
				redPanel.add(redBar);
				redPanel.add(redField);
				gridBag.setConstraints(redPanel, gridConstraints);
				fieldsPanel.add(redPanel);

				Panel greenPanel = new Panel();
				greenPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				greenPanel.add(new Label("Green", Label.RIGHT));
				greenPanel.add(greenBar);
				greenPanel.add(greenField);
				gridBag.setConstraints(greenPanel, gridConstraints);
				fieldsPanel.add(greenPanel);

				Panel bluePanel = new Panel();
				bluePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				bluePanel.add(new Label("Blue", Label.RIGHT));
				bluePanel.add(blueBar);
				bluePanel.add(blueField);
				gridBag.setConstraints(bluePanel, gridConstraints);
				fieldsPanel.add(bluePanel);
			// The fields panel takes the next-to-last cell of its row, and the swatch added after it
			// ends the row.
			gridConstraints.gridwidth=GridBagConstraints.RELATIVE;
			gridBag.setConstraints(fieldsPanel, gridConstraints);
			centerPanel.add(fieldsPanel);
			gridConstraints.fill = GridBagConstraints.NONE;
			gridConstraints.gridwidth=GridBagConstraints.REMAINDER;
			gridConstraints.insets = new Insets(10,10,10,10);
			// The padding makes the swatch 60 pixels wider and taller than its minimum size, and
			// the insets keep a 10-pixel margin round it.
			gridConstraints.ipadx=60;
			gridConstraints.ipady=60;
			colourbox = new FramedPanel();
			colourbox.setBackground(Color.red);
			colourbox.raised = false;
			gridBag.setConstraints(colourbox, gridConstraints);
			centerPanel.add(colourbox);
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		cancelButton = new Button("Cancel");
		buttonPanel.add(cancelButton);
		okButton = new Button("OK");
		buttonPanel.add(okButton);
		this.add("North", choicePanel);
		this.add("Center", centerPanel);
		this.add("South", buttonPanel);
		this.pack();
		this.move(200,200);
		this.setResizable(false);
	}

	public void setColour(Color colour)
	{
		// Find the current colour in the palette
		for(int i=0; i<palette.length; i++)
		{
			// The user-defined index matches unconditionally, so the loop always selects an item
			// and stores the colour. The comparison uses getRGB, alpha included: Color(255,0,0)
			// stops at Red, index 10, while Color(1,2,3) runs on to the user-defined item.
			if( (i == userDefined) || (palette[i].getRGB() == colour.getRGB()) )
			{
				colourChoice.select(i);
				this.colour = colour;
				break;
			}
		}

		// For speed, only take action if something has changed
		if( colourbox.getBackground().getRGB() != this.colour.getRGB() )
		{
			colourbox.setBackground(this.colour);
			colourbox.repaint();
		}
		if( !redField.getText().equals(Integer.toString(this.colour.getRed())) )
			redField.setText(Integer.toString(this.colour.getRed()));
		if( !greenField.getText().equals(Integer.toString(this.colour.getGreen())) )
			greenField.setText(Integer.toString(this.colour.getGreen()));
		if( !blueField.getText().equals(Integer.toString(this.colour.getBlue())) )
			blueField.setText(Integer.toString(this.colour.getBlue()));

		if( redBar.getValue() != this.colour.getRed() )
			redBar.setValue(this.colour.getRed());
		if( greenBar.getValue() != this.colour.getGreen() )
			greenBar.setValue(this.colour.getGreen());
		if( blueBar.getValue() != this.colour.getBlue() )
			blueBar.setValue(this.colour.getBlue());
	}

	public void showWithColour(Color colour)
	{
		setColour(colour);
		show(true);
	}

	public boolean handleEvent(Event evt)
	{
		if(evt.target instanceof Scrollbar)
		{
			switch(evt.id)
			{
				case Event.SCROLL_LINE_UP:
				case Event.SCROLL_LINE_DOWN:
				case Event.SCROLL_PAGE_UP:
				case Event.SCROLL_PAGE_DOWN:
				case Event.SCROLL_ABSOLUTE:
					// All three bars are read, whichever one moved, so the new colour reflects
					// every bar's current value.
					int red = redBar.getValue();
					int green = greenBar.getValue();
					int blue = blueBar.getValue();
					palette[userDefined] = new Color(red, green, blue);
					setColour(palette[userDefined]);
					return true;
			}
		}
		// Other scrollbar events and events from other components go to the default handling,
		// which passes action events on to action below.
		return super.handleEvent(evt);
	}

	public boolean action(Event evt, Object arg)
	{
		if(evt.target instanceof TextField)
		{
			try
			{
				// Pressing Enter in any field rereads all three. parseInt's NumberFormatException
				// is a subclass of IllegalArgumentException, so the catch below also covers the
				// range check in the Color constructor.
				int red = Integer.parseInt(redField.getText());
				int green = Integer.parseInt(greenField.getText());
				int blue = Integer.parseInt(blueField.getText());
				palette[userDefined] = new Color(red, green, blue);
				setColour(palette[userDefined]);
			}
			catch(IllegalArgumentException e)
			{
				// Not a number or outside 0-255: restore the fields to the current colour
				setColour(colour);
			}
		}
		else if(evt.target == colourChoice)
		{
			setColour(palette[colourChoice.getSelectedIndex()]);
		}
		else if(evt.target == cancelButton)
		{
			show(false);
		}
		else if(evt.target == okButton)
		{
			// The event has id 0 and this picker as its target; ProfileControls tells the picker's
			// result apart by that target.
			Event okEvent = new Event(this,0,null);
			show(false);
			owner.action(okEvent, this);
		}
		return true;
	}
}
