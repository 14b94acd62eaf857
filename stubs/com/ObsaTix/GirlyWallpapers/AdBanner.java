// Stand-in for the ad network's banner: it shows no ad and leaves the layout empty.
package com.ObsaTix.GirlyWallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    public static void load(Activity activity, LinearLayout layout) {
    }
}
