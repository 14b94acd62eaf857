package com.ObsaTix.GirlyWallpapers;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's activities: each one names its layout, title and type, and whether it shows ads.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityType();

    protected abstract boolean isRootActivity();

    protected abstract boolean isAdEnabled();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    public abstract String[] getActivityClasses();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void refreshAds() {
    }

    /**
     * Sets the activity's layout and title.
     */
    protected void setupContent() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    public static class AdHelper {
        public boolean isEnabled(Context context, String network) {
            // Any network value other than exactly "none" counts as enabled, null included.
            return !"none".equals(network);
        }
    }
}
