/*
 * Starts the app's launcher activity, waits for its thumbnails, draws the window into a bitmap
 * saved as a PNG and prints the title and the grid's child count. waitForImage and
 * waitForThumbnails are also used by the other tests to let the image loader's background decodes
 * and main-thread deliveries complete.
 */
package com.ObsaTix.GirlyWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would: the manifest's launcher activity, then saves the screen as
 * target/screen.png. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match; with no launcher activity in the package the empty list makes
        // get(0) throw IndexOutOfBoundsException.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class))
                .setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        waitForThumbnails(grid);

        View screen = activity.getWindow().getDecorView();
        // Relies on a laid-out window: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photos in the grid: " + grid.getChildCount());
    }

    /** Runs the main thread's tasks until the view shows an image, for up to ten seconds. */
    static void waitForImage(ImageView view) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Sleeping gives the loader's worker thread time to decode, and idling the main looper
        // runs the posted delivery. After ten seconds it returns without failing, leaving callers
        // to meet the null drawable.
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until every thumbnail of the grid shows an image. */
    static void waitForThumbnails(RecyclerView grid) throws InterruptedException {
        // Only views already added as children are waited on.
        for (int i = 0; i < grid.getChildCount(); i++) {
            waitForImage(grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }
}
