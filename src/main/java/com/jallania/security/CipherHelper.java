/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the fixed key and IV held in the
 * two constants. toHex turns the result into a string.
 */
package com.jallania.security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chiffrement AES des données envoyées au serveur (login, high score).
 */
public class CipherHelper {

    private static final String KEY = "jallaniaquizkey1";
    private static final String IV = "jallaniaquiziv01";

    public byte[] encrypt(String text) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
        // Padding rounds the output up to the next 16-byte block; for example, 5 bytes of text
        // give 16 bytes.
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String toHex(byte[] data)
    {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes "ff"
            // and each byte gives exactly two characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
