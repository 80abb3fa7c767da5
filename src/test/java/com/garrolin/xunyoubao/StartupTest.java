/*
 * Launches the app through its launcher intent and checks which screen follows the splash screen:
 * the introduction pager on a first launch, then MainActivity when a user is stored or
 * LoginActivity when none is. What each test sets before calling launch() decides the route: a
 * signed-in user, or the needIntroduction preference.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrolin.xunyoubao.ui.activity.IntroductionActivity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.activity.WelcomeActivity;
import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;

import org.junit.Test;

/** J1, J2: the splash screen routes a first launch through the introduction, later ones to main or login. */
public class StartupTest extends AppTestBase {

    /**
     * Asserts that the launcher intent opens WelcomeActivity and that its first content view uses
     * the welcome drawable as its background, then returns the activity the splash screen opens
     * next.
     */
    private Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity welcome = open(launcher);
        assertTrue(welcome instanceof WelcomeActivity);
        View splash = ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.welcome, shadowOf(splash.getBackground()).getCreatedFromResId());
        return openNext();
    }

    @Test
    public void firstLaunchShowsTheIntroductionWhoseLastPageLeadsToLogin() throws Exception {
        Activity intro = launch();
        assertTrue(intro instanceof IntroductionActivity);
        LinearLayout dots = (LinearLayout) intro.findViewById(R.id.ll);
        // Clicking the third dot moves the pager to index 2, and on that page the dot row is
        // hidden.
        dots.getChildAt(2).performClick();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, dots.getVisibility());
        // Clicks each page view that has a click listener, so the test does not depend on which
        // pager child holds the button that leads to login.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(openNext() instanceof LoginActivity);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchGoesToMainWithAStoredUser() throws Exception {
        signedIn();
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void laterLaunchGoesToLoginWithoutAStoredUser() throws Exception {
        // Turning off the introduction without signing in should send the splash screen to login.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("needIntroduction", false).commit();
        assertTrue(launch() instanceof LoginActivity);
    }
}
