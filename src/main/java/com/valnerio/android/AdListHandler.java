/*
 * Handles message 3 on the main thread: it turns a fetched array of ad rows into maps in the
 * shared center's ad list. If no row matched the center's current ad, it puts that ad at the
 * front. It then shows the list and swaps the loading view for the content view. Rows are walked
 * last to first and each is inserted at index 0, so they keep their array order ahead of entries
 * already in the list. All state lives in the center's fields: adItem, adList, adId and the views.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

class AdListHandler extends Handler {

    /**
     * Ad screen whose list, current-ad fields, store and views this handler reads and writes; the
     * handler keeps no state of its own.
     */
    final AlcAdCenter center;

    AdListHandler(AlcAdCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stays false unless some fetched row's second column equals center.adId.
        boolean currentAdFetched = false;
        int i;
        String[][] rows;
        switch (msg.what) {
            case 3:
                currentAdFetched = false;

                rows = (String[][]) msg.obj;

                // Each row must have at least six columns, mapped by position to AD_KEYS[0]
                // through AD_KEYS[5]; a null rows array or null adList adds nothing.
                if (rows != null && center.adList != null) {
                    // Walking backward while inserting at 0 keeps order: rows A, B, C end up as A,
                    // B, C at the head of the list.
                    for (i = rows.length - 1; i >= 0; i--) {
                        // A fresh map is assigned to center.adItem each time, so after the loop
                        // adItem refers to the first row's map.
                        center.adItem = new HashMap<>();
                        center.adItem.put(AlcAdCenter.AD_KEYS[0], rows[i][0]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[1], rows[i][1]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[2], rows[i][2]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[3], rows[i][3]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[4], rows[i][4]);
                        center.adItem.put(AlcAdCenter.AD_KEYS[5], rows[i][5]);

                        try {
                            center.adList.add(0, center.adItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A null or empty id never counts as a match.
                        if (rows[i][1] != null && !"".equals(rows[i][1])) {
                            if (rows[i][1].equals(center.adId)) {
                                currentAdFetched = true;
                            }
                        }
                    }
                } else {
                    currentAdFetched = false;
                }

                // The current ad is put in front only when no fetched row carried its id, and it is
                // stored only then.
                if (!currentAdFetched) {
                    // Nothing is added when the center has no current ad id.
                    if (center.adId != null && !"".equals(center.adId)) {
                        center.adItem = new HashMap<>();
                        center.adItem.put(AlcAdCenter.AD_KEYS[0], center.adTime);
                        center.adItem.put(AlcAdCenter.AD_KEYS[1], center.adId);
                        center.adItem.put(AlcAdCenter.AD_KEYS[2], center.adState);
                        center.adItem.put(AlcAdCenter.AD_KEYS[3], center.adTitle);
                        center.adItem.put(AlcAdCenter.AD_KEYS[4], center.adContent);
                        center.adItem.put(AlcAdCenter.AD_KEYS[5], center.adUrl);

                        try {
                            // A null adList makes add throw; the exception is only logged, so the
                            // store insert and view updates below still run.
                            center.adList.add(0, center.adItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (center.adStore != null) {
                            center.adStore.insertAd(center.adTime, center.adId, center.adState,
                                                          center.adTitle, center.adContent, center.adUrl);
                        }
                    }
                }

                // The list view is shown only when the list has entries; otherwise its visibility
                // is left as it was.
                if (center.adList != null && center.adList.size() > 0) {
                    center.adListView.setVisibility(View.VISIBLE);
                    center.refreshAds();
                }

                // Runs for every message 3, even when there is nothing to show.
                center.loadingView.setVisibility(View.GONE);
                center.contentView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
