/* Stand-in for Google Mobile Ads AdView (not served here): loadAd shows a placeholder "Ad" banner. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only the first load adds a banner; later requests just replace the kept one.
        if (adRequest == null) {
            TextView banner = new TextView(getContext());
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.DKGRAY);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            banner.setPadding(pad, pad, pad, pad);
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        adRequest = request;
    }

    /** The request last passed to loadAd, or null if none was loaded. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
