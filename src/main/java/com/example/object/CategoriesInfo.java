/*
 * Gson model for a paged category reply: status code, message, page number and a list of entries
 * under info. Each entry has an id, thumbnail, name and package name plus a list of images, each
 * holding one wap_image string.
 */
package com.example.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesInfo {
    @SerializedName("status_code")
    public int status_code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("info")
    public List<Info> infoList;
    @SerializedName("page_no")
    public int page_no;

    public class Info {
        @SerializedName("auto_id")
        public String auto_id;
        @SerializedName("image_thumb")
        public String image_thumb;
        @SerializedName("name")
        public String name;
        @SerializedName("package_name")
        public String package_name;
        @SerializedName("img")
        public List<img> imagelist;

        public class img {
            @SerializedName("wap_image")
            public String wap_image;
        }
    }
}
