/*
 * These are Robolectric tests of MainActivity's bottom navigation. Each tab's page is found by the
 * fragment tag that equals its index as a string, and its visibility is checked as tabs are
 * clicked, as the activity is recreated, and as an "index" extra picks the first tab. The user tab
 * is tried without a stored login, where a LoginActivity intent is started instead, and with one
 * stored through loginAs before the activity starts.
 */
package com.pellatra.ui;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.fragment.NewsFragment;
import com.pellatra.ui.fragment.PriceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Looks up tab index as its decimal tag, so index 1 becomes tag "1". It returns null when no
     * fragment carries that tag, as happens for a tab never opened.
     */
    private static Fragment shown(MainActivity activity, int index) {
        return activity.getFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    @Test
    public void startsOnHomeAndOpensEachTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertTrue(main.findViewById(R.id.navigate_home).isSelected());
        // The title is read from the in-process server store, so the check follows whatever trade
        // the seeded data publishes first.
        String firstTrade = backend.TradeService.title(backend.TradeService.published(backend.Server.store()).get(0));
        waitUntil("home trades", () -> screen(main).contains(firstTrade));

        main.findViewById(R.id.navigate_price).performClick();
        waitUntil("price tab", () -> shown(main, 1) instanceof PriceFragment && shown(main, 1).isVisible());
        // Switching tabs hides the earlier page instead of removing it, so tag "0" still resolves
        // here.
        assertTrue(shown(main, 0).isHidden());

        main.findViewById(R.id.navigate_news).performClick();
        waitUntil("news tab", () -> shown(main, 2) instanceof NewsFragment && shown(main, 2).isVisible());

        // "我的" with no login stored asks for one instead, and the news tab stays.
        main.findViewById(R.id.navigate_user).performClick();
        // getNextStartedActivity takes the intent off the queue, so a later call in the same test
        // would not see it again.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.navigate_news).isSelected());
        assertTrue(shown(main, 3) == null);
    }

    @Test
    public void userTabOpensWithAStoredLogin() {
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> shown(main, 3) != null && shown(main, 3).isVisible());
        // With a login stored, no screen is started, so a null here means no detour to the login
        // screen.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    /** A rotation recreates the screen: one page of each tab added before, the chosen one alone shown, its grid full. */
    @Test
    public void rotationKeepsOnePageOfEachTab() {
        // setup() drives the activity through create, start and resume, which recreate() below
        // needs in order to run the restore path.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.navigate_news).performClick();
        waitUntil("news tab", () -> shown(controller.get(), 2) != null && shown(controller.get(), 2).isVisible());
        MainActivity main = controller.recreate().get();
        // After recreation the home page is the one shown, and the news page comes back hidden
        // rather than being dropped.
        waitUntil("home tab", () -> shown(main, 0).isVisible() && shown(main, 2).isHidden());
        ViewGroup container = main.findViewById(R.id.main_container);
        // Only home and news were ever opened, so any count above 2 would mean the restored pages
        // were added a second time.
        assertEquals(2, container.getChildCount());
        int visible = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            visible += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);
        // The first entry of that string array appears only once the home page's grid has been
        // filled.
        assertTrue(screen(main).contains(main.getResources().getStringArray(R.array.vegetable_type_one)[0]));
    }

    @Test
    public void indexExtraChoosesTheTab() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        assertTrue(main.findViewById(R.id.navigate_news).isSelected());
        // Index 7 is beyond the four tabs, so the activity falls back to home.
        MainActivity above = start(MainActivity.class, new Intent().putExtra("index", 7));
        assertTrue(above.findViewById(R.id.navigate_home).isSelected());
    }
}
