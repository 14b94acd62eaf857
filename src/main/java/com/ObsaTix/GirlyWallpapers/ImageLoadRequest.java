package com.ObsaTix.GirlyWallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for an image: the view's tag holds the path while it waits for that image.
 */
public class ImageLoadRequest {
    private final ImageView view;
    private final String path;

    public ImageLoadRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * Sets the image into the view, unless the view has been given another path since.
     */
    void deliver(BitmapDrawable drawable) {
        // A null tag never matches, since equals is called on the path.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes a second delivery of the same path a no-op.
            view.setTag(null);
        }
    }
}
