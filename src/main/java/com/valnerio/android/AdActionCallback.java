/*
 * Handles the two actions on one ad entry. Action 0 opens the detail view for this ad. Action 1
 * shows a confirm dialog and passes it an AdResultCallback built from this callback, the position
 * and the id. Any other value does nothing.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class AdActionCallback implements Callback {
    final AlcAdCenter adCenter;
    private final String adId;
    private final String url;
    private final int position;

    AdActionCallback(final AlcAdCenter activity, final String adId, final String url, final int position) {
        adCenter = activity;
        this.adId = adId;
        this.url = url;
        this.position = position;
    }

    public void onResult(final int which, final Object data) {
        switch (which) {
        case 0:
            adCenter.showAdDetail(adId, url, position);
            break;
        case 1:
            Tool.showOkCancelDialog(adCenter, "确   定",
                    "取   消", "确定删除该公告内容吗?", null,
                    new AdResultCallback(this, position, adId), null);
            break;
        }
    }
}
