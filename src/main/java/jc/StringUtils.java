/*
 * Static text helpers, each building a new String or collection from its argument and keeping no
 * state between calls: HTML entity decoding, letter-and-digit filtering, replacing the 0x91 to
 * 0x96 quote and dash codes, lenient int parsing, comma-separated int lists, joining, and
 * splitting on a delimiter while respecting double quotes.
 */
package jc;

import java.util.Hashtable;
import java.util.Vector;

public class StringUtils {

  /**
   * Replaces &name; and decimal &#n; entities from left to right, so "a&lt;b&amp;c" gives "a<b&c";
   * unknown names and non-decimal forms such as &#x41; are left as written.
   */
  public static String decodeHTMLChars (String line) {
    Hashtable chartable = new Hashtable();
    chartable.put(new String("quot"),  new Integer('"'));
    chartable.put(new String("amp"),   new Integer('&'));
    chartable.put(new String("lt"),    new Integer('<'));
    chartable.put(new String("gt"),    new Integer('>'));
    chartable.put(new String("nbsp"),  new Integer(160));
    
    int index1 = 0;
    int index2 = 0;
    String newc = "";
    String buffer = line;
    int length = buffer.length();
    // Ends when no '&' is left or no ';' follows the current one, so "x & y" is returned
    // unchanged.
    while ((index1 = index1 >= 0 ? buffer.indexOf('&',index1) : -1) >= 0 &&
     (index1 >= 0 && index1 < length &&
      (index2 = (index2 >= 0 ? buffer.indexOf(';',index1) : -1)) >= 0)) {
      String key = buffer.substring(index1+1,index2);
      if (key.startsWith("#")) {
   int code;
   try { code = Integer.parseInt(key.substring(1)); }
   catch (NumberFormatException nfe) { index1++; continue; } //-- not an entity: the '&' stays
   newc = (new Character((char)code)).toString();
      } else {
   Integer code = (Integer) chartable.get(key);
   if (code == null) { index1++; continue; } //-- not an entity: the '&' stays
   newc = (new Character((char)code.intValue())).toString();
      }
      buffer = buffer.substring(0,index1) + newc + buffer.substring(index2+1);
      length = buffer.length();
      index1 = index1 + newc.length(); //-- the decoded character is not decoded again
    }
    return buffer;    
  }

  /**
   * Keeps each run of letters and digits and drops everything else, so "it's a-b 9!" becomes
   * "itsab9".
   */
  public static String stripNonWordCharacters (String s) {
    String newS = new String();
    boolean done = true;
    int index1 = 0;
    int index2 = 0;
    char c;
    for (index1 = 0, index2 = 0,  done = true;
         index1 < s.length();
         index1++) {
      c = s.charAt(index1);
      if (done && Character.isLetterOrDigit(c)) {
        index2 = index1;
        done = false;
      } else if (!done && !Character.isLetterOrDigit(c)){
        newS = newS + s.substring(index2, index1);
        done = true;
      }
    }
    // A run that reaches the end of s is never closed inside the loop, so it is appended here.
    if (!done)
      newS = newS + s.substring(index2);
    return newS;
  }
  
  /**
   * A closing 0x92 or 0x94 that follows a pending opening mark turns both into '"', so 0x91 a 0x92
   * becomes "a"; an unpaired 0x92 becomes an apostrophe and 0x96 becomes a hyphen.
   */
  public static String deAngleQuotes (String s) {
    //Replace 0x91 etc with "proper" quotes
    char[] chars = s.toCharArray();
    int scq = -1; //single  open_quote
    int doq = -1; //double   open_quote
    for (int i = 0; i < chars.length; i++) {
      switch (chars[i]) {
      case 0x91:
    scq = i;
    chars[scq] = '\'';
    break;
      case 0x92:
    if (scq >= 0) {
      chars[scq] = '"';
      chars[i]   = '"';
      scq = doq = -1;
    } else if (doq >= 0) {
      chars[doq] = '"';
      chars[i]   = '"';
      scq = doq = -1;
    } else {
      chars[i] = '\'';
    }
    break;
      case 0x93:
    doq = i;
    scq = -1;
    chars[doq] = '"';
    break;
      case 0x94:
    if (scq >= 0) {
      chars[scq] = '"';
      chars[i]   = '"';
      scq = doq = -1;
    } else if (doq >= 0) {
      chars[doq] = '"';
      chars[i]   = '"';
      scq = doq = -1;
    } else {
      chars[i] = '"';
    }
    break;
      case 0x96:
    chars[i] = '-';
    break;
      }
    }
    return new String(chars);
  }

  /**
   * Uses an optional '-' and the leading digits after trimming: " 42px" gives 42 and "-7.5" gives
   * -7, while "", "-", "abc" or a value too large for an int give defaultV.
   */
  public static int parseInteger(final String sArg, final int defaultV) {
    boolean neg = false;
    int v = defaultV;
    String s = sArg.trim();
    int i = 0;
    StringBuffer digits = new StringBuffer();
    if (s.length() > 0 && s.charAt(i) == '-') {
      i++;
      neg = true;
    }
    for (; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c >= '0' && c <= '9')
        digits.append(c);
      else
        break;
    }
    try {
      v = Integer.parseInt(digits.toString());
      if (neg)
        v = -v;
    } catch (NumberFormatException nfe) {
      v = defaultV;
    }
    return v;
  }

  public static String intArrayToString(final int[] a) {
    String s = new String();
    for (int i = 0; i < a.length; i++) {
      if (i>0) s += ", ";
      s += Integer.toString(a[i]);
    }
    return s;
  }
  
  public static int[] parseIntArray(String s) {
    String [] ss = s.split(",");
    // split returns one empty element for "", so length is forced to 0; "1, 2" gives {1, 2}, and
    // any non-numeric element throws NumberFormatException.
    int length = (s.length() > 0 ? ss.length : 0);
    int [] result = new int [length];
    for (int i = 0; i < length; i++)
      result[i] = Integer.parseInt(ss[i].trim());
    return result;
  }

  public static String join(String [] ss, String glue) {
    String result = new String();
    for (int i=0; i<ss.length; i++) {
      if (i > 0) result += glue;
      result += ss[i];
    }
    return result;
  }
  
  /**
   * Splits at delimiters outside double quotes, trims each term, strips one surrounding quote pair
   * and drops CR and LF: with ',' the line a, "b,c" ,d gives a, then b,c, then d.
   */
  public static Vector qsplit(char delimiter, String line) {
    Vector result = new Vector();
    String term = new String();
    boolean inquote = false;
    if (line.length() == 0) return result;
    // The added delimiter flushes the last term; a line already ending in the delimiter gets none,
    // so "a,b," gives only a and b.
    if (line.charAt(line.length()-1) != delimiter) line += delimiter;
    for (int i=0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '"') {
        inquote = !inquote;
        term += c;
      } else if (c == delimiter && !inquote) {
        term = term.trim();
        if (term.matches("^\".*\"$"))
          term = term.substring(1, term.length() -1) ;
        result.add(term);
        term = new String();
      } else if (c != '\n' && c != '\r') {
        term += c;
      }
    }
    return result;
  }


}
