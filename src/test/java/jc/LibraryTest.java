/*
 * Exercises the library both through launched applets and by direct calls. It covers parameter
 * passing and typed parameter defaults, VM sniffing, reading whole and enciphered streams, the
 * string, colour and cipher utilities, and TextBox substitution, tag parsing and scroll regions.
 * Tests that launch an applet read its startup output from Launch.printed. Every window is
 * disposed after each test, so the next launch starts clean.
 */
package jc;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jc.io.CipherInputStream;
import jc.io.RemoteFileInputStream;
import jc.io.TextFileInputStream;

class LibraryTest {

  @AfterEach
  void close() { for (Frame f : Frame.getFrames()) f.dispose(); }

  @Test
  void launcherGivesTheAppletItsParametersAndFrame() throws Exception {
    Applet a = Launch.start("TalteTec.TalteTec_2", "width=420", "height=260", "border=2", Launch.CARDS);
    jcApplet j = (jcApplet)a;
    assertEquals(2, j.border);
    // The parameter was given as lowercase dataurl but is read back as DataURL, so lookup ignores
    // case.
    assertEquals("file:examples/cards.txt", a.getParameter("DataURL"));
    assertNotNull(j.frame);
    assertSame(j.frame, j.getAppletFrame());
    assertTrue(j.frame.isShowing());
    assertEquals(420, a.getWidth());
    String out = Launch.printed.toString();
    // With no browser page, LiveConnect is reported as disabled, and calls meant for the page are
    // printed as js: lines instead.
    assertTrue(out.contains("WARNING: LiveConnect disabled."), out);
    assertTrue(out.contains("js: window.focus();"), out);
    a.stop();
    a.start();
  }

  @Test
  void snifferReadsTheRunningVm() {
    assertEquals(Double.parseDouble(System.getProperty("java.specification.version")), Sniffer.getJVMVersion());
    assertFalse(Sniffer.isMicrosoftVM());
  }

  @Test
  void remoteFileIsReadWholeThroughTheBuffer() throws Exception {
    File f = new File("examples/cards.txt");
    byte[] want = Files.readAllBytes(f.toPath());
    RemoteFileInputStream in = new RemoteFileInputStream(f.toURI().toString());
    assertEquals(want.length, in.length);
    // read returns each byte as 0 to 255, so the expected byte is masked to match; -1 then marks
    // the end.
    for (byte b : want) assertEquals(b & 0xff, in.read());
    assertEquals(-1, in.read());
  }

  @Test
  void stringUtils() {
    assertEquals("a \"b\" <c> &", StringUtils.decodeHTMLChars("a &quot;b&quot; &lt;c&gt; &amp;"));
    assertEquals("A", StringUtils.decodeHTMLChars("&#65;"));
    // A bare & that has no entity name after it is left as it is.
    assertEquals("Fish & chips; salt", StringUtils.decodeHTMLChars("Fish & chips; salt"));
    // Decoding is a single pass: &amp;lt; becomes &lt; and is not decoded again.
    assertEquals("&lt;b&gt;", StringUtils.decodeHTMLChars("&amp;lt;b&amp;gt;"));
    assertEquals("Itsa", StringUtils.stripNonWordCharacters("It's a!"));
    assertEquals("\"x\" \"y\" a-b", StringUtils.deAngleQuotes("\u0093x\u0094 \u0091y\u0092 a\u0096b"));
    // Leading spaces and a trailing unit are skipped; 7 is the default, returned when no digits
    // are found.
    assertEquals(-42, StringUtils.parseInteger(" -42px", 7));
    assertEquals(7, StringUtils.parseInteger("px", 7));
    assertArrayEquals(new int[] {1, 2, 3}, StringUtils.parseIntArray("1, 2,3"));
    assertEquals(0, StringUtils.parseIntArray("").length);
    assertEquals("1, 2", StringUtils.intArrayToString(new int[] {1, 2}));
    assertEquals("a-b", StringUtils.join(new String[] {"a", "b"}, "-"));
    // Quoted fields keep their commas and lose their quotes.
    assertEquals(java.util.Arrays.asList("a", "b,c", "d"), StringUtils.qsplit(',', "a,\"b,c\",d"));
  }

  @Test
  void colourNamesAndHex() {
    assertEquals(Color.orange, ColourUtils.makeColour(" orange "));
    assertEquals(new Color(0x12ab34), ColourUtils.makeColour("#12ab34"));
    // A plain number is taken as a packed RGB value, so 255 is pure blue.
    assertEquals(new Color(255), ColourUtils.makeColour("255"));
    // An unknown name gives null rather than a default colour.
    assertNull(ColourUtils.makeColour("mauve"));
  }

  @Test
  void cipherRoundTripIsSalted() {
    byte[] plain = "1. A card\n2. Another\n".getBytes();
    byte[] a = Cipher.encipher(plain), b = Cipher.encipher(plain);
    // Each encipherment adds keylength bytes, so two runs over the same text differ while both
    // decipher back to it.
    assertEquals(Cipher.keylength + plain.length, a.length);
    assertFalse(java.util.Arrays.equals(a, b));
    assertArrayEquals(plain, Cipher.decipher(a));
  }

