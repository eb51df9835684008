/*
 * Reads the applet's parameters, turns each item_N string into a GraphPlot, and builds a Graph in
 * the centre with a three-tab control bar beneath it. An item string of exactly "-" leaves a null
 * slot in the plot array, and the Graph and the Profile tab get that array as it is. While it
 * builds the plots, init records the first plot flagged as optimum and makes the plot named by
 * standardgraph draw as a linegraph. All three control panels wrap the same Graph, so a change
 * made in any tab acts on the shared plot array.
 */
package ZalvaNex;

import java.awt.BorderLayout;

import jc.TabbedPanel;
import jc.jcApplet;

/**
    ZalvaNex displays plots as linegraphs or histograms, with a tabbed
    control bar for changing how each plot is drawn.
    <p>
    The applet takes parameters in PARAM tags in HTML:
    <xmp>
    <PARAM NAME="title"   VALUE="Hotspot">
    <PARAM NAME="itemcount" VALUE="1">
    <PARAM NAME="item_0"  VALUE="Gibberellin,0 0.000000 0.31288708 1 1 0.2135683 0.2546239 1 0.039994936 1 0.5370385 0.1629506">
    </xmp>
*/

public class ZalvaNex_2 extends jcApplet
{
	/**
	 * Set in init to the instance being initialised; a later init replaces it.
	 */
	static ZalvaNex_2 applet = null;

	String title;
	float ymin, ymax;
	String colabels;
	int barwidth;
	int selectedindex;
	int itemcount;
    String standardgraph;
	String extendedcolabels;
	boolean showextendedlabels;
	boolean showcontrolbar;
    boolean showgrade;
	String[] profiles;
	String[] filenames;
	String[] hotspots;
    int keywidth;

	GraphPlot[] graphplots;

	/**
	 * Index of the first optimum plot, or -1 if there is none; optimumcount counts the slots from
	 * there to the end of the array, so with 5 items and the first optimum at index 3 it is 2.
	 */
	int optimumindex=-1;
	int optimumcount=0;

	/** Control tab panel at bottom of applet */
	TabbedPanel controlpane;

	/** Graph type controls */
	GraphControls graphcontrols;
	ProfileControls profilecontrols;
	DisplayControls displaycontrols;
	
	int controlsheight=24;
	

	public String getAppletInfo()
	{
		return "ZalvaNex 1.8.3\n6 May 2015\n\u00A9 Such & Such Limited";
	}

	public String[][] getParameterInfo()
	{
		String[][] info =
		{
			{"title", "string", "title displayed at the top of the graph"},
			{"ymin", "float", "smallest y-axis value displayed"},
			{"ymax", "float", "largest y-axis value displayed"},
			{"colabels", "string", "comma-separated list of x-axis column labels"},
			{"extendedcolabels", "string", "semi-colon separated extended column labels for colabels string"},
			{"showextendedlabels", "boolean", "draws extended labels at bottom of graph, requires longer applet heightwise (Default false)"},
			{"showcontrolbar", "boolean", "show or hide the tabbed controlbar at the bottom of the applet (default: true)"},
            {"showgrade", "boolean", "shows the percentage match between two plots, if two are selected"},
            {"barwidth", "integer", "maximum width of a histogram bar, use -1 for maximum possible width"},
			{"itemcount", "integer", "total number of plots"},
			{"selectedindex", "integer", "index of the user's selected plot"},
            {"standardgraph", "string", "the name of the optimum-standard plot to compare against"},
			{"keywidth", "integer", "the width in pixels of the key (default: 130)"},
			{"item_0..item_itemcount", "string", "plot strings in the format \"name, points (space separated)[, colour]\""},
		};
		return info;
	}


	public void init()
	{
		super.init();
		this.useLiveConnect();
		applet = this;

		title = getParameter("title", "Hotspot");
        ymin = getParameter("ymin", -1.0f);
        ymax = getParameter("ymax",  1.0f);
		colabels = getParameter("colabels", "A,B,C,D,E,F,G,H,I,J,K");
        barwidth = getParameter("barwidth", -1);
        selectedindex = getParameter("selectedindex", 0);
		itemcount = getParameter("itemcount", 0);
        standardgraph = getParameter("standardgraph", "");
		// Trimmed before the next line reads it, so a value of only spaces counts as absent and
		// leaves extended labels off by default.
		extendedcolabels = getParameter("extendedcolabels", "").trim();
		showextendedlabels = getParameter("showextendedlabels", extendedcolabels.length()>0);
		showcontrolbar = getParameter("showcontrolbar", true);
        showgrade = getParameter("showgrade", true);
		keywidth = getParameter("keywidth", 130);

		// Both arrays have exactly itemcount slots; a negative itemcount makes this throw
		// NegativeArraySizeException.
		graphplots = new GraphPlot[itemcount];
		profiles = new String[itemcount];

		// Clamps the selection into the item range: with 4 items, 9 becomes 3 and -2 becomes 0.
		if(selectedindex < 0)
			selectedindex = 0;
		else if(selectedindex > itemcount-1)
			selectedindex = itemcount-1;

		for(int i=0; i<itemcount; i++)
		{
			// A missing item_N tag yields "blank", which is passed on like any other plot string.
			profiles[i] = getParameter("item_"+i,"blank");
			if(profiles[i].equals("-"))
			{
				graphplots[i] = null;
			}
			else
			{
				graphplots[i] = new GraphPlot(i, profiles[i], (selectedindex == i));
				// Only the first optimum plot is kept; later ones leave optimumindex unchanged.
				if(graphplots[i].isOptimum  &&  optimumindex < 0)
					optimumindex = i;
                if (graphplots[i].name.equals(standardgraph))
                    graphplots[i].linegraph = true;
			}
		}
		if (optimumindex > -1)
			optimumcount = graphplots.length-optimumindex;

		// Create the applet's user-interface
		setLayout(new BorderLayout(0,0));
		Graph graph = new Graph(title, ymin, ymax, barwidth, itemcount, graphplots, colabels, extendedcolabels, showextendedlabels, keywidth);
		add("Center", graph);

		// The tabs are built even when the bar is hidden, so the control fields are always set
		// once init returns.
		controlpane = new TabbedPanel();
			// Add panels for controlling the profiles graphs
			profilecontrols = new ProfileControls(graph);
			// Loads the selected plot's flags and colour into the Profile tab before it is shown.
			profilecontrols.setSelectedProfile(selectedindex);
			controlpane.add("Profile", profilecontrols);
			// Add panels for controlling the drawing of graphs
			graphcontrols = new GraphControls(graph);
			controlpane.add("Graph", graphcontrols);
			// Add panels for controlling the drawing of text and controls
			displaycontrols = new DisplayControls(graph);
			controlpane.add("Display", displaycontrols);
		if(showcontrolbar)
			add("South", controlpane);

		// Update the profile graph
		graph.showplot(0, true);
	}
}
