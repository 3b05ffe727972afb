/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * fixed in constants. encrypt produces Base64Coder text and decrypt reverses it; encryptSafe and
 * decryptSafe wrap them for callers that store values in preferences.
 */
package eri.com.tw.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher
{
    /**
     * getBytes uses the platform default charset; DESedeKeySpec uses the first 24 bytes and throws
     * InvalidKeyException when fewer are given.
     */
    private static final String    PASSWORD_CRYPT_KEY    = "PLACEHOLDER_3DES_KEY_24BYTES";
    /**
     * DESede in CBC mode needs an IV of exactly 8 bytes, otherwise cipher.init throws
     * InvalidAlgorithmParameterException.
     */
    private static final String    IV                    = "IV_8BYTE";

    private static final String    SCHEME                = "desede";
    private static final String    TRANSFORMATION        = "desede/CBC/PKCS5Padding";

    public static String encrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // The key spec, factory and cipher are rebuilt on every call; nothing is cached between
        // calls.
        final byte[] digestOfPassword = PASSWORD_CRYPT_KEY.getBytes();
        DESedeKeySpec spec = new DESedeKeySpec(digestOfPassword);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(SCHEME);
        SecretKey key = keyFactory.generateSecret(spec);
        Cipher    cipher    = Cipher.getInstance(TRANSFORMATION);

        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV.getBytes()));

        // Plaintext bytes are UTF-8 explicitly, unlike the key and IV bytes, and decrypt decodes
        // with UTF-8 to match.
        byte[] plainTextBytes = message.getBytes("utf-8");
        byte[] cipherText     = cipher.doFinal(plainTextBytes);

        // The encoded text may contain spaces from Base64Coder; decrypt's decoder skips them, so
        // the round trip holds.
        String strResult=Base64Coder.encode(cipherText);

        return  strResult;
    }

    public static String decrypt(String codedText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        final byte[] digestOfPassword = PASSWORD_CRYPT_KEY.getBytes();
        DESedeKeySpec spec = new DESedeKeySpec(digestOfPassword);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(SCHEME);
        SecretKey key = keyFactory.generateSecret(spec);
        Cipher    decipher    = Cipher.getInstance(TRANSFORMATION);

        decipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV.getBytes()));
        byte[] encData = Base64Coder.decode(codedText);
        // A wrong key or altered ciphertext usually shows up here as BadPaddingException; invalid
        // Base64 characters fail earlier as a RuntimeException.
        byte[] plainText = decipher.doFinal(encData);
        String strData=new String(plainText, "utf-8");

        return strData;
    }



    // 加密失敗時傳回原字串
    public static String encryptSafe(String message)
    {
        // A null message makes encrypt throw, so null comes back unchanged.
        String messageResult=message;
        try
        {
            messageResult = encrypt(message);
        }
        catch (Exception ex)
        {
        }
        return messageResult;
    }

    // 解密失敗時傳回空字串
    public static String decryptSafe(String message)
    {
        // Any Exception, including the RuntimeException from bad Base64 and a NullPointerException
        // for null input, yields the empty string.
        String messageResult="";
        try
        {
            messageResult = decrypt(message);
        }
        catch (Exception ex)
        {
        }
        return messageResult;
    }
}
