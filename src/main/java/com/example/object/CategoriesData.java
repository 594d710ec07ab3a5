/*
 * Mutable holder for one category entry: an int type, three image strings, an app name, a package
 * name and a path, each reachable directly as a public field or through its getter and setter.
 */
package com.example.object;

public class CategoriesData {

    public int type;
    public String imag0;
    public String imag1;
    public String imag2;
    public String appname;
    public String packagename;
    public String path;

    @Override
    public String toString() {
        // Lists appname, packagename and path first, then type and the three images, so the order
        // differs from the field order; string values appear in single quotes and a null field
        // prints as 'null'.
        return "CategoriesData{" +
                "appname='" + appname + '\'' +
                ", packagename='" + packagename + '\'' +
                ", path='" + path + '\'' +
                ", type=" + type +
                ", imag0='" + imag0 + '\'' +
                ", imag1='" + imag1 + '\'' +
                ", imag2='" + imag2 + '\'' +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImag0() {
        return imag0;
    }

    public void setImag0(String imag0) {
        this.imag0 = imag0;
    }

    public String getImag1() {
        return imag1;
    }

    public void setImag1(String imag1) {
        this.imag1 = imag1;
    }

    public String getImag2() {
        return imag2;
    }

    public void setImag2(String imag2) {
        this.imag2 = imag2;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
