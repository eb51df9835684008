package jc.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import jc.Cipher;

public class CipherInputStream extends FilterInputStream {
    byte key[] = new byte[256];
    int offset;
    
    public CipherInputStream(InputStream aStream) {
        super(aStream);
        try { aStream.read(key, 0, 256); }
        catch (IOException anError) { System.out.println(anError); }
        key = Cipher.decodeKey( key );
        offset = 0;
    }
    
    public int read() {
        int b;
        b = -1;
        try { b = in.read(); }
        catch (IOException anError) { System.out.println(anError); }
        if (b != -1) {
            b = Cipher.cipherByte( key, offset, (byte)b );
            offset++;
        } //-- if
        return b;
    } //-- read
    
} //-- CipherInputStream
