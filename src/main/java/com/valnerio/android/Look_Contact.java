/*
 * Shows one contact or call-log entry: its name as the title and its phone numbers in a PhoneList
 * and a Log_List. The numbers come from a "|"-separated string that splitNumbers splits. An edit
 * button is shown when the entry is already a contact and an add button when it is not. A receiver
 * for the "com.valnerio.Look_Contact" action is registered in onCreate and unregistered in finish.
 * applyContactInfo and applyLogInfo refresh the screen from string arrays. The static instance and
 * contactId let other code reach the open screen.
 */
package com.valnerio.android;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.callback.Callback;
import com.valnerio.androidzb.view.BaseActivity;
import com.valnerio.control.Log_List;
import com.valnerio.control.PhoneList;

import java.util.ArrayList;

public class Look_Contact extends BaseActivity {
    private TextView titleView;
    private PhoneList phoneList;
    private Log_List logList;
    private TextView sendBackView;
    private ImageButton editButton;
    private ImageButton addButton;
    /**
     * Numbers for the shown entry, built by splitNumbers; the same list feeds both phoneList and
     * logList.
     */
    private ArrayList phoneNumbers;

    public ListView listView = null;
    ArrayList listItems = null;

    private ImageView logUpImage;
    private ImageView logDownImage;

    String callNumber;
    /**
     * Index passed by the caller in the "position" extra; -1 when absent.
     */
    int position = -1;
    String contactPhone = "";
    String contactName = "";
    /**
     * Static so other code can read which contact is open. applyContactInfo replaces contactId,
     * while lastContactId keeps the id this screen opened with.
     */
    public static String contactId = "";
    public static String lastContactId = "";
    /**
     * Points at the most recently created instance, set in onCreate.
     */
    public static Look_Contact instance;

    String[] keys = new String[] { "ItemcallType", "ItemShowTime", "ItemStartTime",
            "ItemTime", "ItemIsFrom" };
    int[] viewIds = new int[] { R.id.call_type_img, R.id.call_type_text, R.id.old_call_time,
            R.id.called_time };

    public ContactReceiver contactReceiver;
    public Data data = null;
    private ContactDbHelper contactDbHelper;
    public Intent intent;
    
    
    /**
     * These callbacks are handed to the phone and log list views through their listener fields in
     * initViews.
     */
    Callback dialCallback = new ContactDialCallback(this);
    Callback dataCallback = new ContactDataCallback(this);
    Handler dialHandler = new LookContactHandler(this);



    /**
     * Returns an empty list for null or empty input. Text containing "|" yields the pieces from
     * Data.splitTrim, and any other text a one-element list, e.g. "10086" gives [10086].
     */
    private ArrayList splitNumbers(String allNumStr) {
    	ArrayList list = new ArrayList();
    	
    	if (allNumStr != null && !"".equals(allNumStr)) {
    		if (allNumStr.indexOf("|") > -1) {
    			String[] numArr = Data.splitTrim(allNumStr, "|");
    			for (int i = 0; i < numArr.length; i++) {
    				list.add(numArr[i]);
    			}
    		} else {
    			list.add(allNumStr);
    		}
    	}
    	
    	return list;
    }
    
    private void initViews() {
    	sendBackView = (TextView) findViewById(R.id.newsendback);
        editButton = (ImageButton) findViewById(R.id.edit_contact);
        addButton = (ImageButton) findViewById(R.id.add_contact);
        logUpImage = (ImageView) findViewById(R.id.contact_log_imgup);
        logDownImage = (ImageView) findViewById(R.id.contact_log_imgdown);

        boolean isIn = false;
        int cid = -1;
        // A numeric id, even 0, counts as an existing contact. A non-numeric or null id throws
        // NumberFormatException, so the phone number is looked up in the address book instead. An
        // id of "-1" parses but fails the test below, so the add button shows.
        try {
            cid = Integer.parseInt(contactId);
        } catch (Exception ex) {
            // ID 不是数字时，判断电话是否在通讯录中
            isIn = Data.containsNumberInContacts(contactPhone);
        }

        if (cid > -1 || isIn) {
            editButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) findViewById(R.id.smstoptitle);
        titleView.setText(contactName);

        phoneList = (PhoneList) findViewById(R.id.contact_phone_list);
        logList = (Log_List) findViewById(R.id.contact_log_list);

        phoneList.listener = dialCallback;
        logList.listener = dataCallback;


        // Both views get the same list object.
        phoneList.setNumbers(phoneNumbers);
        logList.setLogs(phoneNumbers);

        // The log arrows appear only when there is at least one number; otherwise they keep their
        // layout visibility.
        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            logUpImage.setVisibility(View.VISIBLE);
            logDownImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新联系信息
     * @param cinfo
     */
    void applyContactInfo(String[] cinfo) {
        try {
            if (cinfo != null) {
                titleView.setText(cinfo[0]);
                phoneNumbers = splitNumbers(cinfo[1]);
                contactId = cinfo[2];

                phoneList.setNumbers(phoneNumbers);
                logList.setLogs(phoneNumbers);


                editButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindListeners() {
        sendBackView.setOnClickListener(new LookContactFinishClickListener(this));
        editButton.setOnClickListener(new EditContactClickListener(this));
        addButton.setOnClickListener(new InsertContactClickListener(this));
    }

    void showDialog(String msg) {
        Tool.showOkDialog(this, msg, null, new ContactResultCallback(this));
    }

    /**
     * 更新拨打记录信息
     * @param clist
     */
    void applyLogInfo(String[] clist) {
        try {
            if (clist != null) {
                titleView.setText(clist[0]);
                phoneNumbers = splitNumbers(clist[1]);
                phoneList.setNumbers(phoneNumbers);
                logList.setLogs(phoneNumbers);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver before finishing and nulls the field, so a second finish call does
     * not unregister twice.
     */
    @Override
    public void finish() {
        if (contactReceiver != null) {
            this.unregisterReceiver(contactReceiver);
            contactReceiver = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.look_contact);
        ApplicationBase.getInstance().addActivity(this);
        
        if (contactReceiver == null) {
            contactReceiver = new ContactReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.valnerio.Look_Contact");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            this.registerReceiver(contactReceiver, filter, RECEIVER_NOT_EXPORTED);
        }

        instance = this;

        intent = this.getIntent();
        contactName = intent.getStringExtra("contactName");
        contactPhone = intent.getStringExtra("contactPhone");
        // contactId and lastContactId start equal here.
        contactId = intent.getStringExtra("contactID");
        lastContactId = contactId;

        position = intent.getIntExtra("position", -1);
        // phoneNumbers must be filled before initViews, which hands it to both lists.
        phoneNumbers = splitNumbers(contactPhone);

        if (data == null) {
            data = new Data();
            data.openDatabase(this);
        }

        if (contactDbHelper == null) {
            contactDbHelper = new ContactDbHelper();
            contactDbHelper.openDatabase(this);
        }

        // Runs after the intent fields and databases are set, since initViews reads contactId,
        // contactPhone and contactName.
        initViews();
        bindListeners();
    }
}
