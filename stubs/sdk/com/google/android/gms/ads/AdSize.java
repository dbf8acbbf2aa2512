// Stand-in for the ads SDK, which no registry serves here: it loads and shows no ad.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no 320x50 dimensions.
     */
    public static final AdSize BANNER = new AdSize();
}
