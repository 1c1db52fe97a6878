/*
 * Click handler that forwards any click on its view to the callback's onDone, ignoring which view
 * was clicked.
 */
package app.ads;

import android.view.View;

import app.ads.listener.SimpleCallback;

public final class RunActionClickListener implements View.OnClickListener {
    public final SimpleCallback $this_blinkRunningAlpha;

    public RunActionClickListener(SimpleCallback simpleCallback) {
        $this_blinkRunningAlpha = simpleCallback;
    }

    @Override
    public final void onClick(View view) {
        $this_blinkRunningAlpha.onDone();
    }
}
