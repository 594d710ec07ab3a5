/*
 * Holder for an app's id, name, image and package name. The fields are public and also reachable
 * through getters and setters, with no checks on any value.
 */
package com.example.object;

public class AppData {

    public String id;
    public String appname;
    public String image;
    public String packagename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
