/*
 * Activity that shows one gallery photo, picked by the int extra "index_position" from the photo
 * files array, with no ads and not as a root activity. On create it sets layout and title, builds
 * the asset path, tags the image view with it and asks the shared ImageLoader for the image, which
 * comes back at once when cached or is delivered later on the main thread.
 */
package com.ObsaTix.GirlyWallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery: the one at the "index_position" extra.
 */
public class Gallery217547_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before findViewById, since setContentLayout is what installs the view holding
        // R.id.photo.
        setupContent();

        // A missing extra gives 0, the first photo; an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery217547/gallery_1033523_772962_217547/"
                + getResources().getStringArray(R.array.Gallery217547_photo_files)[index];
        ImageView photo = findViewById(R.id.photo);
        ImageLoadRequest request = new ImageLoadRequest(photo, path);
        // The tag must be set before load, because deliver only sets the image while the view's
        // tag still equals this path.
        photo.setTag(path);
        BitmapDrawable drawable = ImageLoader.getInstance(this).load(path, request);
        if (drawable != null) {
            request.deliver(drawable);
        }
    }

    @Override
    protected final String getActivityType() {
        return "Photo Content";
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery217547_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
