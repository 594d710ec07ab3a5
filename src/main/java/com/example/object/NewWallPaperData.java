/*
 * Wallpaper entry used by the grid adapters and passed between screens. It is Serializable so a
 * whole list can go into an Intent extra. Equality and hashing use only the image path.
 */
package com.example.object;

import java.io.Serializable;

public class NewWallPaperData implements Serializable {

    /**
     * The grid adapters return this value as the view type, where 0 coincides with VIEW_LOADING.
     */
    public int type;
    public String title;
    public String tag;
    public String imagpath;
    public String large;
    public String bigimagepath;
    public String small;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImagpath() {
        return imagpath;
    }

    public void setImagpath(String imagpath) {
        this.imagpath = imagpath;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getBigimagepath() {
        return bigimagepath;
    }

    public void setBigimagepath(String bigimagepath) {
        this.bigimagepath = bigimagepath;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    // Favourites and history look an entry up by a probe that holds only its image path
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewWallPaperData)) {
            return false;
        }
        String other = ((NewWallPaperData) o).imagpath;
        // Two entries with the same path are equal even if their titles differ, and two entries
        // whose path is null are also equal.
        return imagpath == null ? other == null : imagpath.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return imagpath == null ? 0 : imagpath.hashCode();
    }
}
