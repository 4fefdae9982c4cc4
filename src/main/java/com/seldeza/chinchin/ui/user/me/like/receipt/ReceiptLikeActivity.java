/*
 * Hosts the received-likes fragment and titles the action bar with a plural string for the user's
 * liked count. It copies its intent extras into the fragment's existing arguments. createIntent
 * stores the user under "data", the key that both onCreate and LockConfirmListener read.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.model.User;

public class ReceiptLikeActivity extends BaseActivity {

    public static Intent createIntent(User user) {
        Intent intent = Navigator.getInstance().createIntent(Screen.ME_RECEIPT_LIKE);
        intent.putExtra("data", (Parcelable) user);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        showBackNavigation();

        Bundle args = getIntent().getExtras();

        // Without extras an empty bundle is used, so the lookup and putAll still run and a missing
        // user counts as 0 likes.
        if (args == null) {
            args = new Bundle();
        }

        User user = args.getParcelable("data");

        int likedCount = user == null ? 0 : user.getLikedCount();

        // likedCount both selects the plural form and fills the format argument. For example, 1
        // picks the singular form and shows "1".
        String title = getResources().getQuantityString(R.plurals.title__recibiste_votos,
                likedCount, likedCount);

        setActionBarTitle(title);


        BaseFragment fragment = ((BaseFragment) getFragmentManager()
                .findFragmentById(R.id.layout__content));

        // The extras are merged rather than replacing the arguments, so keys the fragment already
        // holds stay unless overwritten.
        fragment.getArguments().putAll(args);
    }

}
