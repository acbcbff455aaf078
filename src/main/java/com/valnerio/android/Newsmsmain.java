package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;
import com.valnerio.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

//短信列表(主界面第2页)
public class Newsmsmain extends BaseActivity {

    /**
     * Row keys: name, phone, content, ""/"ALT", unread count, statusread, date, item tag, msgid,
     * statussend.
     */
    public static String[] itemKeys = {"ItemName", "ItemPhone", "ItemContent", "ItemAlt",
            "ItemShowNums", "ItemStatusRead", "ItemDate", "ItemTag", "ItemMsgId", "ItemStatusSend"};

    /**
     * Holds seven ids, in the order of the first seven itemKeys. ItemTag, ItemMsgId and
     * ItemStatusSend have no view here.
     */
    public int[] itemViewIds = {R.id.newsms_name, R.id.newsms_phone, R.id.newsms_content,
            R.id.newsms_alt, R.id.newsms_nums, R.id.newsms_read, R.id.newsms_date};

    public Data data;
    public SmsHandler smsHandler;
    public Handler uiHandler;
    public Runnable refreshRunnable;
    public ArrayList<HashMap<String, String>> smsList = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> smsItem;
    public SmsListAdapter smsAdapter;
    public ListView smsListView, extraListView;
    public View loadingView, retryView, noSmsView, listLayout;
    public TextView tipText;
    public NewSmsStore smsDbTool;
    /** Unread message ids waiting for readmsgreceive.asp, sent one after another. */
    final ArrayList<String> readIds = new ArrayList<String>();
    private BroadcastReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newsmsmain);
        data = new Data();
        smsHandler = new SmsHandler(this);
        uiHandler = new Handler();
        refreshRunnable = new RefreshRunnable(this);
        smsDbTool = new NewSmsStore();
        smsDbTool.openDatabase(this);

        loadingView = findViewById(R.id.newsms_loading);
        retryView = findViewById(R.id.newsms_retry);
        noSmsView = findViewById(R.id.newsms_none);
        listLayout = findViewById(R.id.newsms_listlayout);
        tipText = (TextView) findViewById(R.id.newsms_tip);
        smsListView = (ListView) findViewById(R.id.newsms_list);
        smsListView.setOnItemClickListener(new SmsItemClickListener(this));
        smsListView.setOnItemLongClickListener(new SmsItemLongClickListener(this));
        findViewById(R.id.newsms_new).setOnClickListener(new NewSmsClickListener(this));
        findViewById(R.id.newsms_group).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tool.launchActivity(Newsmsmain.this, ChatingNewSmsUI.class);
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                retryView.setVisibility(View.GONE);
                uiHandler.post(new LoadSmsListRunnable(Newsmsmain.this));
            }
        });

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with tag 3 are forwarded; their "smsList" extra goes to
                // smsHandler as message 3.
                if (intent.getIntExtra("tag", 0) == 3) {
                    Message msg = smsHandler.obtainMessage(3, intent.getSerializableExtra("smsList"));
                    smsHandler.sendMessage(msg);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.valnerio.androidzb.Newsmsmain");
        // The registerReceiver overload that takes flags exists from API 26. Older versions
        // register without flags.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsReceiver, filter);
        }
        uiHandler.postDelayed(new TipRunnable(this), 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Data.userName == null || "".equals(Data.userName)) {
            Data.loadPreferences(this);
        }
        // 先显示本地缓存,缓存为空时再向服务器请求
        smsList.clear();
        smsHandler.sendEmptyMessage(4);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is ignored so
        // onDestroy still completes.
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void showSmsList() {
        // The adapter is created once over smsList; later calls only notify, since the same list
        // object is refilled.
        if (smsAdapter == null) {
            smsAdapter = new SmsListAdapter(this, this, smsList, R.layout.list_newsms_css, itemKeys, itemViewIds);
            smsListView.setAdapter(smsAdapter);
        }
        smsAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        noSmsView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        smsListView.setVisibility(View.VISIBLE);
    }

    /** Shows the loading state and asks the server for the list again. */
    public void refresh() {
        // While reloading, the list is hidden and the no-SMS view is shown with an empty tip.
        listLayout.setVisibility(View.GONE);
        noSmsView.setVisibility(View.VISIBLE);
        tipText.setText("");
        loadSmsList();
    }

    public void loadSmsList() {
        loadingView.setVisibility(View.VISIBLE);
        Data.parsedRows = null;
        // Both requests use the one Data instance, so isRawReply is set before each: true for the
        // list and false for read receipts.
        data.isRawReply = true;
        data.startRequest(this, smsHandler, "/newinface/msgreceive.asp?username=" + Data.userName
                + "&pwd=" + Data.md5Hex("MSG_LIST_SALT_PLACEHOLDER" + Data.userName + Data.passWord)
                + "&pagtotal=16&pags=1", 0);
    }

    /** Sends readmsgreceive.asp for the next queued id; the reply (tag 1000) sends the one after. */
    void readNext() {
        if (readIds.isEmpty()) {
            return;
        }
        // Ids are taken from the head, so receipts go out in the order they were queued.
        String id = readIds.remove(0);
        data.isRawReply = false;
        data.startRequest(this, smsHandler, "/newinface/readmsgreceive.asp?username="
                + Data.userName + "&pwd="
                + Data.md5Hex("<READ_SALT>" + Data.userName + Data.passWord).toLowerCase()
                + "&id=" + id, 1000);
    }

    /** Opens the conversation with the row's number. */
    public void onSmsClick(View view, int position) {
        // Ignores positions outside smsList, for example a click arriving after the list was
        // cleared.
        if (position < 0 || position >= smsList.size()) {
            return;
        }
        HashMap<String, String> item = smsList.get(position);
        // The unread count is reset locally as soon as the conversation is opened.
        item.put(itemKeys[4], "0");
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("name", item.get(itemKeys[0]));
        extras.put("phone", item.get(itemKeys[1]));
        Tool.startActivityWithExtras(this, Newsmstext.class, extras, false);
    }

    /** Asks, then deletes the whole conversation with the row's number. */
    public void onSmsLongClick(View view, final int position) {
        if (position < 0 || position >= smsList.size()) {
            return;
        }
        final HashMap<String, String> item = smsList.get(position);
        Tool.showOkCancelDialog(this, "删  除", "取  消", "确定删除与" + item.get(itemKeys[0]) + "的全部短信?", null,
                new Callback() {
                    public void onResult(int which, Object obj) {
                        smsDbTool.deleteConversation(Data.userName, item.get(itemKeys[1]));
                        // Removal is by object, so it stays correct even if positions shifted
                        // while the dialog was open.
                        smsList.remove(item);
                        if (smsAdapter != null) {
                            smsAdapter.notifyDataSetChanged();
                        }
                        // When the last conversation is deleted, the list is swapped for the empty
                        // view and its tip.
                        if (smsList.isEmpty()) {
                            listLayout.setVisibility(View.GONE);
                            noSmsView.setVisibility(View.VISIBLE);
                            tipText.setText("您当前没有新短信");
                        }
                    }
                }, null);
    }
}
