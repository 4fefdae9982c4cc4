// Stand-in for the app backend's identity tokens: the token /v2/layer_tokens hands out for the messaging
// service's nonce. Form: base64url(JSON {"sub": user id, "nonce": nonce, "iat": seconds}) + "." +
// base64url(HMAC-SHA256(secret, first part)). The messaging stand-in checks it with verify().
package com.seldeza.chinchin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdentityTokens {
    /** System property that both stand-ins read the shared secret from. */
    public static final String SECRET_PROPERTY = "chinchin.identity.secret";

    private IdentityTokens() {
    }

    public static String secret() {
        return System.getProperty(SECRET_PROPERTY, "chinchin-stand-in-identity-secret");
    }

    public static String sign(String userId, String nonce) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.addProperty("nonce", nonce);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return payload + "." + mac(payload);
    }

    /** Returns the user id the token names when its signature holds and it answers this nonce, else null. */
    public static String verify(String token, String nonce) {
        int dot = token == null ? -1 : token.indexOf('.');
        if (dot < 0) return null;
        String payload = token.substring(0, dot);
        byte[] expected = mac(payload).getBytes(StandardCharsets.US_ASCII);
        if (!MessageDigest.isEqual(expected, token.substring(dot + 1).getBytes(StandardCharsets.US_ASCII))) return null;
        try {
            JsonObject claims = new Gson().fromJson(
                    new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8), JsonObject.class);
            if (nonce != null && !nonce.equals(claims.get("nonce").getAsString())) return null;
            return claims.get("sub").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String mac(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
