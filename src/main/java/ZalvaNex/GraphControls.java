/*
 * Provides a toolbar for editing the shared Graph's maximum bar width and y range. Values come
 * either from text fields, which apply on Enter or via Set, or from buttons that widen or narrow
 * the range by 0.1 at each end. Every handled event writes the Graph fields directly and then
 * calls recalculate and repaint, because the graph's scaling is derived only in recalculate.
 */
package ZalvaNex;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import jc.NumberUtils;

public class GraphControls extends Panel{

    Graph graph;
    TextField tfbarwidth;
    Button incYButton,decYButton;
    TextField tfymin,tfymax;
    Button setButton;

    public GraphControls (Graph graph) {
        super();
        
        this.graph = graph;
        
        this.setLayout(new FlowLayout(FlowLayout.LEFT,5,2));
        this.setBackground(Color.lightGray);

        this.add(new Label("Max bar width:",Label.RIGHT));
        this.add(tfbarwidth = new TextField(Integer.toString(graph.maxbarwidth),4));
        this.add(new Label("Y dist:",Label.RIGHT));
        this.add(incYButton = new Button("+"));
        this.add(decYButton = new Button("-"));
        this.add(new Label("-Y:",Label.RIGHT));
        this.add(tfymin = new TextField(Float.toString(graph.ymin),4));
        this.add(new Label("+Y:",Label.RIGHT));
        this.add(tfymax = new TextField(Float.toString(graph.ymax),4));
        this.add(setButton = new Button("Set"));        
    }       

    /**
     * Set applies all three fields at once, while Enter in a single field applies only that field.
     */
    public boolean action(Event evt, Object arg) {
        double delta = 0.1;
       try {
       if(evt.target == setButton) {
            graph.maxbarwidth = Integer.parseInt(tfbarwidth.getText()); 
            graph.ymin = Float.parseFloat(tfymin.getText());
            graph.ymax = Float.parseFloat(tfymax.getText());
        } else if(evt.target == tfbarwidth) {
            graph.maxbarwidth = Integer.parseInt(tfbarwidth.getText()); 

        } else if(evt.target == incYButton) {
            // "+" moves both limits outward, so ymin -1.0 and ymax 1.0 become -1.1 and 1.1 once
            // passed through NumberUtils.roundDouble. The text fields are updated so they show the
            // new values.
            graph.ymin = (float)NumberUtils.roundDouble(graph.ymin - delta,1,1);
            graph.ymax = (float)NumberUtils.roundDouble(graph.ymax + delta,1,1);
            tfymin.setText(Float.toString(graph.ymin));
            tfymax.setText(Float.toString(graph.ymax));
        } else if(evt.target == decYButton) {
            // "-" moves both limits inward by the same step.
            graph.ymin = (float)NumberUtils.roundDouble(graph.ymin + delta,1,1);
            graph.ymax = (float)NumberUtils.roundDouble(graph.ymax - delta,1,1);
            tfymin.setText(Float.toString(graph.ymin));
            tfymax.setText(Float.toString(graph.ymax));
        
        } else if(evt.target == tfymin) {
            graph.ymin = Float.parseFloat(tfymin.getText());
        } else if(evt.target == tfymax) {
            graph.ymax = Float.parseFloat(tfymax.getText());
        } else {
            // Unhandled events return false before the graph is touched, so they neither
            // recalculate nor repaint.
            return false;
        }
       } catch (NumberFormatException e) {
            // Not a number: the fields show again the values the graph keeps, drawn below
            tfbarwidth.setText(Integer.toString(graph.maxbarwidth));
            tfymin.setText(Float.toString(graph.ymin));
            tfymax.setText(Float.toString(graph.ymax));
       }

        graph.recalculate();
        graph.repaint();

        return true;
    }
    
}
