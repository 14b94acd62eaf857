/*
 * Shows the gallery's photos from the app assets as a grid of square thumbnails. A long press
 * offers to set a photo as wallpaper or to share it. onCreate sizes the thumbnails from the
 * screen, builds the grid and registers a receiver for wallpaper-change broadcasts.
 * PhotoGridAdapter binds each asset path to a holder, and the holder reports taps and context-menu
 * picks back to the activity by adapter position. The wallpaper route runs from
 * onContextItemSelected through the storage-permission check to setAsWallpaper, and the
 * wallpaperPending flag links the direct WallpaperManager calls to the receiver's success toast.
 */
package com.ObsaTix.GirlyWallpapers;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity showing the gallery thumbnails.
 */
public class Gallery217547 extends AndromoActivity implements OnItemClickListener {

    /**
     * Static so the static nested holder can read it. Together with wallpaperEnabled it decides
     * which context-menu entries are added and whether a context-menu listener is attached at all.
     */
    private final static boolean shareEnabled = true;
    /**
     * Read once, when the class loads. When false, no wallpaper menu entry is offered, and
     * setAsWallpaper returns at once.
     */
    private final static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * One helper shared by every instance of this activity, because the field is static.
     */
    private static final AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();


    // -1 until loaded from the preference store
    int startIndex = -1;
    private int savedIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and cleared on IOException or when the
     * receiver shows its toast. The chooser route in setAsWallpaper does not set it, so a
     * wallpaper changed through another app gives no toast here.
     */
    private boolean wallpaperPending = false; // true if wallpaper request is pending

    // Wallpaper change receiver
    private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();

    // Recycler View Objects
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * itemSize and columnCount are worked out together in onCreate. itemSize is then passed to the
     * adapter as the thumbnail side length.
     */
    private int itemSize = 0;     // Set when the Activity is created based on the screen constraints
    private int columnCount = 0;  // Set when the Activity is created based on the screen constraints
    /**
     * Nothing shown changes this, so the grid branch in onCreate is the one taken.
     */
    private int layoutType = 1;   // 0 = Linear, 1 = Grid
    PhotoGridAdapter adapter;

    /**
     * Adapter for the gallery's photo thumbnails.
     */

    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        // Views
        private final LayoutInflater inflater;

        // Data
        int photoArrayRes = R.array.Gallery217547_photo_index_files;
        /**
         * Obtained through ImageLoader.getInstance in the constructor. It returns cached drawables
         * straight away and takes a request object for images it has not cached.
         */
        private ImageLoader imageLoader = null;
        Resources resources;
        /**
         * Loaded once in the constructor, and its length is the item count. The same position is
         * later used by the activity's getPhotoPath to index a second array
         * (Gallery217547_photo_files), so positions assume the two arrays line up.
         */
        String[] photoFiles;
        private int thumbnailSize;
        private OnItemClickListener itemListener;

        /**
         * Holds one thumbnail. Taps and long-press menus are forwarded as the holder's current
         * adapter position, not as a stored index, so they stay correct after items move.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnItemClickListener itemListener;

            /**
             * The thumbnail is forced to a square of thumbnailSize on each side. If the layout has
             * no R.id.thumbnail, the field stays null and onBindViewHolder skips the holder.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, OnItemClickListener itemListener) {
                super(itemView);

                this.itemListener = itemListener;

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (itemListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                    // not bound, and that value is passed on unchanged.
                    int index = getAdapterPosition();
                    itemListener.onItemClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group id names the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected decodes both.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }

        }

        /**
         * Reads the file list once, so later resource changes are not seen by an existing adapter.
         */
        public PhotoGridAdapter(Context context, int itemSize, OnItemClickListener itemListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = itemSize;
            this.itemListener = itemListener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null) {
                return;
            }
            if (viewHolder.thumbnail == null) {
                return;
            }
            // This folder prefix matches the one in getPhotoPath, so a thumbnail and its exported
            // or shared file refer to the same asset.
            String imagePath = "Gallery217547/gallery_1033523_772962_217547/" + photoFiles[position];

            ImageLoadRequest request = new ImageLoadRequest(viewHolder.thumbnail, imagePath);
            // The tag is set to the path before loading. When load returns a cached drawable, it
            // is applied at once and the tag is cleared; otherwise the tag stays and the image is
            // left to the request.
            viewHolder.thumbnail.setTag(imagePath);

