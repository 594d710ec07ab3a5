/*
 * Gson model for an app-list reply: a status code, a message and two lists read from the info1 and
 * info2 keys, held as randomAppList and fixAppList. The two inner classes carry the same four
 * string fields, auto_id, image_thumb, name and package_name, but are separate types.
 */
package com.example.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListInfo {
    @SerializedName("status_code")
    public int status_code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("info1")
    public List<info1> randomAppList;
    @SerializedName("info2")
    public List<info2> fixAppList;

    public class info1 {
        @SerializedName("auto_id")
        public String auto_id;
        @SerializedName("image_thumb")
        public String image_thumb;
        @SerializedName("name")
        public String name;
        @SerializedName("package_name")
        public String package_name;
    }

    public class info2 {
        @SerializedName("auto_id")
        public String auto_id;
        @SerializedName("image_thumb")
        public String image_thumb;
        @SerializedName("name")
        public String name;
        @SerializedName("package_name")
        public String package_name;
    }

}
