/*
 * Reports on the Java VM the applet runs in, from the system properties: the version as a number
 * and whether the vendor is Microsoft.
 */
package jc;

public class Sniffer {

  /** "1.8.0_202" gives 1.8 and "17" or "17.0.15" gives 17.0; an unreadable version gives 0. */
  public static double getJVMVersion() {
    String v = System.getProperty("java.specification.version");
    if (v == null) v = System.getProperty("java.version", "");
    int end = v.indexOf('.', v.indexOf('.') + 1);
    if (end >= 0) v = v.substring(0, end);
    try {
      return Double.parseDouble(v);
    } catch (NumberFormatException nfe) {
      return 0;
    }
  }

  public static boolean isMicrosoftVM() {
    return System.getProperty("java.vendor", "").startsWith("Microsoft");
  }

}
