package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

/**
 * Fills the ad list from a message whose payload is rows of six strings, in AD_KEYS order.
 */
class AdListHandler extends Handler {

    final AlcAdCenter center;

    AdListHandler(AlcAdCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean retainDefault = false;
        int i;
        String[][] localObj;
        switch (msg.what) {
            case 3:
                // Becomes true when a fetched row's id matches the current ad id, so that ad is
                // not added a second time.
                retainDefault = false;

                localObj = (String[][]) msg.obj;

                if (localObj != null && center.adList != null) {
                    // Walking backwards while inserting at index 0 keeps the fetched rows in their
                    // received order at the head of the list.
                    for (i = localObj.length - 1; i >= 0; i--) {
                        // Each row needs a new map, because the list holds references and reusing
                        // one map would make every entry alike.
                        center.adItem = new HashMap<>();
                        center.adItem.put(AlcAdCenter.AD_KEYS[0], localObj[i][0]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[1], localObj[i][1]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[2], localObj[i][2]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[3], localObj[i][3]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[4], localObj[i][4]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[5], localObj[i][5]);

                        try {
                            center.adList.add(0, center.adItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An empty or null id in a row never matches the current ad.
                        if (localObj[i][1] != null && !"".equals(localObj[i][1])) {
                            if (localObj[i][1].equals(center.adId)) {
                                retainDefault = true;
                            }
                        }
                    }
                } else {
                    retainDefault = false;
                }

                // The current ad is put in front only when no fetched row carried its id, and it is
                // stored only then.
                if (!retainDefault) {
                    if (center.adId != null && !"".equals(center.adId)) {
                        center.adItem = new HashMap<>();
                        center.adItem.put(AlcAdCenter.AD_KEYS[0], center.adName);
                        center.adItem.put(AlcAdCenter.AD_KEYS[1], center.adId);
                        center.adItem.put(AlcAdCenter.AD_KEYS[2], center.adUrl);
                        center.adItem.put(AlcAdCenter.AD_KEYS[3], center.adTarget);
                        center.adItem.put(AlcAdCenter.AD_KEYS[4], center.adText);
                        center.adItem.put(AlcAdCenter.AD_KEYS[5], center.adDate);

                        try {
                            center.adList.add(0, center.adItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (center.adStore != null) {
                            center.adStore.insertAd(center.adName, center.adId, center.adUrl,
                                                          center.adTarget, center.adText, center.adDate);
                        }
                    }
                }

                // The list view is shown only when there is at least one ad. The loading view is
                // hidden either way.
                if (center.adList != null && center.adList.size() > 0) {
                    center.adListView.setVisibility(View.VISIBLE);
                    center.refreshAds();
                }

                center.loadingView.setVisibility(View.GONE);
                center.contentView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
