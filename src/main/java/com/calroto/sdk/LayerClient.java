/*
 * Public face of the SDK: newInstance builds the one implementation, LayerClientImpl, and every
 * other call is abstract. A client is used in order: connect, then authenticate, answering the
 * challenge with an identity token, after which the messaging and query calls work on that user's
 * data. Outcomes of connecting and authenticating arrive later through the registered listeners
 * rather than as return values. The register, unregister and connection calls return the client so
 * they can be chained.
 */
package com.calroto.sdk;

import android.content.Context;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;

import java.util.List;

/**
 * The messaging client: connects and authenticates one user against the messaging service, and
 * makes, stores, sends and queries that user's conversations and messages.
 */
public abstract class LayerClient {
    /**
     * Whom a deletion reaches: this device only, or every participant.
     */
    public enum DeletionMode {
        LOCAL, ALL_PARTICIPANTS
    }

    /**
     * Settings of a new client: how much disk content may take and which parts download by themselves.
     */
    public static class Options {
        /**
         * No default is set here, so it stays 0 unless diskCapacity is called.
         */
        long diskCapacity;
        /** Parts larger than this are not downloaded by themselves; no limit until one is set. */
        long autoDownloadSizeThreshold = Long.MAX_VALUE;
        /**
         * Null until autoDownloadMimeTypes is called; the setter keeps the caller's list itself,
         * not a copy.
         */
        List<String> autoDownloadMimeTypes;
        String googleCloudMessagingSenderId;

        public Options diskCapacity(long bytes) {
            this.diskCapacity = bytes;
            return this;
        }

        public Options autoDownloadSizeThreshold(long bytes) {
            this.autoDownloadSizeThreshold = bytes;
            return this;
        }

        public Options autoDownloadMimeTypes(List<String> mimeTypes) {
            this.autoDownloadMimeTypes = mimeTypes;
            return this;
        }

        /** The GCM sender the messaging service pushes from: with one, the client registers the device for its pushes. */
        public Options googleCloudMessagingSenderId(String senderId) {
            this.googleCloudMessagingSenderId = senderId;
            return this;
        }

        public String getGoogleCloudMessagingSenderId() {
            return googleCloudMessagingSenderId;
        }

        public long getDiskCapacity() {
            return diskCapacity;
        }

        public long getAutoDownloadSizeThreshold() {
            return autoDownloadSizeThreshold;
        }

        public List<String> getAutoDownloadMimeTypes() {
            return autoDownloadMimeTypes;
        }
    }

    /**
     * A null options falls back to new Options(): no size threshold, no MIME list and no push
     * sender.
     */
    public static LayerClient newInstance(Context context, String appId, Options options) {
        return new LayerClientImpl(context, appId, options == null ? new Options() : options);
    }

    /**
     * Turns logging off through the static Log flag, so it holds for every client in the process.
     */
    public static void disableLogging(Context context) {
        Log.setEnabled(false);
    }

    public abstract String getAppId();

    public abstract boolean isConnecting();

    public abstract boolean isConnected();

    public abstract boolean isAuthenticated();

    /**
     * Null while no user is authenticated.
     */
    public abstract String getAuthenticatedUserId();

    /**
     * Returns at once with the client for chaining; the outcome is reported later, not returned.
     */
    public abstract LayerClient connect();

    public abstract LayerClient disconnect();

    /**
     * A challenge comes back asynchronously with a nonce, and answerAuthenticationChallenge sends
     * the identity token made for it.
     */
    public abstract LayerClient authenticate();

    public abstract LayerClient deauthenticate();

    public abstract LayerClient answerAuthenticationChallenge(String identityToken);

    public abstract LayerClient registerConnectionListener(LayerConnectionListener listener);

    public abstract LayerClient unregisterConnectionListener(LayerConnectionListener listener);

    public abstract LayerClient registerAuthenticationListener(LayerAuthenticationListener listener);

    public abstract LayerClient unregisterAuthenticationListener(LayerAuthenticationListener listener);

    public abstract LayerClient registerEventListener(LayerChangeEventListener listener);

    public abstract LayerClient unregisterEventListener(LayerChangeEventListener listener);

    public abstract LayerClient registerTypingIndicator(LayerTypingIndicatorListener listener);

    public abstract LayerClient unregisterTypingIndicator(LayerTypingIndicatorListener listener);

    /**
     * These messaging calls need an authenticated user; the implementation throws a LayerException
     * of type UNAUTHORIZED otherwise.
     */
    public abstract List<Conversation> getConversations();

    public abstract List<Message> getMessages(Conversation conversation);

    public abstract Conversation newConversation(List<String> participants);

    public abstract MessagePart newMessagePart(String text);

    public abstract MessagePart newMessagePart(String mimeType, byte[] data);

    /**
     * Parts must come from this client's newMessagePart, since the implementation casts them to
     * its own part type.
     */
    public abstract Message newMessage(MessageOptions options, MessagePart... parts);

    public abstract <T extends Queryable> List<T> executeQuery(Query<T> query, Query.ResultType resultType);

    /**
     * Unlike executeQuery, gives null instead of throwing while no user is authenticated.
     */
    public abstract Long executeQueryForCount(Query<? extends Queryable> query);
}
