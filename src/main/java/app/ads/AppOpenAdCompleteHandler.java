/*
 * Turns the end of an app open ad, shown or skipped, into an AppOpenAdCompletedEvent posted on the
 * default EventBus.
 */
package app.ads;

import app.misc.AppOpenAdCompletedEvent;

public final class AppOpenAdCompleteHandler implements AppOpenAdManager.OnShowAdCompleteListener {
    @Override // app.ads.AppOpenAdManager.OnShowAdCompleteListener
    public void onShowAdComplete() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppOpenAdCompletedEvent());
    }
}
