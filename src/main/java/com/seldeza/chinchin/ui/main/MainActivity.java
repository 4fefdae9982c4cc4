/*
 * Runs the home screen: a pager of feed tabs, a camera button, badged news and message actions,
 * and background setup of location uploads, push registration, analytics identity and the
 * messaging client. onCreate builds everything once. onStart connects the location client unless
 * an error resolution is pending and connects layerClient; onStop stops location, and onDestroy
 * unregisters and disconnects layerClient. Package-private fields are written by the callback
 * classes it creates: pushToken by InstallationSaveCallback and unreadNewsCount by
 * NewsCountCallback. The badges pick up a new count only on the next onResume or menu preparation.
 */
package com.seldeza.chinchin.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.app.AppState;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.app.TabPagerAdapter;
import com.seldeza.chinchin.database.batch.PreferenceOperations;
import com.seldeza.chinchin.facebook.FacebookShare;
import com.seldeza.chinchin.location.LocationConstants;
import com.seldeza.chinchin.location.LocationProvider;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.layer.LayerAuthenticator;
import com.seldeza.chinchin.layer.LayerConnectionHandler;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.net.service.NewsServices;
import com.seldeza.chinchin.net.service.UserServices;
import com.seldeza.chinchin.ui.discover.TargetGender;
import com.seldeza.chinchin.ui.user.me.MeActivity;
import com.seldeza.chinchin.util.Logger;
import com.seldeza.chinchin.util.NetworkType;
import com.seldeza.chinchin.util.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.ParseInstallation;

