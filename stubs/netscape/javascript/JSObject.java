/*
 * Stand-in for the browser's LiveConnect window object. There is no browser, so there is no page
 * to reach: getWindow always fails and jcApplet goes on with LiveConnect disabled, printing each
 * call to the page as a "js: ..." line. The JDK's jdk.jsobject module has no getWindow, so the
 * build leaves that module out (--limit-modules java.se) and compiles this class instead.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

  public abstract Object eval(String script);

  public static JSObject getWindow(Applet applet) {
    throw new IllegalStateException("no browser page holds this applet");
  }

}
