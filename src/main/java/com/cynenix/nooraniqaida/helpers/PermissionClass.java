/*
 * Checks that the app can read and write external storage and opens MainActivity once both are
 * granted. Otherwise it shows an OK/CANCEL dialog and asks for storage access. OK goes back into
 * checkMultiplePermissions, so the dialog comes back until the check passes. CANCEL opens the
 * class given to the constructor instead. The activity hosts the dialogs and permission requests,
 * and the context starts activities.
 */
package com.cynenix.nooraniqaida.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.cynenix.nooraniqaida.R;
import com.cynenix.nooraniqaida.activities.MainActivity;

public class PermissionClass {

    Activity activity;
    Context context;
    /**
     * The CANCEL button starts this class in a new task.
     */
    Class myClass;

    public PermissionClass(Context context, Activity activity, Class myClass) {
        this.activity = activity;
        this.context = context;
        this.myClass = myClass;
    }

    /**
     * Sent with each request so the permission result callback can tell this request apart from
     * others.
     */
    private final static int REQUEST_MULTIPLE_PERMISSIONS_CODE = 6;

    private static final String REQUEST_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String REQUEST_EXTERNAL_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String REQUEST_EXTERNAL_READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    public void checkMultiplePermissions() {

        // Both storage permissions must be granted; if only one is, the flow goes to the request
        // dialog.
        if (ActivityCompat.checkSelfPermission(activity, REQUEST_EXTERNAL_WRITE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, REQUEST_EXTERNAL_READ) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(context, MainActivity.class);
            // If MainActivity already runs in the task, CLEAR_TOP finishes the activities above it
            // and reuses it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        } else {

            requestMultiplePermissions();

        }
    }

    private void requestMultiplePermissions() {
        // Which branch runs depends on the rationale state of the phone state permission, not on
        // the storage permissions checked above.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, REQUEST_PHONE_STATE)) {


            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            // Only write access is asked for here. requestPermissions returns
                            // before the user answers, so the check that follows still sees the
                            // earlier state and can show the dialog again.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_MULTIPLE_PERMISSIONS_CODE);
                            checkMultiplePermissions();

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Intent intent = new Intent(context, myClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getString(R.string.app_name));
            builder.setPositiveButton("OK", dialogClickListener);
            builder.setNegativeButton("CANCEL", dialogClickListener);
            builder.show();


        } else {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            checkMultiplePermissions();

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            Intent intent = new Intent(context, myClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getString(R.string.app_name));
            builder.setPositiveButton("OK", dialogClickListener);
            builder.setNegativeButton("CANCEL", dialogClickListener);
            builder.show();


            // show does not block, so this system prompt is requested right after the dialog
            // opens, without waiting for a button press.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_MULTIPLE_PERMISSIONS_CODE);

        }
    }

}
