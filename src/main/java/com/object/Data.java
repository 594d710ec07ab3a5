/*
 * Holder for one promo entry's package name, banner, logo, title and description. It has the same
 * five keys as the cached promo list that PromoNotificationTest stores with
 * NotificationUtils.setData.
 */
package com.object;

public class Data {
    private String packagename;
    private String banner;
    private String logo;
    private String title;
    private String desc;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
