/*
 * Sends a JSON POST on a new background thread and reports the response text and a success flag on
 * the activity's UI thread, optionally behind a modal progress dialog. The request goes to url +
 * method as UTF-8 JSON; a 2xx status counts as success and its body is read from the input stream,
 * any other status from the error stream. An exception anywhere in the request ends in a failure
 * callback that carries the exception's text.
 */
package com.cynenix.nooraniqaida.api;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class API {

    // Posts the JSON body to url + method off the main thread; the listener hears the answer on the main thread.
    public void postUrlOnlyParameter(final String url, final String method, final Activity activity, boolean showProgress,
                                     final JsonObject paramsObject, final CallBackListner callBackListner) {
        // Created before the thread starts, so with showProgress true this method must be called
        // on the UI thread; the dialog is dismissed only in the callback and stays up for the
        // whole request.
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(activity, null, "Please wait...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean isSuccess;
                try {
                    // url and method are concatenated as they stand, so any slash between them
                    // must be part of one of the two strings.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + method).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(paramsObject.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // Integer division maps 200 to 299 to 2, so e.g. 204 succeeds while 405 or 500
                    // fails; getResponseCode throws IOException when no answer arrives, which the
                    // catch turns into a failure.
                    isSuccess = connection.getResponseCode() / 100 == 2;
                    // getErrorStream may return null when the server sent no body, and the null
                    // check then leaves the result as an empty string.
                    InputStream in = isSuccess ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                        in.close();
                    }
                    result = body.toString("UTF-8");
                    connection.disconnect();
                } catch (Exception e) {
                    result = e.toString();
                    isSuccess = false;
                }
                // Copied into finals because result and isSuccess are assigned on two paths, so
                // the inner Runnable could not capture them directly.
                final String response = result;
                final boolean success = isSuccess;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        callBackListner.callBack(response, success);
                    }
                });
            }
        }).start();
    }
}
