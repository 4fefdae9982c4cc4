/*
 * A screen for choosing the target gender: both, males or females, each shown as a selectable
 * button. The initial target and first-run flag come from the extras that createIntent writes. The
 * separate click listener classes receive this activity and work through its package-private
 * target, firstRun and updateButtons. DiscoverFragment reads the "target" extra from the result.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;

public class DiscoverTargetActivity extends BaseActivity {
    /**
     * Package-private so the click listener classes can change it. It defaults to BOTH.
     */
    TargetGender target = TargetGender.BOTH;
    boolean firstRun;
    private Button bothButton;
    private Button malesButton;
    private Button femalesButton;

    public static Intent createIntent(TargetGender target, boolean firstTime) {
        Intent intent = Navigator.getInstance().createIntent(Screen.DISCOVER_TARGET);
        // Stores the enum name, which TargetGender.fromString parses back in onCreate.
        intent.putExtra("target", target.name());
        intent.putExtra("first", firstTime);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discover_target_activity);

        showBackNavigation();
        setActionBarTitleRes(R.string.title_activity_discover_target);

        bothButton = (Button) findViewById(R.id.both_target_button);
        malesButton = (Button) findViewById(R.id.males_target_button);
        femalesButton = (Button) findViewById(R.id.females_target_button);
        Button doneButton = (Button) findViewById(R.id.done_button);

        bothButton.setOnClickListener(new BothGenderClickListener(this));
        malesButton.setOnClickListener(new MalesClickListener(this));
        femalesButton.setOnClickListener(new FemalesClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));

        Bundle extras = getIntent().getExtras();
        // With no extras, BOTH is highlighted and firstRun stays false.
        if (extras == null) {
            updateButtons(TargetGender.BOTH);
        } else {
            // A missing "target" extra reaches fromString as "".
            String value = extras.getString("target", "");
            firstRun = extras.getBoolean("first", false);
            target = TargetGender.fromString(value);
            updateButtons(target);
        }
    }

    /**
     * Exactly one button is selected and given white text while the others get the unselected
     * blue. Any value outside the three cases leaves all of them unselected. A null target throws,
     * as switching on a null enum does.
     */
    void updateButtons(TargetGender target) {
        switch (target) {
            case BOTH:
                bothButton.setSelected(true);
                bothButton.setTextColor(Color.WHITE);
                malesButton.setSelected(false);
                malesButton.setTextColor(getUnselectedColor());
                femalesButton.setSelected(false);
                femalesButton.setTextColor(getUnselectedColor());
                break;
            case MALES:
                bothButton.setSelected(false);
                bothButton.setTextColor(getUnselectedColor());
                malesButton.setSelected(true);
                malesButton.setTextColor(Color.WHITE);
                femalesButton.setSelected(false);
                femalesButton.setTextColor(getUnselectedColor());
                break;
            case FEMALES:
                bothButton.setSelected(false);
                bothButton.setTextColor(getUnselectedColor());
                malesButton.setSelected(false);
                malesButton.setTextColor(getUnselectedColor());
                femalesButton.setSelected(true);
                femalesButton.setTextColor(Color.WHITE);
                break;
            default:
                bothButton.setSelected(false);
                bothButton.setTextColor(getUnselectedColor());
                malesButton.setSelected(false);
                malesButton.setTextColor(getUnselectedColor());
                femalesButton.setSelected(false);
                femalesButton.setTextColor(getUnselectedColor());
                break;
        }
    }

    private int getUnselectedColor() {
        // Reads the cc_blue color resource on each call.
        return getResources().getColor(R.color.cc_blue);
    }
}
