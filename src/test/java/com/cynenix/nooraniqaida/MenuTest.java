/*
 * Exercises MainActivity's drawer: opening it, the Our Apps screen whose entries open store links,
 * and Rate Us. tap steps the looper clock in 16 ms frames and calls computeScroll, because the
 * drawer slide only advances when it is scrolled. Links are checked through the intents the
 * activity started, and the reader counts as shown when the back stack is empty and MainFragment
 * is visible.
 */
package com.cynenix.nooraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cynenix.nooraniqaida.activities.MainActivity;
import com.cynenix.nooraniqaida.helpers.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity main;

    @Before
    public void openReader() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Taps the view, and lets the drawer's slide and the fragment transactions run out.
    private void tap(int id) {
        main.findViewById(id).performClick();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawerLayout);
        // 40 frames of 16 ms give 640 ms of simulated time for the slide and transactions.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll advances the drawer's drag helper one step; without it the drawer
            // would stay mid-slide.
            drawerLayout.computeScroll();
        }
    }

    private void assertLinkOpened(String url) {
        // getNextStartedActivity takes the oldest started intent off the queue, so each call
        // checks one link and a later null means nothing else was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private void assertReaderShown() {
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT).isVisible());
    }

    @Test
    public void menuOpensOurAppsWhoseEntriesOpenTheirStoreLinks() {
        tap(R.id.ivMenu);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));

        tap(R.id.tvOurApps);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(Constants.OURAPPS_FRAGMENT).isVisible());
        tap(R.id.llQasas);
        assertLinkOpened(Constants.STORIES_OF_PROPHETS);
        // Choosing an entry also leaves Our Apps, so the reader is back with an empty back stack.
        assertReaderShown();

        tap(R.id.ivMenu);
        tap(R.id.tvOurApps);
        tap(R.id.llCompass);
        assertLinkOpened(Constants.QIBLA_FINDER);
        assertReaderShown();

        tap(R.id.ivMenu);
        tap(R.id.tvOurApps);
        tap(R.id.btnBack);
        // Back starts nothing and only returns to the reader.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertReaderShown();
    }

    @Test
    public void rateUsOpensTheDeveloperPage() {
        tap(R.id.ivMenu);
        tap(R.id.tvRateUs);
        assertLinkOpened(Constants.RATE_US);
        // onClick closes the drawer even when the action only opens a link.
        assertTrue(!((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
    }
}
