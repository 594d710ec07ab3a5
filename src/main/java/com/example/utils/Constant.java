/*
 * Fixed server endpoints and a preferences file name; the three package-list URLs are built by
 * appending an endpoint name to the shared base URL, so changing base_url moves all three.
 */
package com.example.utils;

public class Constant {

    public static final String base_url = "http://appserver.example/lib/and_lib_exitapp/Api_exitapp/";

    public static final String NEW_WALLPAPER = "https://api.flickr.com/v2/media/search?query=nature&orderBy=interestingness&pageNumber=0&pageSize=10";
    public static final String SHARED_PREFS = "wallpaperpreference";


    public static final String get_all_packages = base_url + "get_all_packages";
    public static final String APP_LIST = base_url + "get_four_packages";
    public static final String wallpaper_app_list = base_url + "wallpaper_app_list";

}