  @Test
  void cipherStreamDeciphersArrayReadsFromASlowStream() throws Exception {
    byte[] plain = "1. A card\n2. Another\n".getBytes();
    // Capping each read at 100 bytes makes the cipher stream build its input from short reads.
    InputStream slow = new FilterInputStream(new ByteArrayInputStream(Cipher.encipher(plain))) {
      public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 100)); }
    };
    assertArrayEquals(plain, new CipherInputStream(slow).readAllBytes());
  }

  @Test
  void aReadErrorEndsTheLine() {
    InputStream failing = new InputStream() {
      int n = 0;
      // The first read yields 'a' and every later read throws; readln must return the partial line
      // rather than keep retrying, which the timeout would catch.
      public int read() throws IOException { if (n++ == 0) return 'a'; throw new IOException("gone"); }
    };
    TextFileInputStream t = new TextFileInputStream(failing);
    assertEquals("a", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> t.readln()));
  }

  @Test
  void textBoxSubstitutesAndParsesTags() {
    // #n is replaced by the n-th string, counting from 1; #3 has no string here and becomes empty.
    TextBox t = new TextBox("Hi #1, #2#3!");
    t.searchReplace(new String[] {"Bob", "Ann"});
    assertEquals("Hi Bob, Ann!", t.currenttext);
    t.setText("x<A>link</A> <b>bold</b>");
    t.parseTags();
    // parseTags splits the text into runs, and strings, colours and styles are parallel lists that
    // share an index.
    int link = t.strings.indexOf("link");
    assertEquals(Color.blue, t.colours.get(link));
    assertEquals(Color.black, t.colours.get(t.strings.indexOf("x")));
    assertTrue(((java.awt.Font)t.styles.get(t.strings.indexOf("bold"))).isBold());
    // A null list restores the raw text.
    t.searchReplace(null);
    assertEquals(t.rawtext, t.currenttext);
    // Styles must unwind at closing tags: the link colour ends at </A>, and the 14pt size ends at
    // </FONT>, going back to 11.
    t.setText("<A HREF=x>link <B>bold</B></A> after <FONT SIZE=14pt>big <I>it</I></FONT> small");
    assertEquals(Color.black, t.colours.get(t.strings.indexOf(" after ")));
    assertEquals(14, ((java.awt.Font)t.styles.get(t.strings.indexOf("big "))).getSize());
    assertEquals(11, ((java.awt.Font)t.styles.get(t.strings.indexOf(" small"))).getSize());
  }

  @Test
  void textBoxScrollRegions() {
    TextBox t = new TextBox("text");
    t.setSize(100, 100);
    // On a 100 by 100 box, the top edge is the up region, the bottom edge is the down region, and
    // the middle is neither.
    assertEquals(TextBox.SCROLL_UP_REGION, t.inScrollRegion(5, 0));
    assertEquals(TextBox.SCROLL_DOWN_REGION, t.inScrollRegion(5, 100));
    assertEquals(TextBox.NO_REGION, t.inScrollRegion(5, 50));
    t.enableScrollRegions(false);
    assertEquals(TextBox.NO_REGION, t.inScrollRegion(5, 0));
  }

  @Test
  void typedParametersAndTheirDefaults() throws Exception {
    jcApplet a = (jcApplet)Launch.start("TalteTec.TalteTec_2", Launch.CARDS, "n=12", "f=2.5", "yes=YES", "no=0",
                                        "odd=maybe", "c=red", "bad=x");
    assertEquals(12, a.getParameter("n", 1));
    assertEquals(1, a.getParameter("none", 1));
    // A value that is present but is not a number throws instead of falling back to the default.
    assertThrows(NumberFormatException.class, () -> a.getParameter("bad", 1));
    assertEquals(2.5f, a.getParameter("f", 0f));
    assertEquals(2.5, a.getParameter("f", 0.0));
    assertTrue(a.getParameter("yes", false));
    assertFalse(a.getParameter("no", true));
    // A value that is neither true-like nor false-like keeps the default; YES counts as true and 0
    // as false.
    assertTrue(a.getParameter("odd", true));
    assertEquals(Color.red, a.getParameter("c", Color.white));
    assertEquals("dflt", a.getParameter("none", "dflt"));
    assertEquals(Color.white, a.bgcolour);
  }

  @Test
  void ctrlF1ListsTheParameters() throws Exception {
    Applet a = Launch.start("TorsaNex.TorsaNex_2", Launch.CARDS);
    // Ctrl+F1 on the applet prints each parameter with its type and description.
    String out = Launch.printed(() -> Launch.key(a, KeyEvent.KEY_PRESSED, KeyEvent.VK_F1, KeyEvent.CTRL_DOWN_MASK));
    assertTrue(out.contains("dataurl (url), URL of card data to load and display for sorting"), out);
  }
}
