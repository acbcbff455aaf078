package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

// 短信列表中的消息接收处理
class SmsHandler extends Handler {

    final Newsmsmain activity;

    SmsHandler(Newsmsmain activity) {
        this.activity = activity;
    }

    /**
     * Touches views directly, so it must run on the UI thread. msg.what selects the action: 0
     * parses a full server list, 1 appends rows, 2 moves one conversation to the top, 3 merges
     * pushed messages, 4 reloads from the database, and 1000 marks the next message read.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:// 处理服务器返回的短信列表
                // When isStatusReply is set, the reply is not parsed; only the failure text and
                // the retry view are shown.
                if (activity.data.isStatusReply) {
                    try {
                        activity.loadingView.setVisibility(View.GONE);
                        activity.retryView.setVisibility(View.VISIBLE);
                        activity.tipText.setText("抱歉,列表获取失败");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // Parse errors are swallowed, and parsedRows then decides the branch. The
                        // columns used are [0] the id, [1] "number#date", [2] the text and [3] the
                        // flag, where "0" is unread.
                        activity.data.parseCallList(Data.resultMsg, "count",
                                "msg", "id", "replay", "content", "msgstat");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Declared outside the loop, so a row whose number fails to parse keeps the
                    // previous row's number.
                    String smsMobile = "";
                    if (Data.parsedRows != null) {
                        ArrayList<HashMap<String, String>> arrayChat = new ArrayList<HashMap<String, String>>();
                        // 从最后一条向前循环
                        int len = Data.parsedRows.length;
                        len -= 1;
                        // Walks the rows from last to first. Each number keeps one entry, and it
                        // is moved to the end of arrayChat; the reversed copy into smsList then
                        // puts the reply's first row on top.
                        for (int i = len; i >= 0; i--) {
                            boolean contactFlag = false;// 是否在通讯录中找到该号码
                            StringBuffer buffer = new StringBuffer();

                            String state = "";
                            // Starting unread count for this number: 1 for an unread row, 0
                            // otherwise.
                            if ("0".equals(Data.parsedRows[i][3])) {
                                state = "1";
                            } else {
                                state = "0";
                            }

                            try {
                                // For "N#YYYY-MM-DD hh:mm:ss" this gives number N and the text
                                // "MM月DD日 hh:mm". The day takes two characters after the last '-'
                                // and is trimmed, so a one-digit day followed by a space still
                                // works.
                                smsMobile = Data.parsedRows[i][1].substring(0,
                                        Data.parsedRows[i][1].indexOf("#"));
                                buffer.append(Data.parsedRows[i][1].substring(
                                        Data.parsedRows[i][1].indexOf("-") + 1,
                                        Data.parsedRows[i][1].lastIndexOf("-")));
                                buffer.append("月");
                                buffer.append(Data.parsedRows[i][1].substring(
                                        Data.parsedRows[i][1].lastIndexOf("-") + 1,
                                        Data.parsedRows[i][1].lastIndexOf("-") + 3)
                                        .trim());
                                buffer.append("日 ");
                                buffer.append(Data.parsedRows[i][1].substring(
                                        Data.parsedRows[i][1].indexOf(":") - 2,
                                        Data.parsedRows[i][1].indexOf(":") + 3));
                            } catch (Exception ex) {
                                // A malformed row leaves a partial or empty date, and smsMobile
                                // may still hold the previous number.
                                ex.printStackTrace();
                            }

                            String dateStr = buffer.toString();
                            // 对未读消息处理 根据号码处理
                            try {
                                // If this number already has an entry, its count carries over: +1
                                // for an unread row, unchanged otherwise. The old entry is removed
                                // so each number appears once, and the loop breaks right after
                                // because length was cached.
                                int length = arrayChat.size();
                                for (int j = 0; j < length; j++) {
                                    if (smsMobile.equals(arrayChat
                                            .get(j).get(Newsmsmain.itemKeys[1]))) {
                                        try {
                                            String countTxt = arrayChat
                                                    .get(j)
                                                    .get(Newsmsmain.itemKeys[4]);
                                            if (countTxt != null) {
                                                int count = Integer.parseInt(countTxt);
                                                if ("0".equals(Data.parsedRows[i][3])) {
                                                    state = ++count + "";
                                                } else {
                                                    state = count + "";
                                                }
                                            }
                                            arrayChat.remove(j);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                System.out
                                        .println("--smsmain-循环读未读个数出错---284--arrayChat.remove========="
                                                + "error=="
                                                + e.getMessage());
                            }
                            // 号码在通讯录中时使用联系人名称
                            if (Contect.contactList != null) {
                                int length = Contect.contactList.size();
                                for (int j = 0; j < length; j++) {
                                    // Only the first contact whose number matches exactly is used;
                                    // its name becomes the title.
                                    if (contactFlag) {
                                        break;
                                    }
                                    String contactName = ((HashMap) Contect.contactList.get(j)).get(Contect.contactKeys[0]).toString();
                                    if (smsMobile.equals(((HashMap) Contect.contactList.get(j)).get(Contect.contactKeys[1])
                                            .toString())) {
                                        // A new map is built for every row. itemKeys holds 0 the
                                        // title, 1 the number, 2 the text, 4 the unread count, 5
                                        // the raw flag, 6 the date and 8 the message id.
                                        activity.smsItem = new HashMap<String, String>();
                                        activity.smsItem.put(Newsmsmain.itemKeys[0], contactName);
                                        activity.smsItem.put(Newsmsmain.itemKeys[1], smsMobile);
                                        activity.smsItem.put(Newsmsmain.itemKeys[2], Data.parsedRows[i][2]);
                                        activity.smsItem.put(Newsmsmain.itemKeys[3], "");
                                        activity.smsItem.put(Newsmsmain.itemKeys[4], state);
                                        activity.smsItem.put(Newsmsmain.itemKeys[5], Data.parsedRows[i][3]);
                                        activity.smsItem.put(Newsmsmain.itemKeys[6], dateStr);
                                        activity.smsItem.put(Newsmsmain.itemKeys[7], Newsmstext.getItemTag());
                                        activity.smsItem.put(Newsmsmain.itemKeys[8], Data.parsedRows[i][0]);
                                        activity.smsItem.put(Newsmsmain.itemKeys[9], "1");

                                        arrayChat.add(activity.smsItem);
                                        // Rows from a full parse are also written to smsDbTool
                                        // when it exists; pushed messages in case 3 are not.
                                        if (activity.smsDbTool != null) {
                                            activity.smsDbTool.insertMessage(contactName,
                                                    smsMobile, Data.parsedRows[i][2], dateStr,
                                                    "0", Data.parsedRows[i][3], "2",
                                                    Data.userName, Data.parsedRows[i][0]);
                                        }
                                        contactFlag = true;
                                    }
                                }
                            }
                            // 号码不在通讯录中时直接显示号码
                            if (!contactFlag) {
                                activity.smsItem = new HashMap<String, String>();
                                activity.smsItem.put(Newsmsmain.itemKeys[0], smsMobile);
                                activity.smsItem.put(Newsmsmain.itemKeys[1], smsMobile);
                                activity.smsItem.put(Newsmsmain.itemKeys[2], Data.parsedRows[i][2]);
                                activity.smsItem.put(Newsmsmain.itemKeys[3], "");
                                activity.smsItem.put(Newsmsmain.itemKeys[4], state);
                                activity.smsItem.put(Newsmsmain.itemKeys[5], Data.parsedRows[i][3]);
                                activity.smsItem.put(Newsmsmain.itemKeys[6], dateStr);
                                activity.smsItem.put(Newsmsmain.itemKeys[7], Newsmstext.getItemTag());
                                activity.smsItem.put(Newsmsmain.itemKeys[8], Data.parsedRows[i][0]);
                                activity.smsItem.put(Newsmsmain.itemKeys[9], "1");
                                arrayChat.add(activity.smsItem);
                                if (activity.smsDbTool != null) {
                                    activity.smsDbTool.insertMessage(smsMobile, smsMobile,
                                            Data.parsedRows[i][2], dateStr, "0",
                                            Data.parsedRows[i][3], "2", Data.userName,
                                            Data.parsedRows[i][0]);
                                }
                            }
                            // 如果不是已读消息，请服务器将消息更新成已读

                            if ("0".equals(Data.parsedRows[i][3])) {
                                // Unread ids are queued here and sent one at a time through
                                // readNext().
                                activity.readIds.add(Data.parsedRows[i][0]);
                            }

                        }

                        // Called only after every row is scanned, so readIds is complete before
                        // marking starts.
                        activity.readNext();
                        // 把处理好的数据显示在UI界面上的list上
                        if (activity.smsList != null) {
                            // Cleared in place rather than replaced, because an existing adapter
                            // keeps a reference to this same list object.
                            activity.smsList.clear();
                        } else {
                            activity.smsList = new ArrayList<HashMap<String, String>>();
                        }
                        if (arrayChat != null) {
                            int length = arrayChat.size();
                            if (length > 0) {
                                // Reversed copy: the last entry in arrayChat becomes the first row
                                // shown.
                                for (int j = length - 1; j >= 0; j--) {
                                    activity.smsList.add(arrayChat.get(j));
                                }
                            }
                        }

                        // The adapter is created only once and shared by both list views; later
                        // replies only refill smsList.
                        if (activity.smsAdapter == null) {
                            activity.smsAdapter = new SmsListAdapter(activity, activity, activity.smsList,
                                    R.layout.list_newsms_css, Newsmsmain.itemKeys, activity.itemViewIds);
                            try {
                                if (activity.extraListView != null) {
                                    activity.extraListView.setAdapter(activity.smsAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (activity.smsListView != null) {
                                activity.smsListView.setAdapter(activity.smsAdapter);
                            }
                        }
                        activity.noSmsView.setVisibility(View.GONE);
                        activity.listLayout.setVisibility(View.VISIBLE);
                        activity.smsListView.setVisibility(View.VISIBLE);
                        // An empty result still hides noSmsView and shows the list layout;
                        // showSmsList() runs only when there are rows.
                        if (activity.smsList != null && activity.smsList.size() > 0) {
                            activity.showSmsList();
                        }

                    } else {
                        try {
                            activity.loadingView.setVisibility(View.GONE);
                            // totalRecords 0 means an empty inbox, shown without a retry option.
                            // Any other count is treated as a failed fetch.
                            if (Data.totalRecords == 0) {
                                activity.tipText.setText("您当前没有新短信");
                            } else {
                                activity.tipText.setText("抱歉,列表获取失败");
                                activity.retryView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;

            case 1:// 追加短信到列表
                // msg.obj must be a list of item maps, which is appended in reverse order. A null
                // or empty batch posts refreshRunnable to reload the whole list instead.
                ArrayList<HashMap<String, String>> arrayChat0 = (ArrayList<HashMap<String, String>>) msg.obj;
                if (arrayChat0 != null && arrayChat0.size() > 0) {
                    if (activity.smsList == null) {
                        activity.smsList = new ArrayList<HashMap<String, String>>();
                    }
                    for (int i = arrayChat0.size() - 1; i >= 0; i--) {
                        activity.smsList.add(arrayChat0.get(i));
                    }
                } else {// 没有数据时重新请求列表
                    try {
                        activity.uiHandler.post(activity.refreshRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (activity.smsList != null && activity.smsList.size() > 0) {
                    activity.noSmsView.setVisibility(View.GONE);
                    activity.listLayout.setVisibility(View.VISIBLE);
                    activity.smsListView.setVisibility(View.VISIBLE);
                }
                if (activity.smsList != null && activity.smsList.size() > 0) {
                    activity.showSmsList();
                }
                break;
            case 2:// 用一条短信替换同号码的条目并放到最前
                // Removes the first entry with the same number and inserts newItem at position 0.
                // With an empty number nothing is removed, but the item is still added on top.
                HashMap<String, String> newItem = (HashMap<String, String>) msg.obj;
                if (newItem != null && activity.smsList != null) {
                    String newMobile = newItem.get(Newsmsmain.itemKeys[1]).toString();
                    if (newMobile != null && !"".equals(newMobile)) {
                        int size = activity.smsList.size();
                        for (int i = 0; i < size; i++) {
                            String itemMobile = ((HashMap) activity.smsList.get(i)).get(Newsmsmain.itemKeys[1]).toString();
                            if (itemMobile != null && itemMobile.equals(newMobile)) {
                                try {
                                    // The break after removal is required: size was cached, so
                                    // continuing would index past the end.
                                    activity.smsList.remove(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    try {
                        if (activity.smsList != null) {
                            activity.smsList.add(0, newItem);
                        }
                        if (activity.smsAdapter != null) {
                            activity.smsAdapter.notifyDataSetChanged();
                        }
                        activity.noSmsView.setVisibility(View.GONE);
                        activity.listLayout.setVisibility(View.VISIBLE);
                        activity.smsListView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (activity.smsList != null && activity.smsList.size() > 0) {
                    activity.showSmsList();
                }
                break;
            case 3:// 处理从service推送过来的短信
                // Pushed messages are merged only when smsList already exists. Each map must carry
                // the smsid, numtime, content and state keys.
                ArrayList<HashMap<String, String>> arrayChat = (ArrayList<HashMap<String, String>>) msg.obj;
                if (arrayChat != null) {
                    Log.e("id", "===smsmain===从service发送过来的短信的==GetSms===="
                            + arrayChat + "   sms len=" + arrayChat.size());
                } else {
                    Log.e("id", "===smsmain===从service发送过来的短信的==GetSms==null==");
                }
                if (arrayChat != null && activity.smsList != null) {
                    int length = arrayChat.size();
                    length -= 1;

                    String smsMobile = "";
                    boolean contactFlag = false;
                    // Processed last to first with add(0), so the first pushed message ends up at
                    // the top.
                    for (int i = length; i >= 0; i--) {

                        HashMap<String, String> object = arrayChat.get(i);
                        String smsID = object.get("smsid").toString();
                        String dateStr = object.get("numtime").toString();
                        String contentStr = object.get("content").toString();
                        String stateFlag = object.get("state").toString();
                        // Only messages with state "0" are merged; all others are skipped.
                        if ("0".equals(stateFlag)) { // 只处理状态为0的短信
                            String state = "1"; // 未读数
                            StringBuffer sBuffer = new StringBuffer();
                            // Without a '#', the number stays as the previous message's and the
                            // date is left empty.
                            if (dateStr != null && !"".equals(dateStr)
                                    && dateStr.indexOf("#") > -1) {
                                smsMobile = dateStr.substring(0, dateStr
                                        .indexOf("#"));
                                sBuffer.append(dateStr.substring(dateStr
                                        .indexOf("-") + 1, dateStr
                                        .lastIndexOf("-")));
                                sBuffer.append("月");
                                sBuffer.append(dateStr.substring(
                                        dateStr.lastIndexOf("-") + 1, dateStr
                                                .lastIndexOf("-") + 3).trim());
                                sBuffer.append("日 ");
                                sBuffer.append(dateStr.substring(dateStr
                                        .indexOf(":") - 2, dateStr.indexOf(":") + 3));
                            }
                            dateStr = sBuffer.toString();

                            // 处理未读的消息数
                            boolean hasSmsID = false;// 该短信是否已在列表中
                            // An id already in the list skips this message entirely. Otherwise the
                            // first entry with the same number gives its count plus one (for
                            // example "2" becomes "3") and is removed so the new entry replaces
                            // it.
                            try {
                                int smsLen = activity.smsList.size();
                                for (int j = 0; j < smsLen; j++) {
                                    HashMap<String, String> hash = activity.smsList.get(j);
                                    if (hash != null) {
                                        String msmID = hash.get(Newsmsmain.itemKeys[8]).toString().trim();
                                        if (msmID != null && smsID != null
                                                && smsID.equals(msmID)) {
                                            hasSmsID = true;
                                            state = "1";
                                            break;
                                        }
                                        String smsCode = hash.get(Newsmsmain.itemKeys[1]).toString().trim();
                                        if (smsMobile.trim().equals(smsCode)) {
                                            try {
                                                String countTxt = hash.get(
                                                        Newsmsmain.itemKeys[4]).toString().trim();
                                                if (countTxt != null) {
                                                    int count = Integer.parseInt(countTxt);
                                                    if ("0".equals(stateFlag)) {
                                                        state = ++count + "";
                                                    } else {
                                                        state = count + "";
                                                    }
                                                }
                                                activity.smsList.remove(j);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("id", "--smsmain-循环读未读个数出错---667--handler=========error=="
                                        + e.getMessage());
                                e.printStackTrace();
                            }
                            // Duplicate ids add nothing. New messages are inserted at the top,
                            // with the contact name if one matches.
                            if (!hasSmsID) {
                                if (Contect.contactList != null) {// 通讯录的逻辑块
                                    int leng = Contect.contactList.size();
                                    contactFlag = false;
                                    for (int j = 0; j < leng; j++) {
                                        if (contactFlag) {
                                            break;
                                        }
                                        String contactName = ((HashMap) Contect.contactList.get(j)).get(Contect.contactKeys[0])
                                                .toString();
                                        if (smsMobile.equals(((HashMap) Contect.contactList.get(j)).get(
                                                Contect.contactKeys[1]).toString())) {
                                            activity.smsItem = new HashMap<String, String>();
                                            activity.smsItem.put(Newsmsmain.itemKeys[0], contactName);
                                            activity.smsItem.put(Newsmsmain.itemKeys[1], smsMobile);
                                            activity.smsItem.put(Newsmsmain.itemKeys[2], contentStr);
                                            activity.smsItem.put(Newsmsmain.itemKeys[3], "");
                                            activity.smsItem.put(Newsmsmain.itemKeys[4], state);
                                            activity.smsItem.put(Newsmsmain.itemKeys[5], stateFlag);
                                            activity.smsItem.put(Newsmsmain.itemKeys[6], dateStr);
                                            activity.smsItem.put(Newsmsmain.itemKeys[7], Newsmstext.getItemTag());
                                            activity.smsItem.put(Newsmsmain.itemKeys[8], smsID);
                                            activity.smsItem.put(Newsmsmain.itemKeys[9], "1");
                                            try {
                                                activity.smsList.add(0, activity.smsItem);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            contactFlag = true;
                                        }
                                    }
                                }
                                if (!contactFlag) {
                                    activity.smsItem = new HashMap<String, String>();
                                    activity.smsItem.put(Newsmsmain.itemKeys[0], smsMobile);
                                    activity.smsItem.put(Newsmsmain.itemKeys[1], smsMobile);
                                    activity.smsItem.put(Newsmsmain.itemKeys[2], contentStr);
                                    activity.smsItem.put(Newsmsmain.itemKeys[3], "");
                                    activity.smsItem.put(Newsmsmain.itemKeys[4], state);
                                    activity.smsItem.put(Newsmsmain.itemKeys[5], stateFlag);
                                    activity.smsItem.put(Newsmsmain.itemKeys[6], dateStr);
                                    activity.smsItem.put(Newsmsmain.itemKeys[7], Newsmstext.getItemTag());
                                    activity.smsItem.put(Newsmsmain.itemKeys[8], smsID);
                                    activity.smsItem.put(Newsmsmain.itemKeys[9], "1");
                                    try {
                                        activity.smsList.add(0, activity.smsItem);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is notified once after all merges instead of once per message.
                    try {
                        if (activity.smsAdapter != null) {
                            activity.smsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 4:// 检查数据库中的短信变化和未读短信
                try {
                    // Passes smsHandler with 1, the code of the append case, before loading this
                    // user's messages. A failure, including a missing smsDbTool, is only printed.
                    activity.smsDbTool.setHandler(activity.smsHandler, 1);
                    activity.smsDbTool.loadUserMessages(Data.userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1000:// 逐条标记已读
                // Each 1000 message continues the readNext() chain that starts after a full list
                // parse.
                activity.readNext();
                break;
            default:
                break;
        }
    }

}
