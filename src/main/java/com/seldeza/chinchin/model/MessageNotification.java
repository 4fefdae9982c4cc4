/*
 * Lombok @Data holder with no @Accessors prefix, so its generated accessors keep the m, as in
 * getMUserId().
 */
package com.seldeza.chinchin.model;

import android.content.Intent;

import lombok.Data;

@Data
public class MessageNotification {
    private String mUserId;
    private String mUserName;
    private String mText;
    private int mNumber;
    private int mNotificationId;
    private Intent mLaunch;
}
