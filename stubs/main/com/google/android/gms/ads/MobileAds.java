// Stand-in for the start of Google's ads SDK: it contacts no ad server and reports no status.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once with a null status, where the SDK calls back with a status once
        // started.
        listener.onInitializationComplete(null);
    }
}
