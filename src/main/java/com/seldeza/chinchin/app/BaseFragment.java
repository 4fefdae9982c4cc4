/*
 * Gives fragments the same analytics helpers as BaseActivity, resolved through the host activity.
 * It also adds a toast helper that is skipped while detached. Since the constructor always sets an
 * arguments Bundle, getArguments is non-null unless a subclass replaces it.
 */
package com.seldeza.chinchin.app;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Base of the app's fragments: arguments, analytics and short toasts.
 */
public class BaseFragment extends Fragment {

    /**
     * Starts with empty arguments, so a host can add its extras to a fragment declared in XML.
     */
    public BaseFragment() {
        setArguments(new Bundle());
    }

    public MixpanelAPI getMixpanel() {
        return MixpanelHelper.getMixpanelInstance(getActivity());
    }

    public void track(String event, JSONObject properties) {
        // Goes through getMixpanel, which uses the current host activity.
        getMixpanel().track(event, properties);
    }

    /**
     * Does nothing once the fragment is detached.
     */
    public void showToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
