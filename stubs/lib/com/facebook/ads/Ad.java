// Stand-in for Facebook Audience Network 4.x (com.facebook.ads), which never fills an ad: an ad placement.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();
}
