package com.valnerio.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.valnerio.callback.Callback;

/**
 * "确定" of the install prompt after an upgrade download: opens the package installer on the
 * downloaded apk (path from the handler's screen).
 */
class InstallConfirmCallback implements Callback {
    final Context context;
    final String path;

    InstallConfirmCallback(MoreTopHandler handler) {
        // Each constructor reads the path when the callback is built; a path set later is not
        // seen.
        this(handler.activity, handler.activity.apkPath);
    }

    InstallConfirmCallback(DialMainHandler handler) {
        this(handler.dial, handler.dial.pendingUpgradeUrl);
    }

    InstallConfirmCallback(MainHandler handler) {
        this(handler.app, handler.app.upgradeApkPath);
    }

    private InstallConfirmCallback(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onResult(int which, Object obj) {
        // 1 is the confirm choice; a null path makes this do nothing.
        if (which == 1 && path != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // NEW_TASK lets a context that may not be an activity start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
