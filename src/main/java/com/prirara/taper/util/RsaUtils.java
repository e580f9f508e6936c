/*
 * Performs RSA with PKCS#1 v1.5 padding using Base64-encoded keys, and splits the data into
 * cipher-sized blocks so inputs longer than one RSA block can be processed. publicEncrypt turns a
 * string into Base64 ciphertext through rsaCrypt, which parses an X.509 public key or a PKCS#8
 * private key and runs the cipher over each block in turn. Exceptions inside rsaCrypt are caught
 * and reported as a null result.
 */
package com.prirara.taper.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static String publicEncrypt(String source, String publicKey) {
        // getBytes uses the platform default charset. A null result from rsaCrypt becomes an empty
        // string, and Base64.DEFAULT inserts line breaks into long output.
        byte[] b = rsaCrypt(source.getBytes(), publicKey, false, true);
        String str = "";
        if (b != null)
            str = Base64.encodeToString(b, Base64.DEFAULT);
        AppLogger.logVerbose("RSA", "publicEncrypt:\nstr = " + str);
        return str;
    }

    public static RSAPublicKey parsePublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] rsaCrypt(byte[] srcBytes, String keyString, boolean isPrivateKey, boolean isEncrypt) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            Key key = null;
            if (isPrivateKey) {
                key = parsePrivateKey(keyString);
            } else {
                key = parsePublicKey(keyString);
            }
            // These sizes fit a 1024-bit key: the 128-byte modulus minus 11 bytes of PKCS#1
            // padding leaves 117 plaintext bytes per block.
            int MAX_ENCRYPT_BLOCK = 117;
            int MAX_DECRYPT_BLOCK = 128;
            int opMode = Cipher.ENCRYPT_MODE;
            int bulkSize = MAX_ENCRYPT_BLOCK;
            if (!isEncrypt) {
                opMode = Cipher.DECRYPT_MODE;
                bulkSize = MAX_DECRYPT_BLOCK;
            }
            cipher.init(opMode, key);

            // Process the data block by block, as the cipher limits the input size per call
            int bulkCount = (int) Math.ceil(srcBytes.length * 1.0d / bulkSize);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream(srcBytes.length);
            // Encrypting 300 bytes gives ceil(300/117) = 3 blocks of 117, 117 and 66 bytes, and
            // each produces 128 bytes of ciphertext, 384 in total; empty input runs no blocks and
            // returns an empty array.
            for (int i = 0; i < bulkCount; i++) {
                int offset = i * bulkSize;
                int encryptLen = srcBytes.length - offset;
                if (encryptLen > bulkSize) {
                    encryptLen = bulkSize;
                }
                byte[] encryptBuf = cipher.doFinal(srcBytes, offset, encryptLen);
                byteOut.write(encryptBuf);
            }
            byteOut.flush();
            return byteOut.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static RSAPrivateKey parsePrivateKey(String privateKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

}
