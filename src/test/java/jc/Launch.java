/*
 * Launches applets through AppletFrame.start with System.out redirected into the shared printed
 * buffer, then lets tests drive and inspect them. printed(Runnable) captures the output of one
 * action, key, release and mouse send synthetic events straight to a component, and find searches
 * its component tree. start disposes every open frame first, so a test sees only the new applet's
 * window. Both capturing methods reset the buffer before they run, so output from an earlier call
 * never mixes in.
 */
package jc;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Starts applets through AppletFrame as the README does, and records what they print. */
public class Launch {
  /**
   * The real stream, captured when the class loads, which every finally block puts back.
   */
  static final PrintStream out = System.out;
  public static ByteArrayOutputStream printed = new ByteArrayOutputStream();

  // MouseEvent's class setup takes the toolkit lock; done before any window, it cannot meet the
  // toolkit thread waiting on that setup while the lock is held.
  static { new MouseEvent(new java.awt.Label(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false); }

  public static Applet start(String... args) throws Exception {
    for (Frame f : Frame.getFrames()) f.dispose();
    printed.reset();
    System.setOut(new PrintStream(printed, true));
    try { return AppletFrame.start(args); }
    finally { System.setOut(out); }
  }

  /** What the runnable prints. */
  public static String printed(Runnable r) {
    printed.reset();
    System.setOut(new PrintStream(printed, true));
    try { r.run(); } finally { System.setOut(out); }
    String s = printed.toString();
    printed.reset();
    return s;
  }

  public static void key(Component c, int id, int code, int modifiers) {
    c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
  }

  public static void release(Component c, int code) {
    key(c, KeyEvent.KEY_RELEASED, code, 0);
  }

  public static void mouse(Component c, int id, int x, int y) {
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /**
   * Searches depth-first in component order and returns the first match. A null label matches any
   * component of the type, and null comes back when nothing matches.
   */
  public static <T> T find(Container c, Class<T> type, String label) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && (label == null || label.equals(labelOf(k)))) return type.cast(k);
      if (k instanceof Container) { T t = find((Container)k, type, label); if (t != null) return t; }
    }
    return null;
  }

  static String labelOf(Component k) {
    if (k instanceof java.awt.Button) return ((java.awt.Button)k).getLabel();
    if (k instanceof java.awt.Checkbox) return ((java.awt.Checkbox)k).getLabel();
    return k.getName();
  }

  public static final String CARDS = "dataurl=file:examples/cards.txt";
}
