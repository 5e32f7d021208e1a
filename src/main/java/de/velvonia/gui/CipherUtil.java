/*
 * Encrypts and decrypts strings with the JCA algorithm PBEWithMD5AndDES. The key is derived from
 * the class's password array and 8-byte salt with 1000 iterations. encrypt turns UTF-8 bytes into
 * MIME Base64 text, and decrypt reverses those steps. Any checked failure is rethrown wrapped in a
 * RuntimeException.
 */
package de.velvonia.gui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Simple utility for encrypting strings.
 */
public final class CipherUtil
{
    /**
     * Both methods use this password and the salt below, so changing either makes strings
     * encrypted earlier fail to decrypt.
     */
    private static final char[] PASSWORD_CHARS =
        "PASSWORD_PLACEHOLDER".toCharArray();
    
    // placeholder salt
    private static final byte[] SALT =
        {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
         (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
    
    public static String decrypt(final String text)
    {
        try {
            SecretKeyFactory kf =
                SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey k = kf.generateSecret(new PBEKeySpec(
                PASSWORD_CHARS, SALT, 1000, 160));

            Cipher c = Cipher.getInstance(k.getAlgorithm());
            // The parameter spec repeats the key spec's salt and iteration count, and the cipher
            // takes them from here, so the values must stay equal to those in encrypt.
            c.init(Cipher.DECRYPT_MODE, k, new PBEParameterSpec(SALT, 1000));

            // The MIME decoder skips the line breaks the MIME encoder inserts every 76 characters.
            // A wrong key or altered text makes doFinal throw, which reaches callers as a
            // RuntimeException.
            byte[] ct = c.doFinal(Base64.getMimeDecoder().decode(text));
            return new String(ct, StandardCharsets.UTF_8);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public static String encrypt(final String text)
    {
        try {
            SecretKeyFactory kf =
                SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey k = kf.generateSecret(new PBEKeySpec(
                PASSWORD_CHARS, SALT, 1000, 160));

            Cipher c = Cipher.getInstance(k.getAlgorithm());
            c.init(Cipher.ENCRYPT_MODE, k, new PBEParameterSpec(SALT, 1000));

            byte[] ct = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.getMimeEncoder().encode(ct),
                StandardCharsets.UTF_8);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
 }
