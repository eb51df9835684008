/*
 * Starts an applet the way its web page did: java jc.AppletFrame <applet class> [name=value ...].
 * The name=value pairs are the applet's parameters; width and height size the window. The applet
 * is put into a Frame before init, so getAppletFrame finds it. Closing the window stops and
 * destroys the applet and exits.
 */
package jc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletFrame implements AppletStub {

  Map<String,String> params = new HashMap<String,String>();
  Applet applet;

  public static void main(String[] args) throws Exception {
    start(args);
  }

  /** Builds, starts and shows the applet named by args[0]; returns it. */
  public static Applet start(String[] args) throws Exception {
    AppletFrame stub = new AppletFrame();
    for (int i=1; i<args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0) stub.params.put(args[i].substring(0,eq).toLowerCase(), args[i].substring(eq+1));
    }
    final Applet a = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    stub.applet = a;
    a.setStub(stub);
    final Frame f = new Frame(args[0]);
    f.add(a);
    a.setPreferredSize(new Dimension(Integer.parseInt(stub.params.getOrDefault("width","600")),
                                     Integer.parseInt(stub.params.getOrDefault("height","400"))));
    f.pack();
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        a.stop();
        a.destroy();
        f.dispose();
        System.exit(0);
      }
    });
    a.init();
    a.start();
    f.setVisible(true);
    f.validate();
    return a;
  }

  public boolean isActive() { return true; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return null; }
  public void appletResize(int width, int height) { applet.setSize(width,height); }
  public URL getDocumentBase() { return getCodeBase(); }
  public URL getCodeBase() {
    try { return new File(".").getAbsoluteFile().toURI().toURL(); }
    catch (MalformedURLException e) { return null; }
  }
}
