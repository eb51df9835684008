/*
 * Starts TalteTec_2 with Launch.CARDS and a status text and checks its single pile: the shuffled
 * deal, the card and read counters, the status bar, and browsing with the < and > buttons and the
 * arrow keys, which wrap at both ends.
 */
package TalteTec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jc.Launch;

class TalteTecTest {

  @AfterEach
  void close() { for (Frame f : Frame.getFrames()) f.dispose(); }

  TalteTec_2 start() throws Exception {
    return (TalteTec_2)Launch.start("TalteTec.TalteTec_2", "width=500", "height=300", Launch.CARDS, "status=Read on");
  }

  @Test
  void cardsAreDealtShuffledIntoOnePileWithAStatusBar() throws Exception {
    TalteTec_2 a = start();
    assertEquals(45, a.numcards);
    assertEquals(45, a.pile.cards.size());
    // A set as long as the list means no card is repeated.
    assertEquals(45, new HashSet<Object>(a.pile.cards).size());
    assertTrue(a.pile.cards.contains("45. I like to look at the big picture."));
    assertEquals("45 Cards", a.pile.cardcounter.getText());
    assertEquals("1 Read", a.pile.cardsread.getText());
    assertEquals("Read on", a.control.statusBar.text.getText());
    assertTrue(a.control.statusBar.isShowing());
  }

  @Test
  void buttonsAndArrowKeysBrowseAndCountWhatWasRead() throws Exception {
    TalteTec_2 a = start();
    Pile p = a.pile;
    p.actionPerformed(new ActionEvent(p.nextbutton, ActionEvent.ACTION_PERFORMED, ">"));
    assertEquals(1, p.visibleindex);
    // Left steps forward, to index 2.
    Launch.release(a, KeyEvent.VK_LEFT);
    assertEquals(2, p.visibleindex);
    // The shown text drops the card's number and the space after it.
    assertEquals(p.cards.get(2).toString().substring(p.cards.get(2).toString().indexOf(' ')).trim(), p.getVisibleCardText());
    assertEquals("3 Read", p.cardsread.getText());
    Launch.release(a, KeyEvent.VK_RIGHT);
    p.actionPerformed(new ActionEvent(p.prevbutton, ActionEvent.ACTION_PERFORMED, "<"));
    assertEquals(0, p.visibleindex);
    // Going back over cards already seen leaves the count at 3.
    assertEquals("3 Read", p.cardsread.getText());
    p.actionPerformed(new ActionEvent(p.prevbutton, ActionEvent.ACTION_PERFORMED, "<"));
    // Stepping back from 0 wraps to 44, the fourth card read.
    assertEquals(44, p.visibleindex);
    assertEquals("4 Read", p.cardsread.getText());
    Launch.release(a, KeyEvent.VK_LEFT);
    assertEquals(0, p.visibleindex);
  }
}
