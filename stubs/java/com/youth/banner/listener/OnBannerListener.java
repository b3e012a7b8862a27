// Stand-in for com.youth.banner.listener.OnBannerListener of the banner library (1.4-style API), not served.
package com.youth.banner.listener;

/**
 * Called with the index of the page that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
