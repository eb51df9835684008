/*
 * Draws a chart of per-hotspot values for several GraphPlot series, with a colour key, an optional
 * match score and an optional strip of extended column labels. The constructor fixes the hotspot
 * count and labels, and showplot refreshes the counts of visible plots and histograms. recalculate
 * lays out the boxes, derives the scaling and has each visible plot compute its pixel positions.
 * paint draws from those results and calls recalculate itself only when the canvas size changes.
 * The control panels edit fields directly and then call recalculate and repaint, so a change to
 * ranges, bar width or visibility takes effect only after recalculate runs.
 */
package ZalvaNex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class Graph extends Canvas{

    /**
     * Number of graphplots slots that showplot and recalculate examine; the drawing loops in paint
     * and mouseDown use graphplots.length instead.
     */
    int plotcount;
    int score;
    String scoretext;
    GraphPlot[] graphplots;

    //data
    int numhotspots;
    String title;
    Font labelFont;
    Font exLabelFont;
    FontMetrics labelFM,exLabelFM;
    /**
     * Range of the y axis: recalculate maps ymax to the top of axesbox and ymin to its bottom.
     */
    float ymin,ymax;
    int numactiveplots,numactivehistograms;
    float yunit,xunit;
    /**
     * Pixel distance from the top of axesbox down to the zero line; it is set in recalculate.
     */
    int xaxis;
    int inset = 10;
    int xaxisInset = 30;
    int yaxisInset = 15;
    int spacing = 5;
    int exlabelyoffset = 15;

    float barwidth;
    /**
     * Upper limit on a histogram bar in pixels; a negative value lets bars share the whole column
     * width.
     */
    int maxbarwidth = -1;
    String[] colabels;
    String[] extendedcolabels;
    boolean showextendedlabels;
    boolean CentreBars = false;

    Dimension plotsz;
    Rectangle graphbox,axesbox,keybox,exlabelbox,scorebox;
    int keywidth;
    
    public Graph (String title, float ymin, float ymax, int barwidth, int plotcount, GraphPlot[] graphplots, String colabels, String extendedcolabels, boolean showextendedlabels, int keywidth) {
        super();
        
        this.setBackground(Color.white);

        this.labelFont = new Font("SansSerif",Font.BOLD,12);
        this.labelFM = this.getFontMetrics(labelFont);
        this.exLabelFont = new Font("SansSerif",Font.BOLD,12);        
        this.exLabelFM = this.getFontMetrics(exLabelFont);

        this.title = title;
        this.ymin = ymin;
        this.ymax = ymax;
        this.barwidth = barwidth;
        this.plotcount = plotcount;
        this.graphplots = graphplots;
        this.keywidth = keywidth;

        //find the largest numhotspots of all the plots
        numhotspots = 0;
        // Null slots are skipped, so numhotspots is the length of the longest series and sets the
        // number of columns.
        for(int p = 0 ; p < graphplots.length ; p++) {
            if(graphplots[p] != null && graphplots[p].numhotspots > numhotspots)
                numhotspots = graphplots[p].numhotspots;
        }        
        this.colabels = new String[numhotspots];
        // Missing column labels fall back to the column index, so "A,B" with four hotspots gives
        // A, B, 2, 3.
        StringTokenizer st = new StringTokenizer(colabels,",");
        for(int p = 0; p<numhotspots ; p++) {
            this.colabels[p] = (st.hasMoreTokens() ? st.nextToken() : Integer.toString(p));
        }
        this.extendedcolabels = new String[numhotspots];
        // Extended labels are split on semicolons, which lets them contain commas; missing ones
        // become empty strings.
        st = new StringTokenizer(extendedcolabels,";");
        for(int p = 0; p<numhotspots ; p++) {
            this.extendedcolabels[p] = (st.hasMoreTokens() ? st.nextToken() : "");
        }
        this.showextendedlabels = showextendedlabels;
        numactiveplots = 0;
        numactivehistograms = 0;
        plotsz = new Dimension(0,0);
        graphbox = new Rectangle(0,0,0,0);
        axesbox = new Rectangle(0,0,0,0);
        keybox = new Rectangle(0,0,0,0);
        scorebox = new Rectangle(0,0,0,0);
        exlabelbox = new Rectangle(0,0,0,0);
    }

    /**
     * With state true no plot flags change here; only numactiveplots and numactivehistograms are
     * recounted, which later drive the bar width, key spacing and score.
     */
    public void showplot(int plotnumber, boolean state) {
        if(!state && graphplots[plotnumber] != null)
            graphplots[plotnumber].hide();

        //count the number of visible plots and histograms
        int count = 0; numactivehistograms = 0;
        for(int p = 0 ; p < plotcount ; p++) {
            if(graphplots[p] != null && graphplots[p].isVisible()) {
                count++;
                if(graphplots[p].histogram) numactivehistograms++;
            }
        }
        numactiveplots = count;
    }

    public void recalculate() {
        float sum1,sum2,sumSq1,sumSq2,sumProd;
        float ss1,ss2,covar;

        int width = this.size().width;
        int height = this.size().height;

        //if two AND ONLY TWO plots are visible show the score
        boolean showscore = (ZalvaNex_2.applet.showgrade && numactiveplots==2);

        // The label strip needs one line per hotspot plus yaxisInset plus one spare line; with 4
        // hotspots and a 15 px font that is 90 px, giving a 75 px strip at the bottom and 90 px
        // less chart height.
        if(showextendedlabels) {
            int exlabelsize = numhotspots*exLabelFM.getHeight() + yaxisInset + exLabelFM.getHeight(); //extra spacing through extended labels
            this.exlabelbox.reshape(0,height-exlabelsize,width,exlabelsize-yaxisInset);
            height = height - exlabelsize;        
        }
        // The chart leaves keywidth+10 px free on the right; the key takes the rightmost keywidth
        // px and gives up its bottom 40 px to the score box when a score is shown.
        this.graphbox.reshape(0,0,width-(keywidth+10),height);
        this.keybox.reshape(width-keywidth,0, keywidth, (showscore ? height-40 : height) );
        this.scorebox.reshape(width-keywidth,height-40, keywidth, 40);
        // The axes box leaves room for the title above, y labels on the left and column labels
        // below.
        this.axesbox.reshape(graphbox.x+inset+xaxisInset,graphbox.y+inset+labelFM.getHeight(),
                             graphbox.width-(inset*2)-xaxisInset,graphbox.height-(inset*2)-labelFM.getHeight()-yaxisInset);

        //calculate scaling units etc using axesbox
        this.yunit = axesbox.height/(ymax-ymin);
        this.xunit = (float)axesbox.width/numhotspots;
        this.xaxis = (int)( ymax * yunit );
        // Example with xunit 60 and two histograms: maxbarwidth -1 gives 30, maxbarwidth 20 gives
        // 20, and maxbarwidth 40 would need 80 > 60, so it falls back to 30.
        this.barwidth = (numactivehistograms==0 ? 0
                                                : maxbarwidth < 0 ? xunit/numactivehistograms
                                                                  : (maxbarwidth * numactivehistograms) > xunit ? xunit/numactivehistograms 
                                                                                                                    : maxbarwidth );

        //calculate values to plot 
        for(int p = 0 ; p < plotcount ; p++)
            if(graphplots[p] != null && graphplots[p].isVisible())
                graphplots[p].calculate(this);

        // The first two visible plots in slot order are compared.
        if(showscore) {
            //calculate match score between two plots
            GraphPlot p1 = null;
            GraphPlot p2 = null;

            //find out what two plots to use to calculate the score
            for(int p = 0 ; p < plotcount ; p++) {
                if(graphplots[p] != null && graphplots[p].isVisible()) {
                    if(p1==null) {
                        p1 = graphplots[p];
                    } else if(p2==null) {
                        p2 = graphplots[p];
                        break;
                    }
                }
            }       

            //calculate correlation coefficient
            sum1=sum2=sumSq1=sumSq2=sumProd=0;
            int N = p1.numhotspots;
            for(int p = 0 ; p < N ; p++) {
                sum1 += p1.hotspots[p];
                sum2 += p2.hotspots[p];
                sumSq1 += p1.hotspots[p]*p1.hotspots[p];
                sumSq2 += p2.hotspots[p]*p2.hotspots[p];
                sumProd += p1.hotspots[p]*p2.hotspots[p];
            }

            //allow for the fact that standard deviations might be zero
            ss1 = sumSq1-(sum1*sum1)/N;
            ss2 = sumSq2-(sum2*sum2)/N;
            covar = sumProd-(sum1*sum2)/N;
            if((ss1*ss2)!=0) covar = covar/(float)Math.sqrt(ss1*ss2);
            // The score maps r from -1..1 onto 0..100; r = 0.5 gives round(50*1.5) = 75, and
            // identical plots give 100.
            score = Math.round(50 * (1+covar));
            scoretext = Integer.toString(score) + "% match";   
        } else {
            // -1 and null mean no score; paint draws the score text only when it is non-null.
            score = -1;
            scoretext = null;
        }            
    }

    public void paint(Graphics g) {

        int x,y;      
        String slabel;

        //if size has changed recalculate stuff
        if(!(plotsz.equals(size()))) {
            plotsz = new Dimension(size());
            this.recalculate();
        }

        //draw graph area
        g.setColor(Color.black);
        g.setFont(this.labelFont);       
        g.drawRect(0,0,size().width-1,size().height-1);
        // The title is centred over the axes box and sits just above it.
        g.drawString(title,axesbox.x + (axesbox.width-labelFM.stringWidth(title))/2,axesbox.y-labelFM.getDescent()-5);

        //draw axes
        g.drawLine(axesbox.x,axesbox.y,axesbox.x,axesbox.y+axesbox.height);
        g.drawLine(axesbox.x,axesbox.y+xaxis,axesbox.x+axesbox.width,axesbox.y+xaxis);

        //draw Y axis labels               
        slabel = Float.toString(ymax);
        g.drawString(slabel,axesbox.x-labelFM.stringWidth(slabel)-spacing,axesbox.y+labelFM.getHeight()/2);
        slabel = Float.toString(ymin);
        g.drawString(slabel,axesbox.x-labelFM.stringWidth(slabel)-spacing,axesbox.y+axesbox.height);
        // The "0" label is placed on the zero line, shifted 5 px down to centre it vertically.
        g.drawString("0",axesbox.x-labelFM.charWidth('0')-spacing,axesbox.y+xaxis+5);

        //draw X axis dividers and labels
        for(int h = 0 ; h < numhotspots ; h++)  {
            g.setColor(Color.black);
            // Each column label is centred under its column and placed yaxisInset px below the
            // axes.
            g.drawString(colabels[h],Math.round(axesbox.x+(xunit*h)+(xunit/2))-labelFM.stringWidth(colabels[h])/2,axesbox.y+axesbox.height+yaxisInset);
            g.setColor(Color.gray);
            // Gray dividers mark the right edge of each column.
            g.drawLine(axesbox.x+Math.round(xunit*(h+1)),axesbox.y,axesbox.x+Math.round(xunit*(h+1)),axesbox.y+axesbox.height);
        }

        //draw histograms, total labels, linegraphs and colour key in main graph

        //clip graph to axesbox
        g.setClip(axesbox);
        
        //draw all the histograms
        int hcount = 0;
        // hcount gives each histogram its slot within a column, so bars of different plots sit
        // side by side.
        for(int p = 0 ; p < graphplots.length ; p++) {
            if(graphplots[p]!=null && graphplots[p].histogram) {
                graphplots[p].drawHistogram(g,this,hcount);
                hcount++;
            }
        }

        //draw all the line graphs
        int lcount = 0;
        for(int p = 0 ; p < graphplots.length ; p++) {
            if(graphplots[p]!=null && graphplots[p].linegraph) {
                graphplots[p].drawLinegraph(g,this,lcount);
                lcount++;
            }
        }
        
        //write all the totals
        g.setFont(new Font("SansSerif",Font.PLAIN,10));
        hcount = 0;
        // hcount is advanced exactly as in the histogram loop, so each total lines up with its own
        // bar.
        for(int p = 0 ; p < graphplots.length ; p++) {
            if(graphplots[p]!=null)  {
                if(graphplots[p].totals) 
                    graphplots[p].drawTotals(g,this,hcount);
                if(graphplots[p].histogram)
                    hcount++;
            }
        }

        //include whole graph in rendering clip area
        g.setClip(0,0,getWidth(),getHeight());

        //draw colour key
        g.setFont(this.labelFont);
        g.setColor(Color.black);
        // Key entries are spaced evenly: a 300 px key with 2 visible plots puts them at 100 and
        // 200 px.
        int delta_y = keybox.height;
        if(numactiveplots > 0)
            delta_y = keybox.height/(numactiveplots+1);
        y = keybox.y+delta_y;
        for(int p = 0 ; p < graphplots.length ; p++) {
            if(graphplots[p] != null && graphplots[p].isVisible()) {
                g.setColor(graphplots[p].colour);
                g.fillRect(keybox.x,y-5,10,10);
                g.setColor(Color.black);
                g.drawRect(keybox.x,y-5,10,10);
                g.drawString(graphplots[p].name,keybox.x+20,y+5);
                y = y + delta_y;
            }
        }

        if(scoretext != null) {
            g.setFont(this.labelFont);
            g.setColor(Color.black);
            g.drawString(scoretext,scorebox.x+20,scorebox.y+5);
        }

        //draw extended hotspot labels
        if(showextendedlabels) {
            g.setFont(this.exLabelFont);
            int hsize = exLabelFM.getHeight();
            int lowoffset = exLabelFM.getDescent();
            for(int h = 0 ; h < numhotspots ; h++)  {
                x = Math.round(axesbox.x+(xunit*h));
                y = exlabelbox.y+exlabelbox.height-(h*hsize)-lowoffset;
                int sw = exLabelFM.stringWidth(this.extendedcolabels[h]);
                g.setColor(Color.black);
                // A label wider than its column starts at the column's left edge; otherwise it is
                // centred.
                g.drawString(this.extendedcolabels[h],(sw>xunit ? x : Math.round(x + (xunit/2) - (sw/2))),y);
                x = (int)(x+(xunit/2f));
                g.setColor(Color.black);
                // A vertical line runs from the top of the strip down to just above the label, at
                // the column centre.
                g.drawLine(x,exlabelbox.y,x,y-hsize);
            }
        }
    }

    /**
     * Key hit-testing repeats the spacing used in paint. A click at or above the midpoint to the
     * next entry selects that plot: with entries at 100 and 200, y=140 picks the first. Clicks
     * below all entries are still consumed, and clicks outside the key return false.
     */
    public boolean mouseDown(Event evt, int x, int y) {
        if(this.keybox.inside(x,y)) {
            int delta_y = keybox.height;
            if(numactiveplots > 0)
                delta_y = keybox.height/(numactiveplots+1);
            int keyy = keybox.y+delta_y;
            for(int p = 0 ; p < graphplots.length ; p++) {
                if(graphplots[p] != null && graphplots[p].isVisible()) {
                    if(y <= keyy + delta_y/2) {
                        ZalvaNex_2.applet.profilecontrols.setSelectedProfile(graphplots[p].name);                        
                        return true;
                    } else {
                        keyy = keyy + delta_y;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }                    

}
