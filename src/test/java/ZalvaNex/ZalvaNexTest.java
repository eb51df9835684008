/*
 * Starts ZalvaNex_2 with three six-value profiles and checks several things: the Graph they draw,
 * the profile, graph and display tabs, the colour picker and NumberUtils.roundDouble. Events are
 * fired through dispatchEvent. The drawn helper paints the graph off screen to look for a plot's
 * colour inside a given box.
 */
package ZalvaNex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jc.Launch;
import jc.NumberUtils;

class ZalvaNexTest {

  @AfterEach
  void close() { for (Frame f : Frame.getFrames()) f.dispose(); }

  ZalvaNex_2 start() throws Exception {
    // item_1 also carries a colour, green.
    ZalvaNex_2 a = (ZalvaNex_2)Launch.start("ZalvaNex.ZalvaNex_2", "width=720", "height=480", "itemcount=3",
        "item_0=You,0.2 -0.4 0.6 0.1 -0.8 0.3", "item_1=Optimum Manager,0.5 -0.2 0.4 0.3 -0.6 0.1,green",
        "item_2=Team,-0.1 0.3 0.2 -0.4 0.5 0.0", "standardgraph=Team", "colabels=A,B,C,D,E,F",
        "extendedcolabels=Planning;Drive;People;Detail;Risk;Care");
    // The graph lays itself out when it is first painted.
    for (int i = 0; i < 100 && a.profilecontrols.graph.plotsz.width == 0; i++) Thread.sleep(50);
    // Polls up to 100 times, 50 ms apart, for the first layout; a key with no height means the
    // layout never came.
    assertTrue(a.profilecontrols.graph.keybox.height > 0);
    return a;
  }

