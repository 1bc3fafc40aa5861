/*
 * Holds share content that can only be created through the nested DataBuilder. Callers chain
 * setters on a builder, then build copies every builder field into a new YWShareData, which
 * exposes only getters. Changing the builder afterwards does not alter objects already built, but
 * Bitmap fields are shared by reference, so changing a Bitmap's pixels shows through both. Images
 * come in two forms: Bitmaps for the general thumb and big image, and Strings for the QQ variants.
 */
package com.yw.game.sdk.share;

import android.graphics.Bitmap;

public class YWShareData {
    /**
     * The consumer interprets this value; it stays 0 unless setShareType is called.
     */
    private int shareType;
    //只分享图片即可
    private boolean onlyPicture;
    //分享标题
    private String shareTitle;
    //分享内容
    private String shareText;
    //分享链接
    private String shareUrl;
    //分享小image
    private Bitmap shareImageThumb;
    //分享大image
    private Bitmap shareImageBig;
    //用于QQ分享小image
    private String shareQQImageThumb;
    //用于QQ分享大image
    private String shareQQImageBig;


    /**
     * Private, so the builder is the only way to create one. It copies all nine builder fields as
     * they are, so unset fields stay null, false or 0.
     */
    private YWShareData(DataBuilder builder) {
        shareType = builder.shareType;
        onlyPicture = builder.onlyPicture;
        shareTitle = builder.shareTitle;
        shareText = builder.shareText;
        shareUrl = builder.shareUrl;
        shareImageThumb = builder.shareImageThumb;
        shareImageBig = builder.shareImageBig;
        shareQQImageThumb = builder.shareQQImageThumb;
        shareQQImageBig = builder.shareQQImageBig;

    }

    public int getShareType() {
        return shareType;
    }

    public boolean isOnlyPicture() {
        return onlyPicture;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Bitmap getShareImageThumb() {
        return shareImageThumb;
    }

    public Bitmap getShareImageBig() {
        return shareImageBig;
    }

    public String getShareQQImageThumb() {
        return shareQQImageThumb;
    }

    public String getShareQQImageBig() {
        return shareQQImageBig;
    }

    /**
     * Mutable collector mirroring YWShareData's fields. Every setter returns this so calls can be
     * chained, and no setter validates its argument.
     */
    public static class DataBuilder {
        private int shareType;
        //只分享图片即可
        private boolean onlyPicture;
        //分享标题
        private String shareTitle;
        //分享内容
        private String shareText;
        //分享链接
        private String shareUrl;
        //分享小image
        private Bitmap shareImageThumb;
        //分享大image
        private Bitmap shareImageBig;
        //用于QQ分享小image
        private String shareQQImageThumb;
        //用于QQ分享大image
        private String shareQQImageBig;

        public DataBuilder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public DataBuilder setOnlyPicture(boolean onlyPicture) {
            this.onlyPicture = onlyPicture;
            return this;
        }

        public DataBuilder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public DataBuilder setShareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public DataBuilder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public DataBuilder setShareImageThumb(Bitmap shareImageThumb) {
            this.shareImageThumb = shareImageThumb;
            return this;
        }

        public DataBuilder setShareImageBig(Bitmap shareImageBig) {
            this.shareImageBig = shareImageBig;
            return this;
        }

        public DataBuilder setShareQQImageThumb(String shareQQImageThumb) {
            this.shareQQImageThumb = shareQQImageThumb;
            return this;
        }

        public DataBuilder setShareQQImageBig(String shareQQImageBig) {
            this.shareQQImageBig = shareQQImageBig;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate snapshot of the builder's
         * current state.
         */
        public YWShareData build() {
            return new YWShareData(this);
        }
    }
}
