/*
 * Callback with one method that receives an item's index.
 */
package com.ObsaTix.GirlyWallpapers;

public interface OnItemClickListener {
    void onItemClick(int index);
}