import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, LocationListener  {

    /**
     * Created in onCreate and driven by the lifecycle: started in onStart, resumed in onResume and
     * stopped in onStop. Its latest coordinates are what onLocationChanged uploads.
     */
    private LocationProvider locationClient;
    private LayerAuthenticationListener authenticationListener;
    private LayerConnectionListener connectionListener;

    private ViewPager viewPager;

    private View newsMenuItem;
    private View messageMenuItem;
    private com.readystatesoftware.viewbadger.BadgeView messageBadge;
    private com.readystatesoftware.viewbadger.BadgeView newsBadge;

    /**
     * True while a connection-failure resolution or error dialog is outstanding. It blocks
     * locationClient.start in onStart and prevents a second resolution. Only a result for request
     * 1001 clears it.
     */
    private boolean resolvingError = false;
    /**
     * Taken from LayerManager's instance in setupLayerClient; the same client is connected in
     * onStart and disconnected in onDestroy.
     */
    private LayerClient layerClient;

    /**
     * Set by InstallationSaveCallback after the background installation save succeeds. It stays
     * null until then, which logAnalyticsUser checks for.
     */
    String pushToken;

    /**
     * Written by NewsCountCallback from the server's unread count and shown by refreshNewsBadge.
     * It is zero until the first response arrives.
     */
    long unreadNewsCount;

    /**
     * Builds the intent for this screen with the navigator's restart flags added, the same flags
     * the message action uses.
     */
    public static Intent createIntent() {
        Intent intent = Navigator.getInstance().createIntent(Screen.MAIN);
        intent.addFlags(Navigator.getRestartFlags());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_main);

        // The support action bar can be null when the theme provides none, so the title and logo
        // are set only when it exists.
        ActionBar customActionBar = getSupportActionBar();
        if (customActionBar != null) {
            customActionBar.setTitle("");
            customActionBar.setLogo(R.drawable.ic_tabs_logo_w);
        }

        // setupLocationClient and setupLayerClient must run here, before onStart uses
        // locationClient and layerClient.
        setupTabs();
        setupFab();
        setupLocationClient();
        setupParseInstallation();
        setupLayerClient();
        // The installation save runs in the background, so pushToken may still be null when
        // logAnalyticsUser reads it here.
        logAnalyticsUser(new AccountHelper(getApplicationContext()).getUser());

        loadDiscoverTarget();
        applyRegionSettings();

        // onResume also calls loadNewsCount, so the first launch requests the count twice.
        loadNewsCount();
    }

    @Override
    public void onBackPressed() {
        // A popped fragment back-stack entry consumes the press; only with an empty stack does the
        // pager position decide.
        if (getFragmentManager().popBackStackImmediate()) {
            // handled
        } else {
            // Back from any other tab returns to the default tab first. On NEW (index 1), one
            // press scrolls to BEST (index 0), and a second press leaves through super.
            if (viewPager.getCurrentItem() == HomeTabs.getDefaultTab().ordinal()) {
                super.onBackPressed();
            } else {
                viewPager.setCurrentItem(HomeTabs.getDefaultTab().ordinal(), true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skipped while a resolution is pending; onActivityResult connects the client once the
        // resolution returns RESULT_OK.
        if (!resolvingError) {
            locationClient.start();
        }
        if (layerClient != null) {
            LayerManager.connect(layerClient);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Badges are refreshed on every resume, so counts that changed meanwhile, including
        // unreadNewsCount from an earlier callback, become visible.
        locationClient.resume();
        refreshMessageBadge();
        refreshNewsBadge();

        logNetworkType(getApplicationContext());
        // Runs on every resume, so the GPS-off alert reappears each time the user comes back while
        // GPS stays disabled.
        showServicesErrorDialog(getApplicationContext());

        // The result of this request reaches the badge only on the next refresh, because
        // NewsCountCallback just stores the count.
        loadNewsCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop, mirroring the start in onStart.
        locationClient.stop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        teardownLayerClient();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code passed to startResolutionForResult in onConnectionFailed. The
        // flag is cleared whatever the result. Only RESULT_OK reconnects, and only when the client
        // is neither connecting nor connected, so no second connect is issued.
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                if (!locationClient.isConnecting() && !locationClient.isConnected()) {
                    locationClient.connect();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The icon inside each item's action view becomes the click target. It is given the menu
        // item's id so that onClick can route it through handleMenuAction like a normal menu
        // selection.
        newsMenuItem = findActionView(menu.findItem(R.id.action_news), android.R.id.icon);
        if (newsMenuItem != null) {
            newsMenuItem.setId(R.id.action_news);
            newsMenuItem.setOnClickListener(this);
            // Each badge attaches to that icon and starts hidden, since styleBadge hides it until
            // updateBadge has a count above zero.
            newsBadge = new com.readystatesoftware.viewbadger.BadgeView(getApplicationContext(), newsMenuItem);
            styleBadge(newsBadge);
        }

        messageMenuItem = findActionView(menu.findItem(R.id.action_message), android.R.id.icon);
        if (messageMenuItem != null) {
            messageMenuItem.setId(R.id.action_message);
            messageMenuItem.setOnClickListener(this);
            messageBadge = new com.readystatesoftware.viewbadger.BadgeView(getApplicationContext(), messageMenuItem);
            styleBadge(messageBadge);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Badges are refreshed each time the menu is prepared, as well as in onResume.
        refreshMessageBadge();
        refreshNewsBadge();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action is handled first and super is still called, so super's return value decides
        // whether the selection counts as consumed.
        handleMenuAction(item.getItemId());

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The passed Location is not read. Coordinates come from locationClient, and nothing is
        // uploaded while either one is null.
        Double latitude = locationClient.getLatitude();
        Double longitude = locationClient.getLongitude();
        if (latitude != null && longitude != null) {
            uploadLocation(latitude, longitude);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Avoid duplicate resolution attempts.
        if (resolvingError) {
            Logger.reportError("Location", "Already attempting to resolve an error.",
                    new IllegalArgumentException("Already attempting to resolve an error."));
        } else if (result.hasResolution()) {
            try {
                resolvingError = true;
                result.startResolutionForResult(getActivity(), 1001);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Retry connecting.
                locationClient.connect();
            }
        } else {
            // Without a resolution, an error dialog is shown and the flag is set. This also keeps
            // onStart from starting the client, and the flag stays set until onActivityResult
            // receives request 1001.
            LocationProvider.showErrorDialog(getFragmentManager(), result.getErrorCode());
            resolvingError = true;
        }
    }

    @Override
    public void onClick(View v) {
        handleMenuAction(v.getId());
    }

    /**
     * Shared by menu selections and the badge icons' clicks, keyed by item or view id. Message is
     * the only screen opened with restart flags; ids not listed are ignored.
     */
    private void handleMenuAction(int resId) {
        switch (resId) {
            case R.id.action_me:
                // The profile screen opens for the user AccountHelper returns at the moment of the
                // click.
                User user = new AccountHelper(getApplicationContext()).getUser();

                Intent intent = MeActivity.createIntent(user);
                startActivity(intent);
                break;

            case R.id.action_discover:
                startScreen(Screen.DISCOVER);
                break;

            case R.id.action_message:
                // The intent variable declared in the action_me case is reused here, because all
                // cases of a switch share one scope.
                intent = Navigator.getInstance().createIntent(Screen.MESSAGE);
                intent.addFlags(Navigator.getRestartFlags());
                startActivity(intent);
                break;

            case R.id.action_news:
                startScreen(Screen.NEWS);
                break;

            case R.id.action_invite:
                FacebookShare.shareInvite(getActivity());
                break;

            default:
                // nothing to do
                break;
        }
    }

    private void setupTabs() {
        // The adapter gets the tabs in enum order, and the tabs are added below in that same
        // order. A tab's position, its page index and its ordinal therefore match, which
        // onBackPressed relies on.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter<>(
                getApplicationContext(), getFragmentManager(), Lists.newArrayList(FeedTab.values()));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the tab count of 3, every feed page stays alive while it is off
        // screen.
        viewPager.setOffscreenPageLimit(HomeTabs.getTabCount());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This listener and the page-change listener added at the end keep tab selection and pager
        // position in sync in both directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        for (FeedTab feedTab : FeedTab.values()) {
            tabLayout.addTab(tabLayout
                    .newTab()
                    .setCustomView(R.layout.view_custom_tab)
                    .setText(feedTab.getTitleRes()));
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void setupFab() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new CameraClickListener(this));
    }

    private void setupLocationClient() {
        locationClient = new LocationProvider(this, 105, this, this);
    }

    /**
     * Sends coordinates with the common request params, and PutLocationCallback discards both
     * success and failure. It is called from onLocationChanged and from applyRegionSettings.
     */
    private void uploadLocation(double latitude, double longitude) {

        Map<String, String> params = ApiClient.getCommonParams(getApplicationContext());

        MeServices service = ApiClient.createService(MeServices.class);
        service.putLocation(params, latitude, longitude, new PutLocationCallback(this));
    }

    /**
     * Package-private so that InstallationSaveCallback can call it with the token it stored in
     * pushToken. The server response is ignored.
     */
    final void uploadPushToken(String pushToken) {

        Map<String, String> params = ApiClient.getCommonParams(getApplicationContext());

        MeServices service = ApiClient.createService(MeServices.class);
        service.putPush(params, pushToken, new PutPushCallback(this));
    }

    /**
     * Always sends a discover target to the server. With no stored discover_target preference, it
     * sends BOTH and saveTarget stays false. With a stored one, it sends the value parsed by
     * TargetGender.fromString and asks the callback to store it again on success.
     */
    private void loadDiscoverTarget() {
        boolean saveTarget = false;
        TargetGender target = TargetGender.BOTH;

        Map<String, String> preferenceMap = PreferenceOperations.getPreferences(this);
        if (preferenceMap.containsKey("discover_target")) {
            String targetJson = preferenceMap.get("discover_target");
            target = TargetGender.fromString(targetJson);
            saveTarget = true;
        }

        saveDiscoverTarget(this, target.toString(), saveTarget);
    }

    /**
     * Unlike the other requests, this one uses auth params and is addressed to the uid "me"; the
     * context parameter only feeds the params.
     */
    private void saveDiscoverTarget(Context context, String target, final boolean saveTarget) {
        Map<String, String> params = ApiClient.getAuthParams(context);

        UserServices userServices = ApiClient.createService(UserServices.class);
        String targetUid = "me";
        userServices.putUserInfo(params, target, targetUid, new PutUserInfoCallback(this, saveTarget, target));
    }

    private void loadNewsCount() {
        // Results land in unreadNewsCount through NewsCountCallback; a failed request leaves the
        // previous count.
        Map<String, String> params = ApiClient.getCommonParams(getActivity());
        NewsServices services = ApiClient.createService(NewsServices.class);
        services.getNews(params, new NewsCountCallback(this));
    }

    private void setupParseInstallation() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The save runs in the background, and InstallationSaveCallback continues the push-token
        // flow when it finishes.
        installation.saveInBackground(new InstallationSaveCallback(this));
    }

    /**
     * Logs the installation's ids and then every key with its string value, each line prefixed
     * with the caller's tag. nullToEmpty prints missing values as empty text instead of "null".
     */
    void logParseInstallation(String prefix, ParseInstallation installation) {
        String objectId = installation.getObjectId();
        String installationId = installation.getInstallationId();
        Logger.info("com.parse", prefix + " objectId : " + Strings.nullToEmpty(objectId));
        Logger.info("com.parse", prefix + " installationId : " + Strings.nullToEmpty(installationId));
        for (String key : installation.keySet()) {
            Logger.info("com.parse", prefix + " " + key + " : " + Strings.nullToEmpty(installation.getString(key)));
        }
    }

    /**
     * Identifies the analytics people profile with the current distinct id, then sets name, email,
     * gender, locale and last login on it.
     */
    private void logAnalyticsUser(User user) {
        String name = user.getName();
        String email = user.getEmail();
        String gender = user.getGender();
        String locale = Locale.getDefault().toString();

        Map<String, Object> properties = Maps.newHashMap();
        properties.put("name", name);
        properties.put("email", email);
        properties.put("gender", gender);
        properties.put("locale", locale);
        properties.put("last_login", MixpanelHelper.getLocalDateTime());

        MixpanelAPI.People mixpanelPeople = getMixpanel().getPeople();
        mixpanelPeople.identify(getMixpanel().getDistinctId());
        mixpanelPeople.setMap(properties);

        String googleProjectId = "YOUR_GCM_SENDER_ID";
        mixpanelPeople.initPushHandling(googleProjectId);
        // A registration id is sent only when pushToken is already known; otherwise this step is
        // skipped.
        if (!TextUtils.isEmpty(pushToken)) {
            mixpanelPeople.setPushRegistrationId(pushToken);
        }
    }

    private void setupLayerClient() {
        // Listeners are created only once, so a repeated setup registers the same instances that
        // teardownLayerClient later unregisters.
        if (connectionListener == null) {
            connectionListener = new LayerConnectionHandler();
        }
        if (authenticationListener == null) {
            authenticationListener = new LayerAuthenticator(this);
        }
        layerClient = LayerManager.getInstance().getClient();
        layerClient.registerConnectionListener(connectionListener);
        layerClient.registerAuthenticationListener(authenticationListener);
    }

    /**
     * Reverses setupLayerClient: each registered listener is unregistered, then the client is
     * disconnected.
     */
    private void teardownLayerClient() {
        if (connectionListener != null) {
            layerClient.unregisterConnectionListener(connectionListener);
        }

        if (authenticationListener != null) {
            layerClient.unregisterAuthenticationListener(authenticationListener);
        }
        layerClient.disconnect();
    }

    private void startScreen(Screen screen) {
        startActivity(Navigator.getInstance().createIntent(screen));
    }

    /**
     * Looks up the child with the given id inside the item's action view. findViewById returns
     * null when no such child exists, which onCreateOptionsMenu checks for.
     */
    private View findActionView(MenuItem item, int badgeResId) {
        return MenuItemCompat.getActionView(item).findViewById(badgeResId);
    }

    private void logNetworkType(Context context) {
        NetworkType networkType = NetworkUtils.getNetworkType(context);
        // Records the current network type's enum name under NETWORK_TYPE in the app state on each
        // resume.
        AppState.getInstance().putPreference("NETWORK_TYPE", networkType.name());
    }

    private void showServicesErrorDialog(Context context) {
        // No negative button is set. The positive one closes the alert and opens location settings
        // through DismissDialogListener.
        if (!LocationProvider.isGpsEnabled(context)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.title_service_off)
                    .setMessage(R.string.msg_service_off)
                    .setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
            alert.show();
        }
    }

    private void refreshMessageBadge() {
        // The unread count is read from the messaging client each time this runs, so the badge
        // follows the client's current count.
        Long unreadCount = LayerMessageUtils.getUnreadCount(layerClient);
        updateBadge(messageMenuItem, messageBadge, unreadCount);
    }

    private void refreshNewsBadge() {
        updateBadge(newsMenuItem, newsBadge, unreadNewsCount);
    }

    /**
     * Does nothing until the menu has been created and badgeView found. A count above zero shows
     * as text, for example 3 becomes "3"; zero or less hides the badge.
     */
    private void updateBadge(View badgeView, com.readystatesoftware.viewbadger.BadgeView badge, long unreadCount) {
        if (badgeView != null) {
            if (badge == null) {
                badge = new com.readystatesoftware.viewbadger.BadgeView(getApplicationContext(), badgeView);
                styleBadge(badge);
            }

            if (unreadCount > 0) {
                badge.setText(String.valueOf(unreadCount));
                badge.show(true);
            } else {
                badge.hide();
            }
        }
    }

    private void styleBadge(com.readystatesoftware.viewbadger.BadgeView badge) {
        badge.setTextSize(10);
        badge.setBadgePosition(2);
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.black));
        // Every badge starts hidden; only updateBadge shows it.
        badge.hide();
    }

    private void applyRegionSettings() {
        String simCountryCode = LocationProvider.getSimCountryCode(getApplicationContext());
        // The SIM country code is compared case-insensitively with Korea's, so "kr" matches "KR"
        // and Seoul's coordinates are uploaded as the location. An empty or missing code skips the
        // upload.
        if (!TextUtils.isEmpty(simCountryCode) && Locale.KOREA.getCountry().equalsIgnoreCase(simCountryCode)) {
            double latitude = LocationConstants.SEOUL.getLatitude();
            double longitude = LocationConstants.SEOUL.getLongitude();

            uploadLocation(latitude, longitude);
        }
    }

}