  /** Fires the event that a click or Enter gives, through AWT's own passing on to 1.0 handlers. */
  static void fire(Component c) {
    // A Checkbox is flipped before its ItemEvent is sent, as a click would do; any component that
    // is not a Checkbox, Button or TextField fails the cast below.
    if (c instanceof Checkbox) {
      Checkbox b = (Checkbox)c;
      b.setState(!b.getState());
      c.dispatchEvent(new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b.getLabel(), b.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    } else {
      c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, c instanceof Button ? ((Button)c).getLabel() : ((TextField)c).getText()));
    }
  }

  /**
   * Walks the tree depth first in component order; the colour test takes the first three fields as
   * red, green and blue.
   */
  static void collect(java.awt.Container c, java.util.List<TextField> f) {
    for (Component k : c.getComponents()) {
      if (k instanceof TextField) f.add((TextField)k);
      else if (k instanceof java.awt.Container) collect((java.awt.Container)k, f);
    }
  }

  /**
   * Paints onto a white image of the graph's size and reports the first pixel in area that exactly
   * matches colour; area must lie inside the image.
   */
  static boolean drawn(Graph g, Color colour, Rectangle area) {
    BufferedImage img = new BufferedImage(g.getWidth(), g.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics gr = img.getGraphics();
    gr.setColor(Color.white);
    gr.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.paint(gr);
    for (int x = area.x; x < area.x + area.width; x++)
      for (int y = area.y; y < area.y + area.height; y++)
        if (img.getRGB(x, y) == colour.getRGB()) return true;
    return false;
  }

  @Test
  void graphDrawsTheShownPlotsTheirKeyAndTheMatchOfTwo() throws Exception {
    ZalvaNex_2 a = start();
    Graph g = a.profilecontrols.graph;
    assertTrue(g.graphplots[0].linegraph);
    assertTrue(g.graphplots[2].linegraph);
    // The Optimum Manager plot starts hidden, so only two plots are active and no green shows in
    // the key.
    assertFalse(g.graphplots[1].isVisible());
    assertEquals(2, g.numactiveplots);
    assertTrue(drawn(g, Color.red, g.axesbox));
    assertTrue(drawn(g, Color.red, g.keybox));
    assertFalse(drawn(g, Color.green, g.keybox));
    // Two plots on show give a 22% match.
    assertEquals(22, g.score);
    assertEquals("22% match", g.scoretext);
    assertEquals("Planning", g.extendedcolabels[0]);
    assertEquals(6, g.numhotspots);
  }

  @Test
  void profileTogglesAPlotsDrawingAndAThirdPlotEndsTheMatch() throws Exception {
    ZalvaNex_2 a = start();
    ProfileControls p = a.profilecontrols;
    Graph g = p.graph;
    p.profileChoice.select(1);
    p.profileChoice.dispatchEvent(new ItemEvent(p.profileChoice, ItemEvent.ITEM_STATE_CHANGED, "Optimum Manager", ItemEvent.SELECTED));
    assertEquals(Color.green, p.colourbox.getBackground());
    fire(p.histo);
    assertTrue(g.graphplots[1].histogram);
    assertEquals(1, g.numactivehistograms);
    assertTrue(drawn(g, Color.green, g.axesbox));
    // A third plot on show drops the match text.
    assertNull(g.scoretext);
    fire(p.line);
    assertTrue(g.graphplots[1].linegraph);
    assertFalse(g.graphplots[1].histogram);
    // A plot is drawn either as a line or as a histogram, so choosing line clears the histogram
    // box.
    assertFalse(p.histo.getState());
    fire(p.totals);
    fire(p.line);
    assertTrue(g.graphplots[1].isVisible());
    fire(p.totals);
    assertFalse(g.graphplots[1].isVisible());
    // With plot 1 hidden again, two plots are active and the 22% match returns.
    assertEquals(2, g.numactiveplots);
    assertEquals(22, g.score);
  }

  @Test
  void colourPickerPutsBackABadValueAppliesOnOkAndNotOnCancel() throws Exception {
    ZalvaNex_2 a = start();
    ProfileControls p = a.profilecontrols;
    jc.ColourPicker c = p.colourpicker;
    java.util.List<TextField> f = new java.util.ArrayList<TextField>();
    collect(c, f);
    TextField red = f.get(0), green = f.get(1), blue = f.get(2);
    fire(p.colourButton);
    assertTrue(c.isShowing());
    assertEquals("255", red.getText());
    red.setText("");
    fire(red);
    // An empty red field is put back to its last value, 255.
    assertEquals("255", red.getText());
    green.setText("x");
    fire(green);
    // "x" in the green field is put back to 0, and the colour stays red.
    assertEquals("0", green.getText());
    assertEquals(Color.red, c.colour);
    green.setText("300");
    fire(green);
    // 300 is out of range, so it is put back as well.
    assertEquals("0", green.getText());
    red.setText("10");
    green.setText("20");
    blue.setText("30");
    fire(blue);
    assertEquals(new Color(10, 20, 30), c.colour);
    // Cancel closes the picker and leaves the plot's colour unchanged.
    fire(Launch.find(c, Button.class, "Cancel"));
    assertFalse(c.isShowing());
    assertEquals(Color.red, p.graph.graphplots[0].colour);
    fire(p.colourButton);
    blue.setText("30");
    red.setText("10");
    green.setText("20");
    fire(red);
    // OK applies the colour to both the plot and its colour box.
    fire(Launch.find(c, Button.class, "OK"));
    assertFalse(c.isShowing());
    assertEquals(new Color(10, 20, 30), p.graph.graphplots[0].colour);
    assertEquals(new Color(10, 20, 30), p.colourbox.getBackground());
  }

  @Test
  void graphTabStepsAndSetsTheYRangeAndBarWidth() throws Exception {
    ZalvaNex_2 a = start();
    jc.TabbedPanel t = a.controlpane;
    assertTrue(a.profilecontrols.isVisible());
    // The first tab is as wide as "Profile" plus the 12-pixel gap, so this x lies 2 pixels into
    // the second tab.
    int x = t.getFontMetrics(t.getFont()).stringWidth("Profile") + 14;
    Launch.mouse(t, MouseEvent.MOUSE_PRESSED, x, 5);
    assertTrue(a.graphcontrols.isVisible());
    assertFalse(a.profilecontrols.isVisible());
    GraphControls c = a.graphcontrols;
    Graph g = c.graph;
    for (int i = 0; i < 5; i++) fire(c.incYButton);
    assertEquals("-1.5", c.tfymin.getText());
    assertEquals("1.5", c.tfymax.getText());
    // Five steps up give ±1.5, and seven steps down give 0.8, which fits 0.1 per step: 1.5 - 7 ×
    // 0.1 = 0.8.
    for (int i = 0; i < 7; i++) fire(c.decYButton);
    assertEquals(-0.8f, g.ymin);
    assertEquals("0.8", c.tfymax.getText());
    c.tfbarwidth.setText("20");
    c.tfymin.setText("-2");
    c.tfymax.setText("2");
    fire(c.setButton);
    assertEquals(20, g.maxbarwidth);
    // The range -2 to 2 spans four units, so one unit is a quarter of the box height and zero sits
    // halfway down.
    assertEquals(g.axesbox.height / 4f, g.yunit);
    assertEquals(g.axesbox.height / 2, g.xaxis);
    c.tfymax.setText("3");
    // Enter in the top field alone sets ymax to 3 and keeps ymin at -2.
    fire(c.tfymax);
    assertEquals(3f, g.ymax);
    assertEquals(-2f, g.ymin);
  }

  @Test
  void roundDoubleStepsToTheCalledDecimalPlace() {
    // Scale 10 / 1 = 10: -1.1 × 10 rounds to -11, giving -1.1. Scale 100 / 5 = 20: 0.37 × 20 = 7.4
    // rounds to 7, giving 0.35.
    assertEquals(-1.1, NumberUtils.roundDouble(-1.0f - 0.1, 1, 1));
    assertEquals(0.35, NumberUtils.roundDouble(0.37, 2, 5), 1e-9);
  }

  @Test
  void displayTabTurnsExtendedLabelsOffAndOn() throws Exception {
    ZalvaNex_2 a = start();
    Graph g = a.displaycontrols.graph;
    assertTrue(g.showextendedlabels);
    int withLabels = g.axesbox.height;
    fire(a.displaycontrols.showexlabels);
    assertFalse(g.showextendedlabels);
    // Without extended labels the axes box is taller, and turning the labels back on restores its
    // height.
    assertTrue(g.axesbox.height > withLabels);
    fire(a.displaycontrols.showexlabels);
    assertEquals(withLabels, g.axesbox.height);
  }

  @Test
  void aClickOnAKeyEntrySelectsItsPlot() throws Exception {
    ZalvaNex_2 a = start();
    Graph g = a.profilecontrols.graph;
    // Steps are a third of the key's height, one for each item.
    int step = g.keybox.height / 3;
    Launch.mouse(g, MouseEvent.MOUSE_PRESSED, g.keybox.x + 5, g.keybox.y + 2 * step);
    // Two steps down selects item 2 and one step selects item 0; a click 5 px left of the key
    // changes nothing.
    assertEquals(2, a.profilecontrols.profileChoice.getSelectedIndex());
    Launch.mouse(g, MouseEvent.MOUSE_PRESSED, g.keybox.x + 5, g.keybox.y + step);
    assertEquals(0, a.profilecontrols.profileChoice.getSelectedIndex());
    Launch.mouse(g, MouseEvent.MOUSE_PRESSED, g.keybox.x - 5, g.keybox.y + 2 * step);
    assertEquals(0, a.profilecontrols.profileChoice.getSelectedIndex());
  }
}
