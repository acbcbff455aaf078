/*
 * Confirm action of the upgrade offer: it shows a progress dialog, then starts an
 * ApkDownloadThread for ServerListHandler.downloadUrl, which reports back through dial.handler.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpgradeConfirmCallback implements Callback {

    final DialMainHandler parent;

    UpgradeConfirmCallback(DialMainHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, Object tag) {
        Tool.showProgressDialog(parent.dial, "正在下载更新,请稍候...", true);
        ApkDownloadThread thread = new ApkDownloadThread(parent.dial, ServerListHandler.downloadUrl, parent.dial.handler);
        thread.start();
    }
}
