package jc.io;

import java.io.BufferedInputStream;
import java.io.InputStream;

/*
 * Buffers a remote stream in blocks of the given size; RemoteFileInputStream reads through it.
 */
public class ProperlyBufferedInputStream extends BufferedInputStream {

    public ProperlyBufferedInputStream(InputStream aStream, int size) {
        super(aStream, size);
    }

} //-- ProperlyBufferedInputStream
