/*
 * Hosts the sent-likes list. newIntent stores the user under "data", and onCreate titles the bar
 * with that user's liked count. It then copies all extras into the arguments of the list fragment
 * declared in the layout, where the fragment can read them.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.model.User;

public class SendLikeActivity extends BaseActivity {

    public static Intent newIntent(User user) {
        Intent intent =
                Navigator.getInstance().createIntent(Screen.ME_SENT_LIKE);

        intent.putExtra("data", (Parcelable) user);

        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_like);

        showBackNavigation();

        Bundle activityExtras = getIntent().getExtras();

        if (activityExtras == null) {
            activityExtras = new Bundle();
        }

        User user = activityExtras.getParcelable("data");

        // A missing extras bundle or user gives 0; the count both selects the plural form and
        // fills its placeholder.
        int likeCount = user == null ? 0 : user.getPeopleILikedCount();

        setActionBarTitle(
                getResources().getQuantityString(R.plurals.activity_label_send_like, likeCount, likeCount)
            );

        BaseFragment fragment =
                (BaseFragment) getFragmentManager().findFragmentById(R.id.fragment_like_collection);

        // The fragment comes from the layout and must already have an arguments bundle, or this
        // line throws.
        fragment.getArguments().putAll(activityExtras);
    }
}
