package com.valnerio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

//选择联系人发短信: 手机号码联系人,可多选、全选、按字母索引
public class ChatingNewSmsUI extends BaseActivity {

    /** name, number, pinyin, "", index letter, state ("1" chosen); an empty name marks a letter row. */
    public String[] columnKeys = {"NAME", "NUMBER", "PINYIN", "CHECK", "LETTER", "STATE"};
    public int[] viewIds = {R.id.chat_name, R.id.chat_number, R.id.chat_pinyin, R.id.chat_check,
            R.id.chat_letter, R.id.chat_state};
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public ArrayList contactList = new ArrayList();
    public ContactListAdapter contactAdapter;
    public HashMap<String, String> contactMap;
    public boolean allChecked, selectAllChanged;
    public int letterHeight, scrollPosition;
    public View headerView, letterOverlay, scrollIndicator, indexBar;
    public TextView letterHint;
    public float touchX, touchY;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatingnewsms);
        listView = (ListView) findViewById(R.id.chat_list);
        headerView = LayoutInflater.from(this).inflate(R.layout.chatingnewsms_header, null);
        headerView.findViewById(R.id.chat_select_all).setOnClickListener(new ChatSmsSelectListener(this));
        // Added before setAdapter, as older Android requires; the header takes position 0, so list
        // positions run one ahead of contactList.
        listView.addHeaderView(headerView);
        findViewById(R.id.chat_send).setOnClickListener(new SmsSelectedSendListener(this));
        findViewById(R.id.chat_back).setOnClickListener(new ChatBackClickListener(this));
        letterOverlay = findViewById(R.id.chat_letter_overlay);
        letterHint = (TextView) findViewById(R.id.chat_letter_hint);
        scrollIndicator = findViewById(R.id.chat_index_layout);
        indexBar = new LetterIndexView(this, this);
        ((FrameLayout) scrollIndicator).addView(indexBar);
        scrollIndicator.setOnTouchListener(new ContactIndexTouchListener(this));

        // Filled before the adapter is made, and always refilled in place, so the adapter keeps
        // the same list.
        loadContacts();
        contactAdapter = new ContactListAdapter(this, this, contactList, R.layout.chatingnewsms_item, columnKeys, viewIds);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        if (Contect.contactMaps == null || Contect.contactMaps.isEmpty()) {
            // Compose has not loaded them yet: the contacts saved in the app's table, as it reads them.
            ContactDbHelper helper = new ContactDbHelper();
            helper.openDatabase(this);
            // Created on the main thread, so the reload below runs there.
            helper.setHandler(new Handler() {
                public void handleMessage(Message msg) {
                    // Replaces the shared static list that other screens read too.
                    Contect.contactMaps = (ArrayList) msg.obj;
                    loadContacts();
                    contactAdapter.notifyDataSetChanged();
                }
            }, 1);
            helper.loadAllUsers();
        }
    }

    /** Mobile numbers of the phone's contacts, sorted by initial, with a letter row before each group. */
    void loadContacts() {
        ArrayList rows = new ArrayList();
        ArrayList source = Contect.contactMaps;
        PinyinUtil pinyin = new PinyinUtil();
        ArrayList<String> seen = new ArrayList<String>();
        for (int i = 0; source != null && i < source.size(); i++) {
            HashMap contact = (HashMap) source.get(i);
            Object nameValue = contact.get(Contect.contactKeys[0]);
            Object numberValue = contact.get(Contect.contactKeys[1]);
            String name = nameValue == null ? "" : nameValue.toString();
            String number = "";
            // The first mobile number among the "|"-separated parts wins: "x|m1|m2" gives m1 when
            // x is not mobile.
            for (String part : Data.stripCountryCode(numberValue == null ? "" : numberValue.toString()).split("\\|")) {
                part = part.trim();
                if ("".equals(number) && Tool.isMobileNumber(part)) {
                    number = part;
                }
            }
            // Contacts without a mobile number are dropped; a number already seen keeps its first
            // contact.
            if ("".equals(number) || seen.contains(number)) {
                continue;
            }
            seen.add(number);
            // A nameless contact is listed under its number, so contact rows never have an empty
            // name.
            if ("".equals(name)) {
                name = number;
            }
            String initial;
            try {
                initial = pinyin.toPinyin(name, "\n");
            } catch (Exception e) {
                initial = "#";
            }
            // First letter, upper-cased: "zhang" gives "Z"; empty, failed or non-letter results go
            // under "#".
            String letter = initial == null || initial.length() == 0 ? "#" : initial.substring(0, 1).toUpperCase();
            if (letter.charAt(0) < 'A' || letter.charAt(0) > 'Z') {
                letter = "#";
            }
            HashMap<String, String> row = new HashMap<String, String>();
            row.put(columnKeys[0], name);
            row.put(columnKeys[1], number);
            row.put(columnKeys[2], initial);
            row.put(columnKeys[3], "");
            row.put(columnKeys[4], letter);
            row.put(columnKeys[5], "0");
            rows.add(row);
        }
        // The grouping below assumes rows with the same letter are adjacent after this sort.
        Collections.sort(rows, new ContactPinyinComparator(this));
        contactList.clear();
        String last = null;
        for (int i = 0; i < rows.size(); i++) {
            String letter = (String) ((HashMap) rows.get(i)).get(columnKeys[4]);
            // A letter row goes in whenever the letter changes: A, A, B gives [A] a a [B] b.
            if (!letter.equals(last)) {
                HashMap<String, String> title = new HashMap<String, String>();
                title.put(columnKeys[0], "");
                title.put(columnKeys[1], "");
                title.put(columnKeys[2], "");
                title.put(columnKeys[3], "");
                title.put(columnKeys[4], letter);
                title.put(columnKeys[5], "0");
                contactList.add(title);
                last = letter;
            }
            contactList.add(rows.get(i));
        }
    }

    /** Index in contactList of the letter row for this letter, or -1. */
    static int findLetterPosition(ChatingNewSmsUI ui, String letter) {
        // Linear scan; the index is in contactList, one less than the ListView position; -1 when
        // no contact has the letter.
        for (int i = 0; i < ui.contactList.size(); i++) {
            HashMap row = (HashMap) ui.contactList.get(i);
            if ("".equals(row.get(ui.columnKeys[0])) && letter.equals(row.get(ui.columnKeys[4]))) {
                return i;
            }
        }
        return -1;
    }
}
