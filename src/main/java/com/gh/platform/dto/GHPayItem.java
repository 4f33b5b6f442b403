package com.gh.platform.dto;

/**
 * One entry of the pay menu (GhPayActivity, request 406 GHPayAction.getPayList): its id, the name
 * shown, the icon address and the type: 0 Google Play (GoogleBillingActivity), 1 web pay (the page
 * at url, opened with the order's data), 2 "more" (the next page of the menu), 3 WeChat, 4 Alipay.
 */
public class GHPayItem {
    private String id;
    private String name;
    /**
     * Decides how a tap is handled (0 to 4 in the class comment); an int never set reads 0, the
     * Google Play entry.
     */
    private int type;
    /**
     * Only type 1 entries open this page; picUrl is the icon, not a pay page.
     */
    private String url;
    private String picUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
