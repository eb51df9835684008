/*
 * Starts TorsaNex_2 and checks several things: plain and enciphered decks loading into pile 0,
 * drags between piles and their card limits, moveCard on edge cases, hover text, the dog-ear
 * corner and the submit output. Drags are sent as mouse events to the source pile's text.
 */
package TorsaNex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jc.Cipher;
import jc.Launch;

class TorsaNexTest {

  @AfterEach
  void close() { for (Frame f : Frame.getFrames()) f.dispose(); }

  TorsaNex_2 start(String data) throws Exception {
    return (TorsaNex_2)Launch.start("TorsaNex.TorsaNex_2", "width=900", "height=620", "title=Sort", data);
  }

  @Test
  void plainAndEncipheredCardsLoadShuffledIntoTheSourcePile() throws Exception {
    TorsaNex_2 a = start(Launch.CARDS);
    assertEquals(45, a.pile[0].cards.size());
    assertEquals(45, new HashSet<Object>(a.pile[0].cards).size());
    File enc = File.createTempFile("cards", ".enc");
    enc.deleteOnExit();
    Files.write(enc.toPath(), Cipher.encipher("1. One card\n2. Two cards\n".getBytes()));
    a = start("dataurl=" + enc.toURI());
    assertEquals(new HashSet<Object>(java.util.Arrays.asList("1. One card", "2. Two cards")),
                 new HashSet<Object>(a.pile[0].cards));
  }

  /**
   * Converts the point (10, 30) of target into the coordinates of pile 0's text, which receives
   * every event.
   */
  void mouse(TorsaNex_2 a, int id, Component target) {
    Point p = SwingUtilities.convertPoint(target, 10, 30, a.pile[0].cardtext);
    Launch.mouse(a.pile[0].cardtext, id, p.x, p.y);
  }

  @Test
  void draggingMovesTheTopCardAndAFullPileRefusesIt() throws Exception {
    TorsaNex_2 a = start(Launch.CARDS);
    Pile src = a.pile[0], dst = a.pile[1];
    for (int i = 1; i <= 5; i++) {
      Object top = src.cards.get(0);
      mouse(a, MouseEvent.MOUSE_PRESSED, src.cardtext);
      mouse(a, MouseEvent.MOUSE_DRAGGED, dst.cardtext);
      // Pile 1 holds four cards, so the first four drops land and the fifth is refused.
      if (i <= 4) {
        mouse(a, MouseEvent.MOUSE_RELEASED, dst.cardtext);
        assertEquals(top, dst.cards.get(0));
        assertEquals(45 - i, src.cards.size());
      } else {
        assertTrue(a.messageBox.getText().contains("This pile is full"));
        mouse(a, MouseEvent.MOUSE_RELEASED, dst.cardtext);
        assertEquals(41, src.cards.size());
      }
    }
    assertTrue(dst.full);
    assertEquals(4, dst.cards.size());
    // These are the limits for each pile; pile 0 holds the whole deck.
    int[] want = {45, 4, 5, 5, 6, 5, 4, 4, 5, 7};
    for (int i = 0; i < 10; i++) assertEquals(want[i], a.pile[i].maxcards);
    // None of these four calls moves a card: a pile onto itself, a pile onto null, a move from the
    // empty pile 2, and a move into the full pile 1.
    a.moveCard(dst, dst);
    a.moveCard(src, null);
    a.moveCard(a.pile[2], src);
    a.moveCard(src, dst);
    assertEquals(41, src.cards.size());
    // Moving a card out of pile 1 clears its full flag.
    a.moveCard(dst, src);
    assertFalse(dst.full);
    assertEquals(42, src.cards.size());
  }

  @Test
  void hoverShowsThePileDescription() throws Exception {
    TorsaNex_2 a = start(Launch.CARDS);
    Launch.mouse(a.pile[4].cardtext, MouseEvent.MOUSE_ENTERED, 5, 5);
    // Hovering shows the pile's two labels on two lines, and leaving clears them.
    assertEquals(a.slabel[4] + "\n" + a.llabel[4], a.messageBox.getText());
    Launch.mouse(a.pile[4].cardtext, MouseEvent.MOUSE_EXITED, 5, 5);
    assertEquals("", a.messageBox.getText());
  }

  @Test
  void dogEarBrowsesAndWraps() throws Exception {
    TorsaNex_2 a = start(Launch.CARDS);
    PileFrame f = a.pile[0].pileframe;
    // x2 is the frame width less the border inset and PileFrame.MAXINSET.
    int x2 = f.getWidth() - f.borderinset - PileFrame.MAXINSET;
    Launch.mouse(f, MouseEvent.MOUSE_CLICKED, x2 - 2, 2);
    assertEquals(1, a.pile[0].visibleindex);
    // A click near the top right of the ear steps forward; a click at its lower left steps back,
    // from 1 to 0 and then wrapping to 44.
    Launch.mouse(f, MouseEvent.MOUSE_CLICKED, x2 - f.earsize + 2, f.earsize - 2);
    Launch.mouse(f, MouseEvent.MOUSE_CLICKED, x2 - f.earsize + 2, f.earsize - 2);
    assertEquals(44, a.pile[0].visibleindex);
  }

  @Test
  void nextAndCtrlBSubmitTheDuration() throws Exception {
    TorsaNex_2 a = start(Launch.CARDS);
    String out = Launch.printed(() -> a.actionPerformed(new ActionEvent(a.nextButton, ActionEvent.ACTION_PERFORMED, "")));
    assertTrue(out.contains("js: submitPileForm(" + a.duration + ");"), out);
    out = Launch.printed(() -> Launch.key(a, KeyEvent.KEY_RELEASED, KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK));
    // Ctrl+B also submits, with a whole-number duration.
    assertTrue(out.matches("(?s).*js: submitPileForm\\(\\d+\\);.*"), out);
  }
}
