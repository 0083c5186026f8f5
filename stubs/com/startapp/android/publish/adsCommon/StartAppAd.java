// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ads.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppAd {
    public static void onBackPressed(Activity activity) {
    }
}
