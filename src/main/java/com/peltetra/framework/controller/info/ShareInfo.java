/*
 * Carries the content of one share as plain strings: a caption, a description, a link and a
 * picture address, each with a getter and setter, plus a callback value with a getter. Nothing
 * here validates or copies the values.
 */
package com.peltetra.framework.controller.info;

/**
 * 分享内容
 */
public class ShareInfo {
    private String callback;
    private String caption;
    private String description;
    private String link;
    private String pictureUrl;

    public String getCallback() {
        return callback;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
