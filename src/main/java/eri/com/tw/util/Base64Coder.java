/*
 * Converts bytes to Base64 text and back using the map1 table and decodeChar. encode writes four
 * characters per three bytes, with '=' padding and a space after every 15 groups. decodeToStream
 * skips any character up to ' ' between groups, so it reads encode's output; TripleDesCipher
 * relies on both directions.
 */
package eri.com.tw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Base64 encoder/decoder
public class Base64Coder {

    // Mapping table from 6-bit nibbles to Base64 characters.
    private static final char[]    map1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    // Converts a Base64 character to its 6-bit value; '=' counts as 0.
    private static int decodeChar(char c)
    {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        else if (c >= 'a' && c <= 'z')
            return c - 'a' + 26;
        else if (c >= '0' && c <= '9')
            return c - '0' + 26 + 26;
        else
            switch (c)
            {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
    }

    /**
     * Encodes a byte array into BASE64, adding a space after every 15 four-character groups
     * @param in  an array of bytes to encode into BASE64
     * @return A String with the Base64 encoded data
     */

    public static String encode( byte[] in )
    {
        int iLen = in.length;
        // Capacity is only a starting hint; the buffer grows as needed.
        StringBuffer sb = new StringBuffer( ( in.length * 3 ) / 2 );
        int iEnd = iLen - 3;
        int ip = 0;
        int v = 0;
        // Full three-byte groups are taken while at least three bytes remain; the leftover 0, 1 or
        // 2 bytes are handled after the loop.
        while( ip <= iEnd )
        {
            // Masking with 0xff stops Java's signed bytes from sign-extending into the higher
            // bits.
            int d = ((in[ip] & 0xff) << 16) | ((in[ip + 1] & 0xff) << 8) | (in[ip + 2] & 0xff);
            sb.append( map1[ (d >> 18) & 0x3f ] );
            sb.append( map1[ (d >> 12) & 0x3f ] );
            sb.append( map1[ (d >>  6) & 0x3f ] );
            sb.append( map1[ (d      ) & 0x3f ] );

            ip += 3;

            // add a space after every 15 groups
            if( v++ >= 14 ){
                // v++ >= 14 is true on every 15th group, so 45 input bytes give 60 characters
                // followed by a space, even at the very end.
                sb.append( " " );
                v = 0;
            }
        }


        // Two leftover bytes give three characters and "=", and one leftover byte gives two
        // characters and "==", so 4 input bytes encode as one full group plus two characters and
        // "==".
        if( ip == iLen - 2 )
        {
            int d = ((in[ip] & 0xff) << 16) | ((in[ip + 1] & 0xff) << 8);
            sb.append( map1[ (d >> 18) & 0x3f ] );
            sb.append( map1[ (d >> 12) & 0x3f ] );
            sb.append( map1[ (d >>  6) & 0x3f ] );
            sb.append( "=" );
        }
        else if( ip == iLen - 1 )
        {
            int d = (in[ip] & 0xff) << 16;
            sb.append( map1[ (d >> 18) & 0x3f ] );
            sb.append( map1[ (d >> 12) & 0x3f ] );
            sb.append( "==" );
        }


        return sb.toString();
    }


    private static void decodeToStream( String s, OutputStream out) throws IOException
    {
        int index=0;
        int    length=s.length();

        // Each pass needs four non-whitespace characters in a row: whitespace inside a group makes
        // decodeChar throw, and a trailing partial group runs past the end of the string.
        while (true)
        {
            // Skip whitespace before each 4-character group.
            while (index < length && s.charAt(index) <= ' ')
                index++;

            if (index == length)
                break;

            int tri = (decodeChar(s.charAt(index)) << 18)
                    + (decodeChar(s.charAt(index + 1)) << 12)
                    + (decodeChar(s.charAt(index + 2)) << 6)
                    + decodeChar(s.charAt(index + 3));

            out.write((tri >> 16) & 0xff);
            // A group padded with '=' ends decoding, so any text after the first padded group is
            // ignored.
            if (s.charAt(index + 2) == '=')
                break;
            out.write((tri >> 8) & 0xff);
            if (s.charAt(index + 3) == '=')
                break;
            out.write(tri & 0xff);

            index += 4;
        }
    }


    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bos);
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not throw IOException, so this branch only
            // satisfies the checked signature.
            throw  new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

}
