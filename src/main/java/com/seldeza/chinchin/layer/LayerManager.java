/*
 * Process-wide owner of the single LayerClient, built once by init with fixed storage and
 * auto-download options. It also holds helpers that decide whether a sender or message belongs to
 * the signed-in account, and one that moves a client toward a connected, authenticated state.
 * getInstance throws until init has run, and later init calls are ignored.
 */
package com.seldeza.chinchin.layer;

import android.content.Context;
import android.text.TextUtils;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.util.Logger;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;

import java.util.Arrays;

public class LayerManager {

    private static LayerManager instance;
    private Context context;
    private LayerClient client;
    private String appId;

    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new LayerManager(context, appId);
        }
    }

    public static LayerManager getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("call method initialize(Context context, String appId)");
        }
        return instance;
    }

    public LayerClient getClient() {
        return client;
    }

    private LayerManager(Context context, String appId) {
        LayerClient.disableLogging(context);
        this.context = context;
        this.appId = appId;
        this.client = createClient();
    }

    private LayerClient createClient() {
        // The threshold is one eighth of the heap limit divided by 1024. For example, a limit of
        // 268435456 gives 268435456 / 1024 = 262144, and 262144 / 8 = 32768.
        int autoDownloadSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        LayerClient.Options options = new LayerClient.Options();
        // Disk capacity is 50 * 1024 * 1024 = 52428800. Only JPEG, PNG and JPEG preview parts are
        // auto-downloaded.
        options.diskCapacity(50 * 1024 * 1024)
                .autoDownloadSizeThreshold(autoDownloadSize)
                .autoDownloadMimeTypes(Arrays.asList(MimeType.IMAGE_JPEG.getValue(), MimeType.IMAGE_PNG.getValue(), MimeType.IMAGE_JPEG_PREVIEW.getValue()))
                .googleCloudMessagingSenderId("YOUR_LAYER_GCM_SENDER_ID");
        return LayerClient.newInstance(context, appId, options);
    }

    public final boolean isSenderCurrentUser(Context context, String senderId) {
        String currentUserId = String.valueOf(new AccountHelper(context).getUserId());
        // Both ids must be non-empty and equal, so an empty sender id never counts as the current
        // user.
        return !TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(currentUserId) && currentUserId.equals(senderId);
    }

    public boolean isOwnMessage(Context context, Message message) {
        boolean isOwnMessage = false;
        try {
            // Any exception, such as one from a message without a sender, is swallowed, and the
            // message then counts as not own.
            isOwnMessage = isSenderCurrentUser(context, message.getSender().getUserId());
        } catch (Exception exception) {
        }
        return isOwnMessage;
    }

    public static void connect(LayerClient layerClient) {
        Logger.info("Layer", "isConnecting   " + layerClient.isConnecting());
        Logger.info("Layer", "isConnected   " + layerClient.isConnected());
        Logger.info("Layer", "isAuthenticated   " + layerClient.isAuthenticated());
        // A disconnected client is only connected here. Authenticating once the connection is up
        // is left to the connection listener, as LayerConnectionHandler does.
        if( !layerClient.isConnected()) {
            layerClient.connect();
        } else if (!layerClient.isAuthenticated()) {
            layerClient.authenticate();
        }
    }

}
