/*
 * Turns a colour name or a numeric colour string into an AWT Color. Trimmed input is first looked
 * up in a table of thirteen lower-case names, then passed to Color.decode, and null is returned
 * when neither path accepts it.
 */
package jc;

import java.awt.Color;
import java.util.Hashtable;

public class ColourUtils {
    public static Color makeColour(String s) {
  Color result = null;
  s = s.trim();
  Hashtable h = new Hashtable();
  h.put("black",     Color.black);
  h.put("blue",      Color.blue);
  h.put("cyan",      Color.cyan);
  h.put("darkgray",  Color.darkGray);
  h.put("gray",      Color.gray);
  h.put("green",     Color.green);
  h.put("lightgray", Color.lightGray);
  h.put("magenta",   Color.magenta);
  h.put("orange",    Color.orange);
  h.put("pink",      Color.pink);
  h.put("red",       Color.red);
  h.put("white",     Color.white);
  h.put("yellow",    Color.yellow);
    
  // The lookup is case-sensitive, so "Red" misses the table, falls through to decoding, fails
  // there and yields null.
  result = (Color)h.get(s);
  if (result == null) {
      //Try decoding the string, but first get it into Hex notation
      if (s.startsWith("#")) {
     String hex = s.substring(1);
     s = "0x" + hex;
      }
      try {
     result = Color.decode(s);
      } catch (NumberFormatException nfe) {
     result = null;
      }
  }
  return result;
    }
}