            BitmapDrawable cachedDrawable = imageLoader.load(imagePath, request);
            if (cachedDrawable != null) {
                viewHolder.thumbnail.setImageDrawable(cachedDrawable);
                viewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the stored inflater, using
            // attachToRoot false so the RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, itemListener);
        }
    }

    /**
     * Export photo to external storage. The photo is read from the assets and exported to a location
     * under the public Pictures directory. Returns the Uri of the target file, or null if no target
     * could be determined or copying failed.
     *
     * @param index the 0-based index of the photo.
     */
    private Uri exportPhoto(int index, boolean wallpaper) {
        // An empty string from getPhotoPath means there is no photo at this index, and the method
        // returns null, which the caller reports as a failure.
        String path = getPhotoPath(index);
        if (path == "")
            return null;

        Uri result = null;
        File photoFile = null;

        Uri origuri = Uri.parse(path);
        if (origuri != null) {
            String fileName = origuri.getLastPathSegment();
            String extension = fileName.substring(fileName.lastIndexOf("."));
            String rootName = "";

            // For a wallpaper the target is named "wallpaper" plus the asset's extension. For
            // example, an asset ending ".png" becomes wallpaper.png, or wallpaper1.png if that
            // name is taken.
            if (wallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    rootName = "wallpaper";
                    extension = ".jpg";
                } else {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    rootName = "wallpaper";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    rootName = "image";
                    extension = ".jpg";
                } else {
                    rootName = fileName;
                }
            }

            // Create directory to hold export photos.
            File exportDir = null;

            // From API 8 the public Pictures directory is used. Older builds put together the same
            // Pictures/Girly Wallpapers path by hand under the external storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Girly Wallpapers");
            } else {
                exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                        + File.separator + "Girly Wallpapers");
            }

            if (!exportDir.exists()) {
                // mkdirs also creates any missing parent folders.
                exportDir.mkdirs();
            }

            String newName = exportDir.getAbsolutePath();

            if (newName != null) {
                // buildUniqueFileUri always returns a string, so newName is never null after this
                // call.
                newName = buildUniqueFileUri(newName, rootName, extension);
            }

            if (newName != null) {
                result = Uri.parse(newName);
                if (result != null) {

                    photoFile = new File(result.getPath());
                }
            }
            if (photoFile != null) {
                // Copy the asset to the file.
                try {
                    // AssetManager.openFd throws for assets stored compressed in the package. That
                    // IOException lands in the catch below and the method returns null. After a
                    // successful copy, the media-scanner broadcast asks the system to index the
                    // new file.
                    copyAssetToFile(getResources().getAssets().openFd(path), photoFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));

                } catch (IOException exception) {
                    exception.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

    private static String buildUniqueFileUri(String directory, String rootName, String extension) {
        String fileName;
        int counter = 0;

        fileName = rootName + extension;

        File file = new File(directory, fileName);
        while (file.exists()) {
            counter += 1;
            fileName = rootName + counter + extension;
            file = new File(directory, fileName);
        }
        return ("file://" + directory + File.separator + fileName);
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Errors are logged and rethrown so
     * exportPhoto can return null, and both streams are closed in finally whether or not the copy
     * succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFD, File targetFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        byte[] buffer = new byte[8192];
        try {
            input = new BufferedInputStream(sourceFD.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(targetFile));
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if (null != input)
                    input.close();
                if (null != output)
                    output.close();
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * Reads the string array again on every call. An index outside the array throws
     * ArrayIndexOutOfBoundsException, and an empty entry gives an empty string.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery217547_photo_files);

        if (photoFiles[index] != "") {
            return "Gallery217547/gallery_1033523_772962_217547/" + photoFiles[index];
        }

        return "";
    }


    /**
     * Set to 2 before each permission request. onRequestPermissionsResult matches on that same
     * value.
     */
    int permissionRequestCode;
    /**
     * Remembers which photo the user picked while the permission request or its explanation dialog
     * is open.
     */
    private int pendingPosition;

    /**
     * Sets the photo at the specified index as this device's wallpaper, either directly through the
     * WallpaperManager or through a "set as" chooser.
     *
     * @param index the 0-based index of the photo to set.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // On builds older than API 9, unless WallpaperFallback is preferred, the asset is streamed
        // directly into WallpaperManager. wallpaperPending is raised first so that the
        // ACTION_WALLPAPER_CHANGED broadcast shows the success toast, and try-with-resources
        // closes the asset stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isPreferred()) {
            String path = getPhotoPath(index);
            if (path == "")
                return;

            try {
                wallpaperPending = true;
                try (InputStream photo = getResources().getAssets().open(path)) {
                    WallpaperManager.getInstance(this).setStream(photo);
                }
            } catch (IOException exception) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (!wallpaperEnabled) {
            return;
        }
        String path = getPhotoPath(index);
        if (path == "")
            return;
        // Passes true here, because wallpaperEnabled was checked above, so the export is named
        // wallpaper*.ext. exportPhoto returns null when the photo could not be exported.
        Uri uri = exportPhoto(index, wallpaperEnabled);
        if (uri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        File f = new File(uri.getPath());

        String filePath = f.getAbsolutePath();
        // Looks for an existing MediaStore row whose DATA column equals the exported file's
        // absolute path. A found _ID of 42, for example, gives the Uri EXTERNAL_CONTENT_URI/42.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        Uri contentUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (f.exists()) {
            // If no row exists but the file does, a row holding only its path is inserted, and the
            // returned Uri is used instead.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
        if (cursor != null) {
            cursor.close();
        }
        // If neither the lookup nor the insert produced a Uri, nothing happens and the user gets
        // no feedback.
        if (contentUri != null) {
            // ACTION_ATTACH_DATA with an image type lets the user choose an app that sets the
            // image as wallpaper. It goes out wrapped in a chooser, with read and write grants on
            // the content Uri and NEW_TASK added to the chooser intent.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                if(WallpaperFallback.isAvailable()) {
                    WallpaperFallback.show(this);
                    return;
                }

                try {
                    if (path == "")
                        return;

                    try {
                        wallpaperPending = true;
                        try (InputStream photo = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(photo);
                        }
                    } catch (IOException exception) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch(NullPointerException ignored) {}
                return;
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> activity = Class.forName("com.ObsaTix.GirlyWallpapers.Gallery217547_Content");
            Intent intent = new Intent(this, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ContentLauncher.launch(this, intent);
        } catch (ClassNotFoundException exception) {
            // Content activity not available; nothing to open.
        }
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        // Ad display is decided by the shared helper, with "none" passed as its second argument.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery217547_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final String[] getActivityClasses() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void refreshAds() {
        // Loads the banner into contentAdLayout again after the superclass refresh.
        super.refreshAds();
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
    }

    /**
     * An inner, non-static class, so it reads and clears this activity's wallpaperPending. Any
     * wallpaper change while a request is pending shows one toast, and changes with no pending
     * request are ignored.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Register wallpaper change broadcast receiver, so the app will be notified
        // of an attempt to change the wallpaper, and display Toast message
        // appropriately.
        IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(changeReceiver, changeFilter);

        // Retrieve the stored start index.
        if (startIndex == -1) {
            // Only retrieve the index if we don't have one just yet.
            startIndex = PreferenceStore.getStartIndex(this);
        }

        setupContent();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The thumbnail size starts at a third of the shorter screen side. The column count is
            // rounded up when the width does not divide evenly, and the size is then recomputed to
            // fill the width. For example, 1000x1600 gives min(333,533)=333, then 1000/333=3,
            // raised to 4 since 3 < 3.003, so itemSize=250. For 1080x1920 it stays 3 columns of
            // 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount += 1;
            }
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Layout type 1 gives a grid with columnCount columns. 0 or any other value gives a
            // single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoGridAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // The banner is loaded here at creation and again on each refreshAds call.
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that onCreate registered, so no broadcasts reach a destroyed
        // activity.
        unregisterReceiver(changeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu. A
        // position of RecyclerView.NO_POSITION means the holder was unbound and is passed to
        // the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group 1 is wallpaper and group 3 is share, as set in onCreateContextMenu. Group 2 is
        // accepted and does nothing, and other groups go to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Without the storage permission, the request is made at once when no
                    // explanation is needed. Otherwise a dialog explains first, and OK requests
                    // the permission while Cancel leaves things as they are. Either way the result
                    // arrives in onRequestPermissionsResult, which uses pendingPosition.
                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            return true;
                        }
                        // Explain why the permission is needed before requesting it.
                        String wallpaperRequest = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener wallpaperRequestListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery217547.this,
                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder preChoiceDialogBuilder = new AlertDialog.Builder(this).setMessage(wallpaperRequest);
                        preChoiceDialogBuilder.setPositiveButton(android.R.string.ok, wallpaperRequestListener)
                                .setNeutralButton(android.R.string.cancel, wallpaperRequestListener);
                        AlertDialog preChoiceDialog = preChoiceDialogBuilder.create();
                        preChoiceDialog.show();

                        return true;
                    }
                    // The permission is already granted, so the wallpaper is set straight away.
                    setAsWallpaper(position);
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String path = getPhotoPath(position);
                        if (path == "")
                            return true;
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.ObsaTix.GirlyWallpapers.provider.FileAssetProvider/" + path));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    }
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper permission request made in onContextItemSelected. Once granted,
        // the photo saved in pendingPosition is set, and other codes go to the superclass.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
