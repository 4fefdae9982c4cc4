/*
 * Holds the server's authentication reply, which Gson fills through the SerializedName keys,
 * together with a facebookId set locally, and derives a request signature from them. getSignature
 * computes an HMAC-SHA256 of facebookId keyed with authSecret through sign, so both values should
 * be set before it is called.
 */
package com.seldeza.chinchin.model;

import android.util.Base64;

import com.seldeza.chinchin.util.HmacSigner;
import com.google.gson.annotations.SerializedName;

import java.security.SignatureException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode
@Getter
public class Authentication {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("auth_token")
    private String authToken;
    @Setter
    @SerializedName("auth_secret")
    private String authSecret;
    /**
     * Has no SerializedName, so Gson matches it by its field name; the setter is the other way to
     * fill it.
     */
    @Setter
    private String facebookId;

    @Override
    public String toString() {
        return "Authentication(mStatus=" + this.getStatus() + ", mMessage=" + this.getMessage() + ", mUserId="
                + this.getUserId() + ", mAuthToken=" + this.getAuthToken() + ", mAuthSecret=" + this.getAuthSecret()
                + ", mFacebookId=" + this.getFacebookId() + ")";
    }

    /**
     * Calling equals on the literal means a null status gives false instead of throwing.
     */
    public boolean isCreated() {
        return "created".equals(this.status);
    }

    // Signs the data with the secret; returns it Base64-encoded with '+' and '/' percent-escaped, or null on failure.
    private String sign(final String data, final String secret) {
        String signature = null;
        try {
            final byte[] digest = HmacSigner.hmacSha256(data, secret);
            if (digest != null) {
                // NO_WRAP keeps the Base64 text on one line; any '=' padding is left unescaped.
                signature = Base64.encodeToString(digest, Base64.NO_WRAP).replaceAll("\\+", "%2B").replaceAll("/", "%2F");
            }
        } catch (final SignatureException e) {
            // do nothing
        }
        return signature;
    }

    public final String getSignature() {
        // With both values set, this yields the escaped Base64 signature; if signing fails it
        // yields null.
        return this.sign(this.facebookId, this.authSecret);
    }
}
