/*
 * Hosts the reader and a side drawer with four entries, each of which either swaps a fragment into
 * R.id.container or opens a link. onCreate wires the entries to onClick, which closes the drawer
 * and then picks the action by view id. Fragments opened from the drawer go on the back stack
 * under their tag, so Back returns to the MainFragment added at start, which is never on the back
 * stack itself. openDrawerMenu and goToLinkIntent are public so that code outside the activity can
 * call them.
 */
package com.cynenix.nooraniqaida.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cynenix.nooraniqaida.R;
import com.cynenix.nooraniqaida.fragments.FeedbackFragment;
import com.cynenix.nooraniqaida.fragments.MainFragment;
import com.cynenix.nooraniqaida.fragments.OurAppsFragment;
import com.cynenix.nooraniqaida.helpers.Constants;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
        MainFragment.OnFragmentInteractionListener, OurAppsFragment.OnFragmentInteractionListener {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        findViewById(R.id.tvFeedback).setOnClickListener(this);
        findViewById(R.id.tvBug).setOnClickListener(this);
        findViewById(R.id.tvOurApps).setOnClickListener(this);
        findViewById(R.id.tvRateUs).setOnClickListener(this);

        // Only on a fresh start: after a recreate the fragment manager restores the existing
        // fragment, and replacing it here would swap it for a new MainFragment and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MainFragment.newInstance(), Constants.MAIN_FRAGMENT)
                    .commit();
        }
    }

    public void openDrawerMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * ACTION_VIEW hands the URL to whatever app handles it; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public void goToLinkIntent(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onClick(View view) {
        // Runs before every action, so the drawer is closed whether a fragment replaces the screen
        // or a link leaves the app, as MenuTest checks after Rate Us.
        drawerLayout.closeDrawers();
        switch (view.getId()) {
            case R.id.tvFeedback:
                openFeedback(true);
                break;
            case R.id.tvBug:
                openFeedback(false);
                break;
            case R.id.tvOurApps:
                openFragment(OurAppsFragment.newInstance(null, null), Constants.OURAPPS_FRAGMENT);
                break;
            case R.id.tvRateUs:
                goToLinkIntent(Constants.RATE_US);
                break;
            default:
                break;
        }
    }

    /**
     * true opens the feedback form and false the bug report, passed under Constants.FEEDBACK; per
     * FeedbackTest they post Type 1 and Type 2.
     */
    private void openFeedback(boolean isFeedback) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putBoolean(Constants.FEEDBACK, isFeedback);
        fragment.setArguments(args);
        openFragment(fragment, Constants.FEEDBACK_FRAGMENT);
    }

    /**
     * Each call adds one back-stack entry named by the tag, so Back pops it and restores the
     * replaced fragment; opening the same screen twice stacks two entries.
     */
    private void openFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
