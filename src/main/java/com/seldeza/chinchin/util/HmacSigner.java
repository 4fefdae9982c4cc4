package com.seldeza.chinchin.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A class that creates a signature for the given string data and secret.
 *
 */
public class HmacSigner
{
    /**
     * Creates a signature for the given string data and secret.
     * @param data The text to be signed.
     * @param key The secret key string.
     * @return Returns a byte array containing the signature, or null if ASCII encoding is unsupported.
     * @throws SignatureException If the algorithm is unavailable or the key is invalid.
     */
    public static byte[] hmacSha256(String data, String key) throws SignatureException
    {
        byte[] signature;

        try
        {
            // Key and data are encoded as ASCII, and characters outside ASCII become '?' bytes.
            // Non-ASCII input therefore signs as if those characters were '?'.
            Key k = new SecretKeySpec(key.getBytes("ASCII"), HmacSHA256);
            // Get a Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(k.getAlgorithm());
            mac.init(k);

            // Compute the HMAC on input data bytes
            signature = mac.doFinal(data.getBytes("ASCII"));
        }
        catch (NoSuchAlgorithmException e)
        {
            // Missing algorithm and bad key both surface as SignatureException; only an encoding
            // failure returns null.
            throw new SignatureException("error building signature, no such algorithm in device " + HmacSHA256);
        }
        catch (InvalidKeyException e)
        {
            throw new SignatureException("error building signature, invalid key " + HmacSHA256);
        }
        catch (UnsupportedEncodingException e)
        {
            // Callers must handle null.
            signature = null;
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * The HMAC algorithm used to create the signature.
     */
    private static final String HmacSHA256 = "HmacSHA256";
}
