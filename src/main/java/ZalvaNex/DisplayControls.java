/*
 * Provides a checkbox bar that turns the shared Graph's extended column labels on or off. After a
 * toggle the graph recomputes its layout and repaints, because the label strip changes the
 * plotting height.
 */
package ZalvaNex;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

public class DisplayControls extends Panel{

    Graph graph;
    Checkbox showexlabels;
    
    public DisplayControls (Graph graph) {
        super();
        
        this.graph = graph;
        
        this.setLayout(new FlowLayout(FlowLayout.LEFT,5,2));
        this.setBackground(Color.lightGray);

        this.add(showexlabels = new Checkbox("Show Extended Labels",graph.showextendedlabels));
    }       

    /**
     * Events from other components return false, so AWT passes them on to the containing
     * component.
     */
    public boolean action(Event evt, Object arg) {
        if(evt.target == showexlabels) {
            graph.showextendedlabels = showexlabels.getState();
            graph.recalculate();
            graph.repaint();
        } else {
            return false;
        }

        return true;
    }
    
}
