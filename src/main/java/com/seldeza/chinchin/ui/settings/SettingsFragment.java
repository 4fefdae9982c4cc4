/*
 * Inflates the settings screen and gives the About row a click listener that holds this fragment.
 * It then fills the version label from the installed package's versionName.
 */
package com.seldeza.chinchin.ui.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;

/**
 * Settings list: shows the current version; the About row opens the About screen.
 */
public class SettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.about_layout).setOnClickListener(new AboutClickListener(this));

        TextView versionView = (TextView) view.findViewById(R.id.current_version_view);
        try {
            // Flags 0 asks the package manager for basic package info only, looked up under the
            // app's own package name.
            versionView.setText(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the label empty instead of letting the exception end view
            // creation.
            versionView.setText("");
        }
        return view;
    }
}
