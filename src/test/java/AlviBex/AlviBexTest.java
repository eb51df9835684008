/*
 * Drives AlviBex_2 through Launch and checks what keys, pile buttons, drags, tree clicks and the
 * Next Set/Submit button do to its Triads and piles. Each test starts a fresh applet and reads its
 * package-private fields directly. Printed output is captured with Launch.printed and matched on
 * its "js: " lines.
 */
package AlviBex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jc.Cipher;
import jc.Launch;

class AlviBexTest {

  /**
   * Each start opens a Frame, so they are all disposed between tests.
   */
  @AfterEach
  void close() { for (Frame f : Frame.getFrames()) f.dispose(); }

  /**
   * data is one more name=value argument: Launch.CARDS or a "dataurl=" pair.
   */
  AlviBex_2 start(String data) throws Exception {
    return (AlviBex_2)Launch.start("AlviBex.AlviBex_2", "width=900", "height=600", "title=Sort", data, "constrainlevel1=40",
        "showtree=true", "showinstructions=true", "showdogears=true", "showcounters=true", "showbuttons=true");
  }

  static void keys(AlviBex_2 a, int code, int times) {
    for (int i = 0; i < times; i++) Launch.release(a, code);
  }

  /**
   * Sends the ActionEvent a click would give, with the button's label as the command.
   */
  static void press(Button b) {
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  @Test
  void plainAndEncipheredCardsAreDealtIntoTheStartDeck() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    Triad t = a.triadpanel.getVisibleTriad();
    assertSame(a.piletree.root.triad, t);
    assertEquals(45, t.mainPile.cards.size());
    // A set as long as the 45-card list shows that no card was dealt twice.
    assertEquals(45, new HashSet<Object>(t.mainPile.cards).size());
    assertEquals(0, t.mainPile.visibleindex);
    assertEquals("Next Set", a.nextbutton.getLabel());
    assertFalse(a.nextbutton.isEnabled());
    File enc = File.createTempFile("cards", ".enc");
    enc.deleteOnExit();
    Files.write(enc.toPath(), Cipher.encipher("1. One card\n2. Two cards\n".getBytes()));
    a = start("dataurl=" + enc.toURI());
    assertEquals(new HashSet<Object>(Arrays.asList("1. One card", "2. Two cards")), new HashSet<Object>(a.triadpanel.getVisibleTriad().mainPile.cards));
  }

