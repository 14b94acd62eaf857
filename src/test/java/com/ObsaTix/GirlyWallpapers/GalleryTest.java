/*
 * Robolectric tests of the gallery: the grid shows one thumbnail per entry of the photo index
 * array, a tap opens the content activity at the tapped index, and a context menu entry shares the
 * photo through a content Uri. Shown images are checked against the pixel at (10, 10) of the photo
 * decoded straight from the assets, and shared streams byte for byte.
 */
package com.ObsaTix.GirlyWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/**
 * Native graphics mode makes decoded bitmaps hold the images' real pixels, which the colour
 * comparisons rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /** Reads the photo at the index of the photo files array, straight from the assets. */
    static byte[] photoBytes(Context context, int index) throws Exception {
        String file = context.getResources().getStringArray(R.array.Gallery217547_photo_files)[index];
        try (InputStream input = context.getAssets().open("Gallery217547/gallery_1033523_772962_217547/" + file)) {
            return input.readAllBytes();
        }
    }

    /**
     * Photos smaller than 11 by 11 pixels would make getPixel throw.
     */
    static int photoColour(Context context, int index) throws Exception {
        byte[] photo = photoBytes(context, index);
        return BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(10, 10);
    }

    static RecyclerView startGallery() throws Exception {
        // setup runs create, start and resume; waitForThumbnails then lets the background decodes
        // finish and their main-thread deliveries run.
        RecyclerView grid = Robolectric.buildActivity(Gallery217547.class).setup().get().findViewById(R.id.recycler);
        Start.waitForThumbnails(grid);
        return grid;
    }

    @Test
    public void gridShowsEachPhotoOfTheIndex() throws Exception {
        RecyclerView grid = startGallery();
        Gallery217547 activity = (Gallery217547) grid.getContext();

        String[] index = activity.getResources().getStringArray(R.array.Gallery217547_photo_index_files);
        // One child per index entry, as the RecyclerView stub binds every item at once.
        assertEquals(index.length, grid.getChildCount());
        for (int i = 0; i < index.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Thumbnail i is compared with photo i of the photo files array, so the two arrays
            // must list the same photos in the same order.
            assertEquals(photoColour(activity, i), shown.getPixel(10, 10));
        }
    }

    @Test
    public void tapOpensThePhoto() throws Exception {
        RecyclerView grid = startGallery();
        Gallery217547 gallery = (Gallery217547) grid.getContext();
        // Child 1 is the second item, so the started intent must carry index_position 1; the
        // default of -1 shows whether the extra was set at all.
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery217547_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        Gallery217547_Content content = Robolectric.buildActivity(Gallery217547_Content.class, started).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        // The content activity's photo may still be decoding, so the test waits for the delivery
        // before reading its pixel.
        Start.waitForImage(photo);
        assertEquals(photoColour(gallery, 1), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void shareHandsOutThePhoto() throws Exception {
        RecyclerView grid = startGallery();
        Gallery217547 gallery = (Gallery217547) grid.getContext();
        // Long-presses item 2 and picks menu entry 1, the entry this test expects to share.
        WallpaperTest.pick(grid, 2, 1);

        // The started intent wraps an ACTION_SEND; its stream Uri, read through the content
        // resolver, must give exactly the bytes of asset 2.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(photoBytes(gallery, 2), shared.readAllBytes());
        }
    }
}
