/*
 * Holds one entry of the shop list, filled through its setters. Only showName, icon and link can
 * be read back; the other fields have setters and no getters.
 */
package com.sk.weichat.bean;

/** A shop of the shop list. */
public class ShopBean {
    private String idStr;
    private String name;
    private String showName;
    private String icon;
    private String link;
    private String desc;
    private String star;
    private String praise;

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getShowName() {
        return showName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