  @Test
  void keysSortTheShownCardEscUndoesAndSpaceBrowses() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    Triad t = a.triadpanel.getVisibleTriad();
    Object top = t.mainPile.cards.get(0);
    Launch.release(a, KeyEvent.VK_LEFT);
    assertEquals(Arrays.asList(top), t.morePile.cards);
    // The card sent Left is also the main pile of triad 2.
    assertEquals(Arrays.asList(top), a.piletree.root.getPileByID(2).triad.mainPile.cards);
    keys(a, KeyEvent.VK_EQUALS, 1);
    keys(a, KeyEvent.VK_DOWN, 1);
    keys(a, KeyEvent.VK_RIGHT, 1);
    keys(a, KeyEvent.VK_SUBTRACT, 1);
    keys(a, KeyEvent.VK_DELETE, 1);
    // Left and = fill More, Down fills Unsure, Right and keypad minus fill Less, and Delete fills
    // the discards, leaving 45 - 6 = 39.
    assertEquals(Arrays.asList(2, 1, 2, 1, 39), Arrays.asList(t.morePile.cards.size(), t.unsurePile.cards.size(),
        t.lessPile.cards.size(), t.discardPile.cards.size(), t.mainPile.cards.size()));
    Object discarded = t.discardPile.cards.get(0);
    Launch.release(a, KeyEvent.VK_ESCAPE);
    assertEquals(0, t.discardPile.cards.size());
    // Escape undoes the last move and puts the discard back on top.
    assertEquals(discarded, t.mainPile.cards.get(0));
    Launch.release(a, KeyEvent.VK_SPACE);
    assertEquals(1, t.mainPile.visibleindex);
    Launch.key(a, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK);
    Launch.key(a, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK);
    // With 40 cards, Shift+Space goes back from 1 to 0 and then wraps to 39.
    assertEquals(39, t.mainPile.visibleindex);
    Object shown = t.mainPile.cards.get(39);
    Launch.release(a, KeyEvent.VK_DOWN);
    // Down sorts the browsed card, not the top one, into the front of Unsure.
    assertEquals(shown, t.unsurePile.cards.get(0));
  }

  @Test
  void pileButtonsAndDraggingMoveACard() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    Triad t = a.triadpanel.getVisibleTriad();
    // The main pile's unsure button moves one card to Unsure, and Unsure's less button then moves
    // it on to Less.
    press(t.mainPile.unsurebutton);
    assertEquals(1, t.unsurePile.cards.size());
    press(t.unsurePile.lessbutton);
    assertEquals(0, t.unsurePile.cards.size());
    assertEquals(1, t.lessPile.cards.size());
    Object top = t.mainPile.cards.get(0);
    Component from = t.mainPile.cardtext;
    Launch.mouse(from, MouseEvent.MOUSE_PRESSED, 10, 10);
    // Drag events go to the component that was pressed, so the target point is converted into its
    // coordinates.
    Point p = SwingUtilities.convertPoint(t.morePile.cardtext, 10, 10, from);
    Launch.mouse(from, MouseEvent.MOUSE_DRAGGED, p.x, p.y);
    assertSame(t.morePile, t.dragDst);
    Launch.mouse(from, MouseEvent.MOUSE_RELEASED, p.x, p.y);
    assertEquals(Arrays.asList(top), t.morePile.cards);
    assertNull(t.dragSrc);
    // Shifting the whole Triad moves all of its piles alike, so the drop target is still found.
    t.setLocation(t.getX() + 200, t.getY());
    p = SwingUtilities.convertPoint(t.lessPile.cardtext, 10, 10, from);
    Launch.mouse(from, MouseEvent.MOUSE_PRESSED, 10, 10);
    Launch.mouse(from, MouseEvent.MOUSE_DRAGGED, p.x, p.y);
    assertSame(t.lessPile, t.dragDst);
  }

  @Test
  void levelOneCapsDiscardsAtATenthAndOtherPilesAtTheirShareOfTheRest() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    Triad t = a.triadpanel.getVisibleTriad();
    // Six Deletes leave five discards: a tenth of 45 is 4.5, and the discard pile stops at 5.
    keys(a, KeyEvent.VK_DELETE, 6);
    assertEquals(5, t.discardPile.cards.size());
    assertTrue(t.discardfull);
    keys(a, KeyEvent.VK_LEFT, 16);
    assertTrue(t.morefull);
    assertFalse(t.mainPile.morebutton.isEnabled());
    // The seventeenth Left is refused and the full warning shows.
    keys(a, KeyEvent.VK_LEFT, 1);
    assertEquals(16, t.morePile.cards.size());
    assertTrue(t.fullwarningpanel.visible);
    assertTrue(t.morePile.full && t.discardPile.full && !t.lessPile.full);
    Launch.release(a, KeyEvent.VK_ESCAPE);
    assertEquals(15, t.morePile.cards.size());
    assertFalse(t.morefull);
    assertTrue(t.mainPile.morebutton.isEnabled());
    // A second Escape here puts the card back, so More is full again.
    keys(a, KeyEvent.VK_ESCAPE, 1);
    assertEquals(16, t.morePile.cards.size());
    assertTrue(t.morefull);
  }

  @Test
  void nextSetWalksTheTriadsAndSubmitSendsNinePilesThenTheDuration() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    Triad t = a.triadpanel.getVisibleTriad();
    keys(a, KeyEvent.VK_LEFT, 15);
    keys(a, KeyEvent.VK_DOWN, 15);
    // The cards still in the main pile before the Rights are the ones that go to Less.
    List<Object> less = new ArrayList<Object>(t.mainPile.cards);
    keys(a, KeyEvent.VK_RIGHT, 15);
    assertTrue(a.nextbutton.isEnabled());
    int[] key = { KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT };
    // Next Set opens triads 2, 3 and 4 in turn, each with 15 cards and with the button disabled
    // until all of them are sorted.
    for (int id = 2; id <= 4; id++) {
      press(a.nextbutton);
      assertEquals(id, a.triadpanel.visibleTriadID);
      assertEquals(id, a.piletree.selectedpile.id);
      assertEquals(15, a.triadpanel.getVisibleTriad().mainPile.cards.size());
      assertFalse(a.nextbutton.isEnabled());
      keys(a, key[id - 2], 15);
    }
    assertEquals("Submit", a.nextbutton.getLabel());
    String[] lines = Launch.printed(() -> press(a.nextbutton)).split("\\R");
    List<String> js = new ArrayList<String>();
    // Cutting at the first quote turns setPileValue(9,"3,17"); into setPileValue(9, so only the
    // call order is compared.
    for (String l : lines) if (l.startsWith("js: ")) js.add(l.substring(4).replaceAll("\".*", ""));
    assertEquals(Arrays.asList("setPileValue(9,", "setPileValue(8,", "setPileValue(7,", "setPileValue(6,", "setPileValue(5,",
        "setPileValue(4,", "setPileValue(3,", "setPileValue(2,", "setPileValue(1,", "setDuration(", "submitPileForm();"), js);
    // The last three lines are slot 1, the duration and the submit.
    assertTrue(lines[lines.length - 3].startsWith("js: setPileValue(1,\""));
    HashSet<String> slot1 = new HashSet<String>(Arrays.asList(lines[lines.length - 3].replaceAll(".*,\"|\"\\);", "").split(",")));
    HashSet<String> expected = new HashSet<String>();
    for (Object c : less) expected.add(c.toString().substring(0, c.toString().indexOf('.')));
    assertEquals(expected, slot1);
    // Ten lines from the end is slot 8, which no sort filled.
    assertEquals("js: setPileValue(8,\"\");", lines[lines.length - 10]);
  }

  @Test
  void ctrlBDistributesEveryCardAndSubmits() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    String out = Launch.printed(() -> Launch.key(a, KeyEvent.KEY_RELEASED, KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK));
    assertTrue(out.contains("Boss Key"));
    assertTrue(out.trim().endsWith("js: submitPileForm();"));
    List<String> numbers = new ArrayList<String>();
    for (String l : out.split("\\R"))
      if (l.startsWith("js: setPileValue(")) {
        String v = l.replaceAll(".*,\"|\"\\);", "");
        // An empty slot prints "", which split would turn into a single empty number.
        if (!v.isEmpty()) numbers.addAll(Arrays.asList(v.split(",")));
      }
    assertEquals(45, numbers.size());
    // 45 different numbers means each card was sent in exactly one slot.
    assertEquals(45, new HashSet<String>(numbers).size());
    assertEquals(4, a.triadpanel.visibleTriadID);
  }

  @Test
  void ctrlF1ListsEveryParameterThatInitReads() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    // Ctrl+F1 acts on the key press and lists each parameter at the start of a line, followed by "
    // (".
    String out = Launch.printed(() -> Launch.key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_F1, InputEvent.CTRL_DOWN_MASK));
    assertTrue(out.contains("AlviBex 3.8.1"), out);
    for (String p : ("title dataurl numpiles constrainlevel1 hasdiscardpile showcancelbutton triad0 triad1 triad2 triad3 fontname"
        + " fontstyle fontsize panelcolour showtree showinstructions showbuttons showdogears showcounters").split(" "))
      assertTrue(out.contains("\n" + p + " ("), p);
  }

  @Test
  void treeClickOpensATriadInstructionsFollowTheMouseAndCancelCallsThePage() throws Exception {
    AlviBex_2 a = start(Launch.CARDS);
    Triad t = a.triadpanel.getVisibleTriad();
    assertTrue(a.instructionpane.isVisible());
    // Entering a pile's text moves the instructions on to the drag step.
    t.mouseEntered(new MouseEvent(t.mainPile.cardtext, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
    assertEquals(InstructionPane.drag_step, a.instructionpane.current_step);
    PileTreeItem less = a.piletree.root.lessBranch;
    // A click one pixel inside a tree node opens that node's triad and moves the selection there.
    Launch.mouse(t.piletreecanvas, MouseEvent.MOUSE_CLICKED, less.x + 1, less.y + 1);
    assertEquals(4, a.triadpanel.visibleTriadID);
    assertTrue(less.selected);
    assertFalse(a.piletree.root.selected);
    PileTreeItem leaf = less.moreBranch;
    // Clicking a leaf below it leaves triad 4 shown.
    Launch.mouse(t.piletreecanvas, MouseEvent.MOUSE_CLICKED, leaf.x + 1, leaf.y + 1);
    assertEquals(4, a.triadpanel.visibleTriadID);
    assertEquals("js: cancel();", Launch.printed(a::doCancel).trim());
  }
}
