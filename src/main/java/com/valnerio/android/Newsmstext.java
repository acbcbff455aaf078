package com.valnerio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.androidzb.view.BaseActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//短信会话: 与一个号码的往来短信,以及向一个或多个号码发送
public class Newsmstext extends BaseActivity {

    private static final String ITEM_TAG = "Newsmstext";

    /** The tag each inbox row carries under Newsmsmain.itemKeys[7]. */
    public static String getItemTag() {
        return ITEM_TAG;
    }

    /**
     * Returns the same value as getItemTag.
     */
    public static String getItemExtra() {
        return ITEM_TAG;
    }

    String[] names;
    String[] phones;
    NewSmsStore smsStore;
    Data data;
    final ArrayList<ContactEntry> messages = new ArrayList<ContactEntry>();
    ConversationAdapter adapter;
    ListView listView;
    EditText inputEdit;
    TextView titleText;
    /** Pending sends: {phone, msgid, content}, sent one after another. */
    final ArrayList<String[]> sendQueue = new ArrayList<String[]>();
    String[] sending;

    final Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // what 0 comes from smsStore (registered in onCreate with code 0); what 1 is the
            // msgsend.asp reply.
            switch (msg.what) {
                case 0:// 本地会话记录
                    messages.clear();
                    if (msg.obj != null) {
                        messages.addAll((ArrayList<ContactEntry>) msg.obj);
                    }
                    adapter.notifyDataSetChanged();
                    // Selecting position size() scrolls to the newest message.
                    listView.setSelection(messages.size());
                    break;
                case 1:// 发送结果
                    // A retVal of "0" counts as sent. Anything else marks the row failed.
                    onSent("0".equals(Data.retVal));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newsmstext);
        if (Data.userName == null || "".equals(Data.userName)) {
            Data.loadPreferences(this);
        }
        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String msg = getIntent().getStringExtra("msg");
        // Splitting without -1 drops trailing empty numbers: "1,2," gives 2 numbers.
        phones = phone == null || "".equals(phone) ? new String[0] : phone.split(",");
        // Splitting with -1 keeps empty names, so "A,,B" gives 3 entries whose indexes line up
        // with phones.
        names = name == null ? new String[0] : name.split(",", -1);

        data = new Data();
        smsStore = new NewSmsStore();
        smsStore.openDatabase(this);
        smsStore.setHandler(handler, 0);

        titleText = (TextView) findViewById(R.id.smstext_title);
        titleText.setText(name == null || "".equals(name) ? (phone == null ? "" : phone) : name);
        listView = (ListView) findViewById(R.id.smstext_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.smstext_input);
        findViewById(R.id.smstext_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.smstext_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = inputEdit.getText().toString().trim();
                if ("".equals(text)) {
                    Toast.makeText(Newsmstext.this, "请输入短信内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phones.length == 0) {
                    Toast.makeText(Newsmstext.this, "短信接收号码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                inputEdit.setText("");
                send(text);
            }
        });
        loadConversation();
        // With istoCreate "1", the passed msg is sent right away, after the thread is loaded.
        if ("1".equals(getIntent().getStringExtra("istoCreate")) && msg != null && !"".equals(msg)) {
            send(msg);
        }
    }

    /** A single number shows its stored thread; a list of numbers shows what is sent now. */
    void loadConversation() {
        // With several numbers, messages holds only the rows that send() adds during this session.
        if (phones.length == 1) {
            smsStore.loadPhoneMessages(Data.userName, phones[0]);
        }
    }

    String nameAt(int i) {
        if (i < names.length && names[i] != null && !"".equals(names[i])) {
            return names[i];
        }
        // When names is shorter than phones, or a name is empty, the number is shown instead.
        return phones[i];
    }

    /** Stores one outgoing row per number ("0" until the server accepts it) and queues the sends. */
    void send(String content) {
        String time = new SimpleDateFormat("M月d日 HH:mm").format(new Date());
        for (int i = 0; i < phones.length; i++) {
            // The index keeps ids distinct among the numbers of one send, for example s<millis>_0
            // and s<millis>_1.
            String msgId = "s" + System.currentTimeMillis() + "_" + i;
            // The row is stored with send status "0" and only becomes "1" in onSent.
            smsStore.insertMessage(nameAt(i), phones[i], content, time, "0", "1", "0", Data.userName, msgId);
            // With a single number the new row comes from the stored thread, which
            // loadConversation reloads below.
            if (phones.length > 1) {
                messages.add(new ContactEntry("0", time, content, R.layout.sms_out_css, msgId, phones[i], "1"));
            }
            sendQueue.add(new String[]{phones[i], msgId, content});
        }
        loadConversation();
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size());
        // A new send chain starts only when idle; otherwise the running chain picks up the queued
        // items.
        if (sending == null) {
            sendNext();
        }
    }

    void sendNext() {
        if (sendQueue.isEmpty()) {
            sending = null;
            return;
        }
        sending = sendQueue.remove(0);
        String content = sending[2];
        try {
            // The content is URL-encoded as UTF-8 because it goes into the query string.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
        }
        data.isRawReply = false;
        data.startRequest(this, handler, "/newinface/msgsend.asp?username=" + Data.userName + "&pwd="
                + Data.md5Hex("SALT_PLACEHOLDER" + Data.userName + Data.passWord)
                + "&mobile=" + sending[0] + "&content=" + content, 1);
    }

    /** Records the send status ("1" sent, "0" failed) of the current row, then sends the next. */
    void onSent(boolean ok) {
        // A reply that arrives with nothing in flight is ignored.
        if (sending == null) {
            return;
        }
        smsStore.updateSendStatus(sending[1], ok ? "1" : "0");
        for (int i = 0; i < messages.size(); i++) {
            ContactEntry entry = messages.get(i);
            // The adapter reads a row's msgId through getSortKey and its send status through
            // getName, so both are matched the same way here.
            if (sending[1].equals(entry.getSortKey())) {
                entry.setName(ok ? "1" : "0");
            }
        }
        adapter.notifyDataSetChanged();
        if (!ok) {
            Toast.makeText(this, Data.resultMsg, Toast.LENGTH_SHORT).show();
        }
        // The queue continues even after a failure, so one bad number does not block the rest.
        sendNext();
    }

    /** Rows: incoming (sms_in_css) and outgoing (sms_out_css) messages of the thread. */
    class ConversationAdapter extends BaseAdapter {
        public int getCount() {
            return messages.size();
        }

        public Object getItem(int position) {
            return messages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Incoming and outgoing rows use different layouts. Two view types keep a recycled
            // view on the layout it was inflated with.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getKind() == R.layout.sms_in_css ? 0 : 1;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ContactEntry entry = messages.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(Newsmstext.this).inflate(entry.getKind(), null, false);
            }
            ((TextView) convertView.findViewById(R.id.sms_time)).setText(entry.getNumber());
            ((TextView) convertView.findViewById(R.id.sms_content)).setText(entry.getLabel());
            TextView status = (TextView) convertView.findViewById(R.id.sms_status);
            // The view is null for layouts without sms_status, and then no status is shown.
            if (status != null) {
                // The row shows "" when sent, "发送中..." while current or queued, and "发送失败"
                // otherwise.
                String text = "1".equals(entry.getName()) ? "" : "发送失败";
                if (sending != null && entry.getSortKey().equals(sending[1])) {
                    text = "发送中...";
                }
                for (String[] queued : sendQueue) {
                    if (queued[1].equals(entry.getSortKey())) {
                        text = "发送中...";
                    }
                }
                status.setText(text);
            }
            return convertView;
        }
    }
}
