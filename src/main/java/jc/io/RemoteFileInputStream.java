/*
 * Opens a URL connection with caching off and exposes its body as a byte stream, recording the
 * content length and type in public fields. A failure to parse the URL, open the connection or get
 * its stream leaves the inner stream null, so read then returns -1 at once.
 */
package jc.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFileInputStream extends InputStream {
    ProperlyBufferedInputStream in;
    public int length;
    public String type;
    
    public RemoteFileInputStream(String aPathname) {
        URL u;
        URLConnection conn;
        InputStream stream;
        
        in = null;
        length = 0;
        type = null;
       
        try { u = new URL( aPathname ); } 
        catch (MalformedURLException e) { System.out.println("Bad URL: " + aPathname); return; }
        
        try { conn = u.openConnection(); } 
        catch (IOException e) { System.out.println("Can't open connection for URL " + u); return; }
        conn.setAllowUserInteraction( true );
        conn.setUseCaches( false );
        length = conn.getContentLength();
        if (length < 0) length = 65536; //-- unknown length: fall back to a large buffer
        type = conn.getContentType();
        // A zero length skips opening the stream, so read reports end of stream straight away.
        if (length == 0) return;
        
        try { stream = conn.getInputStream(); }
        catch (IOException e) { System.out.println("Can't create stream for URL " + u); return; }
        
        in = new ProperlyBufferedInputStream(stream, Math.min(length, 65536));
    }
    
    public int read() throws IOException {       
        int c;
        c = -1;
        if (in != null) c = in.read();  //-- null: empty, or not opened
        return c;
    }
    
    public void close() throws IOException {
        if (in != null) in.close();
    }
    
} //-- RemoteFileInputStream
