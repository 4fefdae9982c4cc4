/*
 * Lombok @Data holder that pairs a Message with an id, a date, the authenticated user's id and a
 * mine flag. The flag is stored as set and is not derived here from the other fields.
 */
package com.seldeza.chinchin.model;

import com.calroto.sdk.messaging.Message;

import java.util.Date;

import lombok.Data;

@Data
public class LayerMessage {
    private String id;
    private Message message;
    private Date date;
    private String authenticatedUserId;
    private boolean mine;

    @Override
    public String toString() {
        return "LayerMessage(mId=" + this.getId() + ", mMessage=" + this.getMessage() + ", mDate=" + this.getDate()
                + ", mAuthenticatedUserId=" + this.getAuthenticatedUserId() + ", mMine=" + this.isMine() + ")";
    }
}
