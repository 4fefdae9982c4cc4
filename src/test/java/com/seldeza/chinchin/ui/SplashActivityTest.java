/*
 * Robolectric tests that launch SplashActivity, advance the main looper past its delay, and check
 * which screen it opens, depending on whether an account of AccountHelper.ACCOUNT_TYPE exists at
 * that moment.
 */
package com.seldeza.chinchin.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.ui.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher waits out the splash, then routes by whether an account exists. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start before the looper advances, which shows the routing waits for the
        // splash delay rather than running during setup.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // One second of simulated main-looper time; the splash delay must fit inside it, or the
        // isFinishing check fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutAccountOpensTutorial() {
        assertEquals(TutorialActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withAccountOpensMain() {
        // The account is added before launch() builds the activity, so the routing check finds it
        // when the delay ends.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("ana", AccountHelper.ACCOUNT_TYPE), null, null);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
