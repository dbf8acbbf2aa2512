// Stand-in for the ads SDK, which no registry serves here: an empty view that loads and shows no ad,
// so the unit id and size it is given go unused.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // no ad, so it takes no room
        setMeasuredDimension(0, 0);
    }
}
