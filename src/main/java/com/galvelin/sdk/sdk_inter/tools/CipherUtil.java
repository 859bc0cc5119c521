/*
 * Encrypts a string with a built-in RSA public key and returns the ciphertext Base64-encoded. The
 * key is rebuilt from its Base64 X.509 form on every call, and any failure is printed and turns
 * into a null return.
 */
package com.galvelin.sdk.sdk_inter.tools;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CipherUtil {

    private static final String ALGORITHM = "RSA";
    private static final String PUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDCGFw5QuNMmxPf8MmJSIsuOtRvo6kZn55AxnG+LAgTWUD7JChNv7+sL3hkfrMvUfsQCHTQiXkJp/KltuTdcvWRGXEnTCNfr01L+9fgnt9sjwKSXODQL53Cy2OBmle5pRVehUXFkmC91VZRpHJ8RSUcXuPl9gwLsdTYK3qy8p4lTwIDAQAB";


    /**
     * PKCS#1 v1.5 padding uses 11 bytes, so the input is limited to the modulus size in bytes
     * minus 11 (for any 2048-bit key, 256 - 11 = 245 bytes). Longer UTF-8 input or null data
     * throws inside the try and yields null.
     */
    public static String encrypt( String data) {
        try {
            PublicKey key = getPublicKeyFromX509(ALGORITHM, PUBLICKEY);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key); //设置为加密模式
            byte[] encrypt = cipher.doFinal(data.getBytes("UTF-8"));
            // Base64.DEFAULT wraps output every 76 characters and adds a trailing newline, so the
            // returned string contains line breaks.
            return new String (Base64.encode(encrypt, Base64.DEFAULT));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the key, wraps it as an X.509 SubjectPublicKeyInfo spec, and lets KeyFactory
     * for the given algorithm build the PublicKey.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String base64Key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }

}
