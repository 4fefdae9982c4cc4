/*
 * Profile screen for another user. The like button posts a like to the server, a report is sent
 * after a confirmation dialog, and likes are tracked with Mixpanel. Results of the like call reach
 * the host through notifyResult.
 */
package com.seldeza.chinchin.ui.user;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.UserServices;
import com.seldeza.chinchin.util.DialogFactory;

import org.json.JSONObject;

import retrofit.Callback;

public class UserDetailFragment extends BaseUserFragment {

    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void configureMenu(Menu menu, boolean isMe) {
        MenuItem reportItem = menu.findItem(R.id.report);
        if (reportItem != null) {
            reportItem.setVisible(false);
            if (isMe) {
                reportItem.setVisible(false);
            } else {
                reportItem.setVisible(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Report asks for confirmation first; ReportDialogClickListener then posts the report.
            case R.id.report:
                showReportDialog();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onLikeClicked(Button button) {
        // getUserId returns -1 if the user has not loaded yet.
        postLike(getUserId(), new LikeCallback(this, button));
    }

    private void showReportDialog() {
        DialogInterface.OnClickListener positiveListener = new ReportDialogClickListener(this);
        DialogFactory.createSaveDialog(getActivity(), positiveListener).show();
    }

    final void trackLike() {
        // Passes the "Like" and "Last Like" names along with the fragment's Mixpanel instance.
        MixpanelHelper.recordTimeZone(getMixpanel(), "Like", "Last Like");
    }

    protected final void postLike(int userId, Callback<JSONObject> callback) {
        UserServices service = ApiClient.createService(UserServices.class);
        service.postUserLike(ApiClient.getAuthParams(getActivity()), userId, callback);
    }

    protected final void postReport(int userId, Callback<JSONObject> callback) {
        UserServices service = ApiClient.createService(UserServices.class);
        // The "user" string is sent along with the user id and the auth parameters.
        service.postUserReport(ApiClient.getAuthParams(getActivity()), userId, "user", callback);
    }
}
