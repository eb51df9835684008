/*
 * Shows a fixed list of instruction steps in a TextBox with at most one step in bold. showStep
 * rebuilds the whole text on each call, and the constructor shows step 0 so nothing is highlighted
 * at first. Mouse events on the pane go to AlviBex_2.applet, which must be set before
 * construction.
 */
package AlviBex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;

import jc.TextBox;

public class InstructionPane extends Panel {
  TextBox text;
  public int current_step = 0;
  public boolean prepend_step_count = false;
  /**
   * Step numbers are 1-based: drag_step 3 highlights "1. Click-hold and drag" and button_step 4
   * the buttons entry.
   */
  static int drag_step = 3;
  static int button_step = 4;

  String[] AlviBex_steps = {

      "Move cards from the top pile to "
    + "the lower piles. Any cards you are "
    + "unsure about may be moved to the "
    + "middle pile. Browse through card "
    + "decks by clicking the folded ear "
    + "at the top right of each pile.\n",

      "Cards may be moved in the following "
    + "ways:",

      "1. Click-hold and drag",

      "2. Click the buttons at the\n"
    + "bottom of each pile",

      "3. Use the arrow keys on\n"
    + "the keyboard.\n",

      "The tree-diagram at top left shows "
    + "the currently active piles in red.\n",

      "When you have moved all of the cards "
    + "in to the lower piles, click the button "
    + "below to continue."

    };

  public InstructionPane(int treewidth,int counterheight) {
    setLayout(new BorderLayout());

    text = new TextBox(
      "",
      new Font("SansSerif",Font.PLAIN,11),
      Color.black,
      new Dimension(treewidth,counterheight));

    add("Center",text);
    showStep(AlviBex_steps,0);

    text.addMouseListener(AlviBex_2.applet);
    addMouseListener(AlviBex_2.applet);
  }

  public void showStep(int cur_step) {
    showStep(AlviBex_steps,cur_step);
  }

  public void showStep(String[] steps,int cur_step) {
    String body = "";
    for(int i=0;i<steps.length;i++) {
      // Array entry i is bolded when cur_step equals i+1, so 0 or a value above the length bolds
      // nothing; the tag opens before the optional "n. " prefix, which is bolded too.
      if((i+1)==cur_step) {
        body += "<b>";
      }
      if(prepend_step_count) {
        body += Integer.toString(i+1)+". ";
      }
      body += steps[i];
      if((i+1)==cur_step) {
        body += "</b>";
      }
      // Every step, the last included, ends with a newline.
      body += "\n";
    }
    this.current_step = cur_step;
    text.setText(body);
  }
}
