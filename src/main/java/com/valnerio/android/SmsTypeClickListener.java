/*
 * Handles a pick in the category popup. It maps the picked position to a server type code and a
 * title, closes the popup, reloads page 1 for that type and refreshes the list adapter.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类
 */
class SmsTypeClickListener implements AdapterView.OnItemClickListener {

    final Newsmsjingdian activity;

    SmsTypeClickListener(Newsmsjingdian activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Codes do not follow positions: position 1 sends "1", position 2 sends "0", and so on,
        // while position 0 sends an empty type for all messages. Any other position keeps the old
        // type and title but still reloads.
        if (position == 0) {
            activity.smsType = "";// 全部
            activity.typeTitle.setText("全部短信");
        } else if (position == 1) {
            activity.smsType = "1";// 爱情短信
            activity.typeTitle.setText("爱情短信");
        } else if (position == 2) {
            activity.smsType = "0";// 搞笑短信
            activity.typeTitle.setText("搞笑短信");
        } else if (position == 3) {
            activity.smsType = "2";// 节日短信
            activity.typeTitle.setText("节日短信");
        } else if (position == 4) {
            activity.smsType = "3";// 祝福短信
            activity.typeTitle.setText("祝福短信");
        } else if (position == 5) {
            activity.smsType = "4";// 整人短信
            activity.typeTitle.setText("整人短信");
        } else if (position == 6) {
            activity.smsType = "5";// 经典短信
            activity.typeTitle.setText("经典短信");
        }
        if (activity.typePopup != null) {
            activity.typePopup.dismiss();
        }
        // 重新找数据---从服务器上获取
        activity.loadPage(1);
        if (activity.smsAdapter != null) {
            activity.smsAdapter.notifyDataSetChanged();
        }
    }
}
