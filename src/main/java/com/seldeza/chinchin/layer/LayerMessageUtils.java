/*
 * Static helpers that turn Layer messages into display data: joined recipient names, preview and
 * body text, an image bitmap, a recipient status label, and unread counts from count queries.
 * Message parts are classified by MimeType after lowercasing their MIME string. Any type not
 * listed there falls to NONE and contributes nothing.
 */
package com.seldeza.chinchin.layer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.LayerUser;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.CompoundPredicate;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

public final class LayerMessageUtils {

    /**
     * Joins names with a bare comma and no space; a null entry is shown with the unknown-user
     * label and id -1. Example: [Ann, null, Bo] gives "Ann,<unknown label>,Bo", and an empty list
     * gives an empty string.
     */
    public static String getUserNames(Context context, List<LayerUser> recipients) {
        StringBuilder combinedName = new StringBuilder();
        String separator = "";
        for (LayerUser currentRecipient : recipients) {
            if (currentRecipient == null ) {
                currentRecipient = new LayerUser(-1, context.getString(R.string.label_unknown_user_name), "");
            }
            combinedName.append(separator).append(currentRecipient.getName());
            // The separator starts empty so the first name gets no leading comma.
            separator = ",";
        }
        return combinedName.toString();
    }

    public static String getMessagePreview(Message message) {
        StringBuilder stringBuilder = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) {
            // Parts are walked in order, so the preview joins each part's contribution in message
            // order.
            switch (parseMimeType(part.getMimeType())) {
                case NONE:
                    stringBuilder.append("");
                    break;
                case IMAGE_JPEG:
                case IMAGE_PNG:
                case IMAGE_JPEG_PREVIEW:
                // The image-size JSON part is labelled as an image too, adding one label per such
                // part.
                case APPLICATION_JSON_IMAGE_SIZE:
                    stringBuilder.append("Attachment: Image");
                    break;
                case TEXT_PLAIN:
                    // A text part contributes the text that getMessageText builds from the whole
                    // message.
                    stringBuilder.append(getMessageText(message));
                    break;
                default:
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public static String getMessageText(Message message) {
        StringBuilder stringBuilder = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) {
            switch (parseMimeType(part.getMimeType())) {
                case NONE:
                    stringBuilder.append("");
                    break;
                case TEXT_PLAIN:
                    // Only a MIME string equal to text/plain, case aside, reaches here; one with
                    // parameters falls to NONE. Data is decoded as UTF-8, and parts with null data
                    // add nothing.
                    if( part.getData() != null) {
                        stringBuilder.append(new String(part.getData(), Charset.forName("UTF-8")));
                    }
                    break;
                default:
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public static void setMessageText(Message message, TextView textView) {
        textView.setText(getMessageText(message));
        // The view is made visible in every case, even when the text is empty.
        textView.setVisibility(View.VISIBLE);
    }

    public static void setMessageImage(Message message, ImageView imageView) {
        for (MessagePart part : message.getMessageParts()) {
            switch (parseMimeType(part.getMimeType())) {
                case IMAGE_JPEG:
                case IMAGE_PNG:
                case IMAGE_JPEG_PREVIEW: {
                    // Every image part is handled in turn, so the last one wins. A later part with
                    // a stream replaces the bitmap, and a later part without one hides the view.
                    // With no image parts, the view is left as it was.
                    if( part.getDataStream() != null) {
                        imageView.setImageBitmap(BitmapFactory.decodeStream(part.getDataStream()));
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    public static void setRecipientStatus(Context context, Message.RecipientStatus status, TextView testView) {
        String statusText = "";
        // Statuses outside the four handled cases leave the text empty.
        switch (status) {
            case PENDING:
                statusText = context.getString(R.string.label_message_pending);
                break;
            case SENT:
                statusText = context.getString(R.string.label_message_sent);
                break;
            case DELIVERED:
                statusText = context.getString(R.string.label_message_delivered);
                break;
            case READ:
                statusText = context.getString(R.string.label_message_read);
                break;
            default:
                break;
        }
        testView.setText(statusText);
    }

    public static Long getUnreadCount(LayerClient layerClient) {
        Query<Message> query = Query.builder(Message.class)
                .predicate(new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true))
                .build();
        Long count = layerClient.executeQueryForCount(query);
        // A null count from the query is reported as 0.
        return count != null ? count : 0L;
    }

    public static Long getConversationUnreadCount(LayerClient layerClient, Conversation conversation) {
        // Both predicates must hold: the message is in this conversation and is still unread.
        Query<Message> query = Query.builder(Message.class)
                .predicate(new CompoundPredicate(CompoundPredicate.Type.AND, Arrays.asList(
                        new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation.getId()),
                        new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true)
                ))).build();
        Long count = layerClient.executeQueryForCount(query);
        return count != null ? count : 0L;
    }

    private static MimeType parseMimeType(String mimeType) {
        // Lowercasing first makes the match case-insensitive. For example, "IMAGE/PNG" becomes
        // IMAGE_PNG and "video/mp4" becomes NONE.
        return MimeType.fromMimeType(mimeType.toLowerCase());
    }

}
