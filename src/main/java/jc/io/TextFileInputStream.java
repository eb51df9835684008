/*
 * Splits a byte stream into lines, mapping each byte to a char by its low eight bits.
 */
package jc.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TextFileInputStream extends FilterInputStream {
    public boolean EOF;
    
    public TextFileInputStream(InputStream aStream) {
        super(aStream);
        EOF = false;
    }
    
    /**
     * Stops at '\n', which is dropped, or at end of stream; '\r' is kept and a read error counts
     * as end. EOF is set only when no byte is left, so an unterminated last line is returned first
     * and the next call gives null.
     */
    public String readln() {
        StringBuffer line;
        int c;
        line = new StringBuffer();
        c = 0;
        try { c = in.read(); }
        catch (Exception anError) { System.out.println(anError); c = -1; }
        if (c == -1) {  //-- end of file
            EOF = true;
            return null;
         }
        while ((c != '\n') && (c != -1)) {
            line.append((char)(c & 0xFF));        
            try { c = in.read(); }
            catch (Exception anError) { System.out.println(anError); c = -1; }
        } //-- while
        return line.toString();
    } //-- readln
    
} //-- TextFileInputStream
