// Stand-in for the banner view of Google's ads SDK, which no registry here serves: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Loads nothing here, unlike the SDK's AdView, which requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
