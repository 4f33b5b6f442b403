// Stand-in for the Facebook Android SDK's com.facebook.share.model.AppInviteContent, written for this
// project, with only the members the app calls: an app invite's app link, preview image and promotion.
package com.facebook.share.model;

public final class AppInviteContent {
    private final String applinkUrl;
    private final String previewImageUrl;
    private final String promotionText;
    private final String promotionCode;

    private AppInviteContent(Builder builder) {
        applinkUrl = builder.applinkUrl;
        previewImageUrl = builder.previewImageUrl;
        promotionText = builder.promotionText;
        promotionCode = builder.promotionCode;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public static final class Builder {
        private String applinkUrl;
        private String previewImageUrl;
        private String promotionText;
        private String promotionCode;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        /**
         * Stores the text and code as given, with no checks, unlike the SDK's builder, which
         * throws IllegalArgumentException for promotion text or codes that are too long or not
         * alphanumeric.
         */
        public Builder setPromotionDetails(String promotionText, String promotionCode) {
            this.promotionText = promotionText;
            this.promotionCode = promotionCode;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
