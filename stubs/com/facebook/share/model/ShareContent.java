// Stand-in for the Facebook Android SDK's com.facebook.share.model.ShareContent, written for this
// project: what a share dialog shares (the link, for every kind of content).
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
