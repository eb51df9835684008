/*
 * Reads a key from the first Cipher.keylength bytes of the wrapped stream and decodes it in the
 * constructor. Every later byte, whether read singly or in blocks, goes through Cipher.cipherByte
 * with that key and its position counted from just after the key.
 */
package jc.io;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import jc.Cipher;

public class CipherInputStream extends FilterInputStream {
    byte key[] = new byte[Cipher.keylength];
    /**
     * Count of bytes returned since the key, shared by both read methods so mixed calls keep one
     * running position.
     */
    int offset;
    
    public CipherInputStream(InputStream aStream) {
        super(aStream);
        try { new DataInputStream(aStream).readFully(key); }
        catch (IOException anError) { System.out.println(anError); }
        key = Cipher.decodeKey( key );
        offset = 0;
    }
    
    public int read() throws IOException {
        int b;
        b = in.read();
        if (b != -1) {
            b = Cipher.cipherByte( key, offset, (byte)b ) & 0xFF;
            offset++;
        } //-- if
        return b;
    } //-- read
    
    public int read(byte b[], int off, int len) throws IOException {
        int n = in.read(b, off, len);
        // When the wrapped read returns -1, the loop never runs and -1 is passed back unchanged.
        for (int i = 0; i < n; i++) {
            b[off+i] = Cipher.cipherByte( key, offset, b[off+i] );
            offset++;
        } //-- for
        return n;
    } //-- read
    
} //-- CipherInputStream
