/*
 * Main-thread message switch for the dial screen. Background work and dialogs post numbered
 * messages here. Each case updates NewDial's views, static state in NewDial, Data, AppState or
 * ServerListHandler, or forwards work to another handler. Cases 20 and 6 post messages 3 and 18 to
 * dial.handler, and several cases post runnables to dial.uiHandler, so the order of messages
 * decides what the user sees. The upgrade flow runs through 11 (offer), 2022 (download progress),
 * 2023 (install prompt) and 2024 (download failure); the upgrade callbacks in this package hold
 * this handler to reach the dial screen.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valnerio.androidzb.config.AppLogger;
import com.valnerio.androidzb.config.AppState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

class DialMainHandler extends Handler {

    /**
     * Dial screen whose views, fields and refresh methods most cases use.
     */
    final NewDial dial;

    DialMainHandler(NewDial dial) {
        this.dial = dial;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sends message 2 to the application-wide handler when the application instance
            // exists; any failure is only logged.
            case 3:
                try {
                    if (ApplicationBase.instance != null) {
                        ApplicationBase.instance.handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                dial.refreshBalance();
                break;

            case 11:
                // The server description uses "||" as a line separator: "a||b" is shown as two
                // lines.
                String desc = ServerListHandler.description.replace("||", "\n");
                // Confirm starts the download through UpgradeConfirmCallback; cancel goes to
                // UpgradeDeclineCallback.
                Tool.showOkCancelDialog(dial, "确   定", "取   消", desc, "升级提示", new UpgradeConfirmCallback(this),
                        new UpgradeDeclineCallback(this));
                break;

            case 20:
                dial.refreshContactList();
                // loadedOnce is static and set right after, so message 3 is sent only on the first
                // contact load in the process.
                if (!NewDial.loadedOnce) {
                    dial.handler.sendEmptyMessage(3);
                }

                NewDial.loadedOnce = true;
                break;

            case 2023:
                Tool.cancelProgressDialog();

                // While Data.isLoading is true the prompt is dropped, and the return also skips
                // super.handleMessage; msg.obj is kept in pendingUpgradeUrl for the install step.
                if (!Data.isLoading) {
                    dial.pendingUpgradeUrl = (String) msg.obj;

                    Tool.showOkCancelDialog(dial, "确   定", "取   消", "确定要安装最新版本的阿里通?",
                            "安装阿里通", new InstallConfirmCallback(this),
                            new UpgradeInstallCallback(this));
                } else {
                    return;
                }
                break;

            // Handles a call request result from Data.retVal and Data.resultMsg; the progress
            // dialog is closed whatever the result.
            case 0:
                Tool.cancelProgressDialog();

                // Return value "3" shows the attestation prompt and breaks at once, leaving the
                // pending call, input box and busy state as they were.
                if ("3".equals(Data.retVal)) {
                    PhoneAttestUI.attestMode = 0;
                    MoreTop.showAttestPrompt(dial, Data.resultMsg);
                    break;
                } else if ("0".equals(Data.retVal)) {
                    // A message containing "余额" is shown in the balance area; any other success
                    // message appears as a long toast.
                    if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1) {
                        dial.showBalance(Data.resultMsg);
                    } else {
                        Toast.makeText(dial, Data.resultMsg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    dial.showBalance("系统忙,请稍后再试.");
                }

                // A non-empty pending call is saved when the database is open and every list is
                // refreshed; the pending call, input box and busy state are then reset whatever
                // the result.
                final String currentCall = NewDial.pendingCall;
                if (currentCall != null && !"".equals(currentCall)) {
                    if (dial.data.database != null) {
                        dial.data.saveCallNumber(dial, currentCall);
                    }

                    dial.refreshBalance();
                    dial.refreshListView();
                    dial.refreshOldCallList();
                    dial.refreshContactList();

                    if (NewDial.requesting) {
                        NewDial.requesting = false;
                    }
                }

                NewDial.pendingCall = "";
                dial.inputBox.setText("");
                dial.setBusy(0, false);
                break;

            case 2024:
                Tool.cancelProgressDialog();

                if (!Data.isLoading) {
                    Tool.showOkDialog(dial, "升级文件下载失败,请确认网络正常和SD卡的状态正常.", null, new UpgradeFailedCallback(this));
                } else {
                    return;
                }
                break;

            // Like the success path of case 0, but it only updates the balance; other results are
            // ignored.
            case 4:
                if ("0".equals(Data.retVal)) {
                    if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1) {
                        dial.showBalance(Data.resultMsg);
                    }
                }
                break;

            case 9:
                // msg.obj must be non-null because toString is called on it; "1" marks a request
                // in progress, and any other value clears the flag.
                String state = msg.obj.toString();
                if (state != null && "1".equals(state)) {
                    NewDial.requesting = true;
                } else {
                    NewDial.requesting = false;
                }

                dial.updateCallState();
                break;

            case 10:
                // Starts from the stored balance, so a reply without a parsable amount leaves it
                // unchanged.
                String balance = Data.balance;
                String text = msg.obj.toString();

                AppLogger.log(dial.tag, "result +" + text);

                // The reply carries the balance after ':' and an optional amount awaiting activation
                if (text != null) {
                    try {
                        String bonusMarker = "待激活金额为";

                        // Example: "余额:12.50元待激活金额为3.00元" gives start at ':' and end at the first
                        // '元', so balance is "12.50元", with the '元' included because of end + 1.
                        int start = text.indexOf(":");
                        int end = text.indexOf("元");
                        if (start > -1 && end > start) {
                            balance = text.substring(start + 1, end + 1).toString();
                        }

                        // The tail after the first '元' is searched for the marker and the next
                        // '元'; for the example above, pendingAmount becomes "3.00元". An index
                        // error here is caught, leaving pendingAmount unchanged while balance
                        // keeps its parsed value.
                        if (end + 1 < text.length() - 1) {
                            String sub = text.substring(end + 1, text.length());
                            int bonusStart = sub.indexOf(bonusMarker);
                            int bonusEnd = sub.indexOf("元");
                            AppState.pendingAmount = sub.substring(bonusStart + bonusMarker.length(), bonusEnd + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An empty balance leaves the display and both stored copies unchanged.
                if (!"".equals(balance)) {
                    dial.balanceText.setText(balance);
                    Data.balance = balance;
                    AppState.balance = balance;
                    dial.balanceRow.setVisibility(View.VISIBLE);
                }

                try {
                    dial.contentPanel.setVisibility(View.VISIBLE);
                    dial.placeholderPanel.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Warn once when the account expires within 30 days
                String expiry = "";
                // A date is read only when "有效期是" begins exactly 8 characters before the first
                // '-', that is, the four-character marker followed by a four-digit year. The 10
                // characters from ed2 - 4 then form a yyyy-MM-dd string.
                int ed1 = text.indexOf("有效期是");
                int ed2 = text.indexOf("-");
                if (ed1 > -1 && ed2 > -1 && (ed2 - ed1) == 8) {
                    try {
                        expiry = text.substring(ed2 - 4, ed2 + 6);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        Date expiryDate = null;
                        try {
                            expiryDate = fmt.parse(expiry);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }

                        if (expiryDate != null) {
                            Date today = new Date();
                            calendar.setTime(expiryDate);

                            // Whole days left: the millisecond difference is divided by 1000 into
                            // seconds, then by 60, 60 and 24, truncating toward zero; for example,
                            // 2,592,000 seconds gives 30. A past date gives a negative number,
                            // which also counts as under 30.
                            int left = Integer.parseInt(
                                    new StringBuilder(String.valueOf(
                                            (calendar.getTime().getTime() - today.getTime()) / 1000L)).toString())
                                    / 60 / 60 / 24;
                            // A warning is shown only while expireFlag is "1"; setting it to "0"
                            // stops repeats, and suppressDialogs hides the dialog without
                            // restoring the flag.
                            if (left < 30 && "1".equals(dial.expireFlag)) {
                                dial.expireFlag = "0";
                                if (!ApplicationBase.suppressDialogs) {
                                    dial.showExpiryDialog(left);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 17:
                // A null payload is ignored; otherwise the new list replaces Contect.contactList,
                // and reloadContacts runs on the UI handler.
                if (msg.obj != null) {
                    Contect.contactList = (ArrayList) msg.obj;

                    Log.e("id", "=======newdial=====1439=====重新读取联系人了======size=" + Contect.contactList.size());

                    try {
                        dial.uiHandler.post(dial.reloadContacts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 18:
                // Message 1 goes to the application-wide handler; case 6 triggers this step after
                // merging the call log.
                try {
                    if (ApplicationBase.instance != null) {
                        ApplicationBase.instance.handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2022:
                // Download progress: msg.obj is the percentage string. While Data.isLoading is
                // true the update is dropped and super.handleMessage is skipped.
                if (Data.isLoading) {
                    return;
                }

                String pct = (String) msg.obj;
                Tool.showProgressDialog(dial, "已下载 " + pct + "%...", false);
                break;

            case 7:
                // Keeps only entries whose ItemIsFrom is "2"; walking backward keeps the unvisited
                // indices valid during removal. An entry without ItemIsFrom throws and is logged,
                // and the loop continues.
                if (NewDial.oldCallList != null) {
                    int count = NewDial.oldCallList.size();
                    if (count > 0) {
                        for (int i = count - 1; i >= 0; i--) {
                            try {
                                HashMap tmpItem = (HashMap) NewDial.oldCallList.get(i);

                                if (tmpItem != null && !"2".equals(tmpItem.get("ItemIsFrom").toString())) {
                                    NewDial.oldCallList.remove(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("----------listOldcall.remove-------817------e="
                                        + e.getMessage());
                            }
                        }

                        // Views are refreshed only when the list was non-empty before the purge.
                        dial.refreshOldCallList();
                        dial.refreshContactList();
                        dial.refreshEmptyState();
                        dial.refreshListView();
                    }
                }
                break;

            case 6:
                // msg.obj is a list of maps, each with an ItemIsFrom key.
                ArrayList oldcallResultList = (ArrayList) msg.obj;

                if (oldcallResultList != null) {
                    // The service sends the whole call log each time: its earlier entries (ItemIsFrom
                    // "2") give way, the app's own dialled numbers stay.
                    if (NewDial.oldCallList == null) {
                        NewDial.oldCallList = new ArrayList<>();
                    }
                    // Walking backward lets entries be removed without shifting the ones still to
                    // be checked.
                    for (int i = NewDial.oldCallList.size() - 1; i >= 0; i--) {
                        if ("2".equals(((HashMap) NewDial.oldCallList.get(i)).get("ItemIsFrom"))) {
                            NewDial.oldCallList.remove(i);
                        }
                    }

                    int total = oldcallResultList.size();
                    for (int i = 0; i < total; i++) {
                        HashMap entry = (HashMap) oldcallResultList.get(i);
                        // Null entries from the incoming list are skipped.
                        if (entry != null) {
                            NewDial.oldCallList.add(entry);
                        }
                    }

                    // The list view is refreshed only when it is on screen; the other lists are
                    // always refreshed.
                    if (dial.listView != null && dial.listView.isShown()) {
                        dial.refreshListView();
                    }

                    dial.refreshOldCallList();
                    dial.refreshContactList();
                    dial.refreshEmptyState();
                }

                // These steps run even when the payload is null: message 18 is sent, Flash.started
                // is cleared, and a broadcast with msgWhat 1 goes to the service action.
                dial.handler.sendEmptyMessage(18);
                Flash.started = false;

                Intent intent = new Intent("com.valnerio.androidzb.AlicallService");
                intent.putExtra("msgWhat", 1);
                ApplicationBase.instance.sendBroadcast(intent);
                break;

            case 21:
                try {
                    if (dial.oldCallAdapter != null) {
                        dial.oldCallAdapter.notifyDataSetChanged();
                    }
                    // contentReady is set before refreshAdapter is posted, so the runnable sees it
                    // as true.
                    NewDial.contentReady = true;
                    dial.uiHandler.post(dial.refreshAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("i", "=====1352=======new dail==eee==" + e.getMessage());
                }
                break;

            case 14:
                try {
                    dial.uiHandler.post(dial.refreshButtons);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 15:
                try {
                    dial.uiHandler.post(dial.refreshOldCalls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 16:
                // The names are stored statically for the showServerList runnable; a null payload
                // clears pendingNames and posts nothing.
                NewDial.pendingNames = (String[]) msg.obj;

                if (NewDial.pendingNames != null) {
                    try {
                        dial.uiHandler.post(dial.showServerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2:
                try {
                    dial.uiHandler.post(dial.reloadContacts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 13:
                // The call counter is incremented and persisted under "callstimes" in the
                // "zb_info" preferences; commit writes synchronously on this thread.
                dial.onCallRecorded();
                Data.callsTimes += 1;

                SharedPreferences sp = dial.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("callstimes", Data.callsTimes);
                editor.commit();
                break;

            case 22:
                // Unlike case 16, the names are passed directly instead of through a static field.
                String[] names = (String[]) msg.obj;
                if (names != null) {
                    dial.presentServerChoices(names);
                }
                break;

            case 1:
                dial.refreshBalance();
                dial.refreshEmptyState();
                break;

            case 8:
                dial.refreshOldCallList();
                dial.refreshContactList();
                break;
        }

        // Reached by every case except the early returns in 2023, 2024 and 2022.
        super.handleMessage(msg);
    }
}
