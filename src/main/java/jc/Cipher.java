package jc;

import java.security.SecureRandom;

public class Cipher {
  
  public final static int keylength = 256 ;
  
  //Placeholder: the installation's own keylength key values go here
  public final static int[] fixedkey = new int[keylength];

  public static byte [] decodeKey(byte [] rawkey) {
    byte [] key = new byte[keylength];
    for (int i=0; i<keylength; i++) {
      key[i] = (byte)((fixedkey[i] ^ rawkey[i]) & 0xff);
    }
    return key;
  }

  public static byte cipherByte(byte [] key, int index, byte b) {
    byte keybyte = key[index % keylength];
    byte cipherbyte = (byte)((keybyte ^ b) & 0xff);
    return cipherbyte;
  }

  public static byte [] encipher(byte [] b) {
    byte [] key  = new byte[keylength];
    byte [] bigb = new byte[keylength+b.length];
    (new SecureRandom()).nextBytes(key);
    for (int i = 0; i < keylength; i++) {
      //The unencoded 'salt' key is placed at the start of the returned array
      bigb[i] = key[i];
      key[i] = (byte)((fixedkey[i] ^ key[i]) & 0xff);
    }
    for (int i = 0; i < b.length; i++)
      bigb[keylength + i] = cipherByte(key, i, b[i]);
    return bigb;
  }

  public static byte [] decipher(byte [] b) {
    byte [] key  = new byte[keylength];
    byte [] smallb = new byte[b.length - keylength];
    //Extract the 'salt' key from the start of the crypted array
    for (int i = 0; i < keylength; i++) key[i] = b[i];
    key = decodeKey(key);
    for (int i = 0; i < smallb.length; i++)
      smallb[i] = cipherByte(key, i, b[keylength + i]);
    return smallb;
  }

  public static String encipher(String s) {
    return new String(encipher(s.getBytes()));
  }

  public static String decipher(String s) {
    return new String(decipher(s.getBytes()));
  }

}
