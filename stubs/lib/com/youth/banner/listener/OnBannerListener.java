// Stand-in for Banner 1.4.10 (com.youth.banner, not served here): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
