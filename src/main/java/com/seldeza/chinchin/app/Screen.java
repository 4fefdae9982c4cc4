/*
 * Enumerates the app's screens, each bound to the activity class that shows it, so Navigator can
 * build an explicit Intent from a Screen value alone. Every constant's key string matches its
 * constant name. values() and ordinal() follow the declaration order below.
 */
package com.seldeza.chinchin.app;

import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;
import com.seldeza.chinchin.ui.camera.CameraActivity;
import com.seldeza.chinchin.ui.camera.CameraDialogActivity;
import com.seldeza.chinchin.ui.camera.crop.CropActivity;
import com.seldeza.chinchin.ui.camera.preview.GIFPreviewActivity;
import com.seldeza.chinchin.ui.discover.DiscoverActivity;
import com.seldeza.chinchin.ui.discover.DiscoverGuideActivity;
import com.seldeza.chinchin.ui.discover.DiscoverTargetActivity;
import com.seldeza.chinchin.ui.feed.comment.FeedCommentActivity;
import com.seldeza.chinchin.ui.feed.detail.FeedDetailActivity;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.ui.message.MessageActivity;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;
import com.seldeza.chinchin.ui.news.NewsActivity;
import com.seldeza.chinchin.ui.onboarding.OnBoardingActivity;
import com.seldeza.chinchin.ui.settings.SettingsActivity;
import com.seldeza.chinchin.ui.settings.about.AboutActivity;
import com.seldeza.chinchin.ui.tutorial.TutorialActivity;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.ui.user.me.MeActivity;
import com.seldeza.chinchin.ui.user.me.like.receipt.ReceiptLikeActivity;
import com.seldeza.chinchin.ui.user.me.like.send.SendLikeActivity;
import com.seldeza.chinchin.ui.user.me.share.ShareMeActivity;
import com.seldeza.chinchin.ui.write.WriteActivity;

public enum Screen {

    /**
     * Adding a screen means adding a constant here with its activity class; Navigator.buildIntent
     * needs nothing else to reach it.
     */
    MAIN("MAIN", MainActivity.class),
    TUTORIAL("TUTORIAL", TutorialActivity.class),
    AUTHENTICATE("AUTHENTICATE", AuthenticateActivity.class),
    ME("ME", MeActivity.class),
    ME_SHARE("ME_SHARE", ShareMeActivity.class),
    ME_RECEIPT_LIKE("ME_RECEIPT_LIKE", ReceiptLikeActivity.class),
    ME_SENT_LIKE("ME_SENT_LIKE", SendLikeActivity.class),
    ON_BOARDING("ON_BOARDING", OnBoardingActivity.class),
    NEWS("NEWS", NewsActivity.class),
    FEED_DETAIL("FEED_DETAIL", FeedDetailActivity.class),
    FEED_COMMENTS("FEED_COMMENTS", FeedCommentActivity.class),
    USER_DETAIL("USER_DETAIL", UserDetailActivity.class),
    MESSAGE("MESSAGE", MessageActivity.class),
    CONVERSATION("CONVERSATION", ConversationActivity.class),
    DISCOVER("DISCOVER", DiscoverActivity.class),
    DISCOVER_TARGET("DISCOVER_TARGET", DiscoverTargetActivity.class),
    DISCOVER_GUIDE("DISCOVER_GUIDE", DiscoverGuideActivity.class),
    CAMERA_DIALOG("CAMERA_DIALOG", CameraDialogActivity.class),
    CAMERA("CAMERA", CameraActivity.class),
    PREVIEW_GIF("PREVIEW_GIF", GIFPreviewActivity.class),
    CROP("CROP", CropActivity.class),
    WRITE("WRITE", WriteActivity.class),
    SETTINGS("SETTINGS", SettingsActivity.class),
    ABOUT("ABOUT", AboutActivity.class);

    /**
     * Identifier string given per constant, equal in every case to the constant's own name.
     */
    private final String key;

    /**
     * Raw Class of the activity to launch; Navigator passes it as the Intent's component class.
     */
    private Class activityClass;

    /**
     * Enum constructors run once per constant when the class loads, so each mapping is fixed for
     * the process.
     */
    Screen(String key, Class activityClass) {
        this.key = key;
        this.activityClass = activityClass;
    }

    /**
     * Returns the activity class for this screen, e.g. SETTINGS gives SettingsActivity.class.
     */
    public Class getActivityClass() {
        return activityClass;
    }

}
