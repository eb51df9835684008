/*
 * Edits one plot at a time: a choice lists every plot slot, with dashes for empty ones, and the
 * checkboxes and colour swatch mirror the chosen plot's linegraph, histogram, totals and colour
 * fields. Ticking a box writes the flag straight into the GraphPlot, then asks the Graph to show
 * or hide that plot, recalculate and repaint. The colour button opens a ColourPicker owned by this
 * panel; pressing the picker's OK calls action here with the picker as target, and the picked
 * colour is copied into the plot.
 */
package ZalvaNex;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

import jc.ColourPicker;
import jc.FramedCanvas;

public class ProfileControls extends Panel
{
	Graph graph;
	GraphPlot[] graphplots;

	Choice profileChoice;
	FramedCanvas colourbox;
	Button colourButton;
	ColourPicker colourpicker;

	Checkbox line;
	Checkbox histo;
	Checkbox totals;

	public ProfileControls(Graph graph)
	{
		this.graph = graph;
		this.graphplots = this.graph.graphplots;

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		this.setBackground(Color.lightGray);

		profileChoice = new Choice();
		// Lists graph.plotcount entries in slot order, so choice index i matches plot slot i.
		for(int i=0; i<graph.plotcount; i++)
		{
			if(graph.graphplots[i] == null)
				profileChoice.addItem("-----------------");
			else
				profileChoice.addItem(graph.graphplots[i].name);
		}
		this.add(profileChoice);

		line = new Checkbox("Linegraph");
		this.add(line);
		histo = new Checkbox("Histogram");
		this.add(histo);
		totals = new Checkbox("Totals");
		this.add(totals);

		colourbox = new FramedCanvas();
		colourbox.raised = false;
		colourbox.resize(20,20);
		this.add(colourbox);
		colourButton = new Button("Colour...");
		this.add(colourButton);

		colourpicker = new ColourPicker(this);
	}

	protected void finalize() throws Throwable
	{
		// Hide and release the colour picker window
		colourpicker.show(false);
		colourpicker.dispose();
		try
		{
			super.finalize();
		}
		catch(Throwable t)
		{
		}
	}


	public void setSelectedProfile(String profile)
	{
		profileChoice.select(profile);
		setSelectedProfile( profileChoice.getSelectedIndex() );
	}

	public void setSelectedProfile(int index)
	{
		// An empty slot only disables the controls; the choice keeps its selection and the plot is
		// not touched.
		if(graphplots[index] != null)
		{
			enableControls(true);
			if(profileChoice.getSelectedIndex() != index)
				profileChoice.select(index);
			line.setState(graphplots[index].linegraph);
			histo.setState(graphplots[index].histogram);
			totals.setState(graphplots[index].totals);
			colourbox.setBackground(graph.graphplots[index].colour);
			colourbox.repaint();
		}
		else
		{
			enableControls(false);
		}
	}

	void setCurrentDisplay()
	{
		// The plot stays shown while any of the three flags is on; clearing the last one passes
		// false and hides it.
		graph.showplot(profileChoice.getSelectedIndex(), line.getState() || histo.getState() || totals.getState());
		graph.recalculate();
		graph.repaint();
	}

	void enableControls(boolean enable)
	{
		colourbox.enable(enable);
		colourButton.enable(enable);
		line.enable(enable);
		histo.enable(enable);
		totals.enable(enable);
	}

	public boolean action(Event evt, Object arg)
	{
		// Re-read the Graph's array of GraphPlots, which may have been replaced
		graphplots = graph.graphplots;

		int selectedIndex = profileChoice.getSelectedIndex();

		if(evt.target == profileChoice)
		{
			setSelectedProfile(selectedIndex);
		}
		else if(evt.target == line)
		{
			graphplots[selectedIndex].linegraph = line.getState();
			// Linegraph and histogram exclude each other: ticking Linegraph clears Histogram, and
			// that cleared state is written back to the plot as well.
			if(line.getState() == true)
				histo.setState(false);
			graphplots[selectedIndex].histogram = histo.getState();

			setCurrentDisplay();
		}
		else if(evt.target == histo)
		{
			graphplots[selectedIndex].histogram = histo.getState();
			if(histo.getState() == true)
				line.setState(false);
			graphplots[selectedIndex].linegraph = line.getState();

			setCurrentDisplay();
		}
		else if(evt.target == totals)
		{
			// Totals is independent of the other two boxes.
			graphplots[selectedIndex].totals = totals.getState();

			setCurrentDisplay();
		}
		else if(evt.target == colourButton)
		{
			colourpicker.showWithColour( graph.graphplots[selectedIndex].colour );
		}
		else if(evt.target == colourpicker)
		{
			graph.graphplots[selectedIndex].colour = colourpicker.colour;
			colourbox.setBackground(colourpicker.colour);
			colourbox.repaint();
			graph.recalculate();
			graph.repaint();
		}
		// Every event is reported as handled, so none pass up to the parent.
		return true;
	}
}
