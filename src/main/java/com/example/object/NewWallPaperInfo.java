/*
 * Gson model for a Flickr photoset reply: stat and a photoset holding an id and its photos.
 * ShuffleFragment compares stat with ok and copies each photo's title, tags and image URLs into
 * grid rows.
 */
package com.example.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewWallPaperInfo {

    @SerializedName("photoset")
    public photoset photoset;
    @SerializedName("stat")
    public String stat;


    public class photoset {
        @SerializedName("id")
        public String id;
        @SerializedName("photo")
        public List<photo> photolist;

    }

    /**
     * Declared beside photoset, not inside it, yet used as photoset's list element.
     */
    public class photo {
        @SerializedName("title")
        public String title;
        @SerializedName("url_m")
        public String url_m;
        @SerializedName("url_o")
        public String url_o;
        @SerializedName("url_l")
        public String url_l;
        @SerializedName("url_s")
        public String url_s;
        @SerializedName("tags")
        public String tags;
    }


}
