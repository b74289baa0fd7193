/*
 * Checks the start-up path from SplashActivity to the reader under Robolectric. launch advances
 * the main looper's clock by Constants.LAUNCHER_TIME so that the splash's delayed Runnable runs,
 * then returns the first activity the splash started. With storage already granted that is
 * MainActivity, whose MainFragment must sit in the container; without it the splash first requests
 * the permissions, and cancelling its dialog still leads on to MainActivity.
 */
package com.cynenix.nooraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cynenix.nooraniqaida.activities.MainActivity;
import com.cynenix.nooraniqaida.activities.SplashActivity;
import com.cynenix.nooraniqaida.helpers.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch(SplashActivity splash) {
        // idleFor moves the paused looper's clock forward by exactly the splash delay and runs
        // everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.LAUNCHER_TIME));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheReaderWhenStorageIsGranted() {
        // Granting both permissions beforehand lets the check pass with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = launch(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the reader with the intent the splash produced, as the system would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The MainFragment's view having the container as its parent shows that onCreate's
        // transaction put it into R.id.container.
        assertSame(main.findViewById(R.id.container), main.getSupportFragmentManager()
                .findFragmentByTag(Constants.MAIN_FRAGMENT).requireView().getParent());
    }

    @Test
    public void splashAsksForStorageAndCancelGoesOnToTheReader() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without grants, the first started intent is the system's permission request rather than
        // MainActivity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, launch(splash).getAction());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.app_name), shadowOf(dialog).getTitle());
        // WRITE_EXTERNAL_STORAGE comes first in the requested array.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Clicking the negative button and then idling runs the dialog's handler, which starts
        // MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
