// Stand-in for JShare 1.x (cn.jiguang.share, not served here): only the members this app calls.
package cn.jiguang.share.android.api;

public class ShareParams {
    private String mText;
    private String mUrl;
    private String mImageUrl;
    private String mTitle;
    private int mShareType;

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    @Override
    public String toString() {
        return "ShareParams{type=" + mShareType + ", title=" + mTitle + ", text=" + mText + ", url=" + mUrl + ", imageUrl=" + mImageUrl + "}";
    }
}
