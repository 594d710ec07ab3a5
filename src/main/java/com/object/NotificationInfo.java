/*
 * Gson shape of the promo-list reply: a status code and a "data" array whose entries carry the
 * na_-prefixed package, banner, logo, title and text fields.
 */
package com.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationInfo {
    @SerializedName("status_code")
    public int status_code;
    @SerializedName("data")
    public List<AppData> appDataList;

    public class AppData {
        @SerializedName("na_package_name")
        public String na_package_name;
        @SerializedName("na_banner")
        public String na_banner;
        @SerializedName("na_logo")
        public String na_logo;
        @SerializedName("na_app_title")
        public String na_app_title;
        @SerializedName("na_text")
        public String na_text;
    }
}
