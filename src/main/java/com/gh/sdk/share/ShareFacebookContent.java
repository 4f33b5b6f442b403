/*
 * Holds the four text fields of a Facebook share, a title, a description, an image URL and a link
 * URL, each null until set.
 */
package com.gh.sdk.share;

/**
 * Facebook 分享内容（以 JSON 交给插件的分享页）
 */
public class ShareFacebookContent {

    private String title;
    private String description;
    private String imageURL;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
