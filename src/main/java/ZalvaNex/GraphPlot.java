/*
 * Holds one data series parsed from a "name,values,colour" string, together with the flags that
 * choose how Graph shows it. Graph calls calculate during recalculate to turn values into pixel
 * positions, and the draw methods read those positions during paint. The draw methods therefore
 * rely on calculate having run with the current layout. Any of the three appearance flags makes
 * the plot count as visible.
 */
package ZalvaNex;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class GraphPlot{

    int index;

    //data
    String name;
    float[] hotspots;
    int numhotspots;
    float[] xpos;
    float[] ypos;
    Color colour;
    boolean isOptimum = false;
    boolean linegraph = false;
    boolean histogram = false;
    boolean totals = false;

    /**
     * Default colours, chosen by plot index modulo 12, so index 13 gets blue.
     */
    Color[] palette = {Color.red,
                       Color.blue,
                       Color.gray,
                       Color.magenta,
                       Color.lightGray,
                       Color.black,
                       Color.pink,
                       Color.darkGray,
                       Color.orange,
                       Color.green,
                       Color.yellow,
                       Color.cyan};
    
    public GraphPlot (int index, String plotstring, boolean linegraph) {
        super();
        String namestring = null;
        String pointsstring = null;
        String colourstring = null;

        this.index = index;
        this.linegraph = linegraph;

        // Fields are comma-separated and trimmed. When fewer than three are present, the exception
        // from the missing token stops parsing and the remaining fields stay null.
        StringTokenizer st = new StringTokenizer(plotstring,",",false);

        try {
        namestring = st.nextToken().trim();
        pointsstring = st.nextToken().trim();
        colourstring = st.nextToken().trim();
        } catch (NoSuchElementException e) {
            //missing fields keep their defaults
        }
        // A missing name becomes "plot_" plus the index, and names beginning with "Optimum" mark
        // the optimum series.
        name = (namestring!=null ? namestring : "plot_"+Integer.toString(index) );
        isOptimum = namestring != null && namestring.startsWith("Optimum");

        //resolve a string containing space delimited points into an array of floats 
        if(pointsstring==null) pointsstring = "0";
        st = new StringTokenizer(pointsstring," ",false);
        numhotspots = st.countTokens();
        hotspots = new float[numhotspots];
        for(int h = 0 ; h < numhotspots ; h++)
            hotspots[h] = Float.valueOf(st.nextToken()).floatValue();
        xpos = new float[numhotspots];
        ypos = new float[numhotspots];

        if(colourstring!=null)  {
            colour = makeColor(colourstring);
        }
        // A colour that cannot be resolved falls back to gray for the optimum series or to the
        // palette entry for its index.
        if(colour==null)
            colour = (isOptimum ? Color.gray : palette[index%(palette.length)]);
    }

    /**
     * Resolves a colour from a lowercase name in the table, or else from a number that
     * Color.decode accepts, such as "#FF0000"; it returns null if neither works.
     */
    public Color makeColor(String colourstring) {

        Hashtable cTab = new Hashtable();
        cTab.put("black", Color.black);
        cTab.put("blue", Color.blue);
        cTab.put("cyan", Color.cyan);
        cTab.put("darkgray", Color.darkGray);
        cTab.put("gray", Color.gray);
        cTab.put("green", Color.green);
        cTab.put("lightgray", Color.lightGray);
        cTab.put("magenta", Color.magenta);
        cTab.put("orange", Color.orange);
        cTab.put("pink", Color.pink);
        cTab.put("red", Color.red);
        cTab.put("white", Color.white);
        cTab.put("yellow", Color.yellow);
        Color c = (Color)cTab.get(colourstring);
        if (c==null) {
            try {
                //not a colour name, try a numeric colour value
                c = Color.decode(colourstring);
            } catch (NumberFormatException ex) {
                c = null;
            }
        }
        return c;
    }

    public boolean isVisible() {
        //return true if the plot is being displayed by the parent Graph
        return (linegraph || histogram || totals);
    }

    public void hide(){
        //hide plot by setting appearance flags to false
        linegraph = false;
        histogram = false;
        totals = false;
    }    

    public void calculate(Graph graph) { //calculate position of data points 
        for(int p = 0 ; p < this.numhotspots ; p++)  {
            xpos[p] = graph.axesbox.x+(graph.xunit*p);
            ypos[p] = graph.axesbox.y+graph.xaxis-(hotspots[p]*graph.yunit);
        }
    }

    /**
     * Segments join the column centres, so a plot with one hotspot draws nothing.
     */
    public void drawLinegraph(Graphics g, Graph graph, int slot) {
        g.setColor(this.colour);
        for(int p = 0 ; p < this.numhotspots-1 ; p++)
            g.drawLine(Math.round(xpos[p]+(graph.xunit/2)),
                       Math.round(ypos[p]),
                       Math.round(xpos[p+1]+(graph.xunit/2)),
                       Math.round(ypos[p+1])
                       );
    }
    
    public void drawHistogram(Graphics g, Graph graph, int slot) {
        int rectx,recty,rectw,recth;
        for(int p = 0 ; p < this.numhotspots ; p++)  {
            //draw histogram
            rectx = Math.round(xpos[p]+((int)graph.barwidth*slot));
            // The rectangle's top is the higher of the value point and the zero line, and its
            // height is their distance, so negative values hang below the axis.
            recty = Math.round(ypos[p] < graph.axesbox.y+graph.xaxis ? ypos[p] : graph.axesbox.y+graph.xaxis) ;
            rectw = (int)graph.barwidth;
            recth = Math.abs(Math.round(ypos[p]-(graph.axesbox.y+graph.xaxis)));
            // CentreBars centres the group of bars in the column: with xunit 60 and two 20 px bars
            // the shift is 30-20 = 10 px.
            if(graph.CentreBars) rectx = rectx + Math.round((graph.xunit/2)-((graph.numactivehistograms*graph.barwidth)/2));
            g.setColor(this.colour);
            // The fill is inset by one pixel so the black outline drawn next stays visible.
            g.fillRect(rectx+1,recty+1,rectw-1,recth-1);
            g.setColor(Color.black);
            g.drawRect(rectx,recty,rectw,recth);
        }
    }

    /**
     * The x position matches the bar centre for histograms, or the column centre otherwise.
     */
    public void drawTotals(Graphics g, Graph graph, int slot) {
        int x,y;
        //write totals near tip
        g.setColor(this.colour);
        for(int p = 0 ; p < this.numhotspots ; p++)  {
            String showval = Float.toString(hotspots[p]);
            if(this.histogram)
                x = Math.round(xpos[p]+((int)graph.barwidth*slot) + (graph.barwidth/2-g.getFontMetrics().stringWidth(showval)/2));
            else 
                x = Math.round(xpos[p]+ (graph.xunit/2-g.getFontMetrics().stringWidth(showval)/2));
            // Totals for positive values sit just above the tip, and those for negative values sit
            // below it.
            y = Math.round(ypos[p] + (ypos[p] < graph.axesbox.y+graph.xaxis ? -1 : 3+g.getFontMetrics().getHeight()/2));
            if(graph.CentreBars) x = x + Math.round((graph.xunit/2)-((graph.numactivehistograms*graph.barwidth)/2));
            g.drawString(showval,x,y);
        }
    }
}
