/*
 * Runs an Android screen for composing an SMS to one or more recipients. Recipients come from two
 * sources: numbers typed into numberEdit as a comma list, and contacts picked from a list whose
 * rows are HashMaps keyed by mapKeys. Tapping a row reaches toggleRecipient, which flips the row's
 * selected flag and keeps selectedContactMaps, the ContactSelect view, the list row and the
 * counters in step. updateCounts derives the character and message labels from the content, the
 * optional signature and the recipient total. onCreate must read the signature settings, then run
 * initViews, then fill numberEdit from the intent, then start loadContacts; the letter overlay
 * that showLetterBar adds to the window manager is removed on back or in onDestroy.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.callback.Callback;
import com.valnerio.androidzb.view.BaseActivity;
import com.valnerio.control.ContactSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//短信发送
public class Newsmscreate extends BaseActivity {
    //有两个以上号码时弹出列表选择
    void showNumberChooser(String name, String phone, String pinyinStr, String selected, String guishu, int index, String[] numbers) {
        // Returns without showing anything when fewer than two numbers are given, so a missing or
        // single-entry array never opens the dialog.
        if(numbers == null || numbers.length < 2) {
            return;
        }

        // The callback receives the numbers array together with the row's name, phone, pinyin,
        // selected flag, guishu value and index, so whichever entry is picked can be applied to
        // the same row.
        Tool.showListDialog(this, null, numbers, new NumberChoiceCallback(this, numbers, name, phone, pinyinStr, selected, guishu, index), true);
    }

    /**
     * Toggles one contact row, where selected is the row's current state ("1" means already
     * chosen). dialNumber must not be null. A number that fails the length or prefix check gets
     * the error toast, and the row, the selection and the counts stay unchanged.
     */
    void toggleRecipient(String name, String phone, String dialNumber, String pinyinStr, String selected, String guishu, int index) {

        // Example: "1381234567" has 10 characters and is rejected; "13812345678" passes;
        // "16612345678" is rejected because it starts with none of 13, 00, 15, 18 or 14.
        if( dialNumber.length() < 11
                || (!dialNumber.startsWith("13") && !dialNumber.startsWith("00") && !dialNumber.startsWith("15") && !dialNumber.startsWith("18") && !dialNumber.startsWith("14")) ) {
            showSendError();
            return;
        }


        // The map gets all six mapKeys fields and is merged into the adapter row at the end, so
        // the row's letter index is emptied and its guishu value is replaced.
        HashMap itemMap = new HashMap();
        itemMap.put(mapKeys[0], name);
        itemMap.put(mapKeys[1], phone);
        itemMap.put(mapKeys[2], pinyinStr);
        // When recipientNumbers is empty it is taken from a non-empty recipientNames before the
        // selection changes.
        if((recipientNumbers == null || "".equals(recipientNumbers)) && recipientNames != null && !"".equals(recipientNames)) {
            recipientNumbers = recipientNames;
        }

        // The typed text decides whether the view-recipients button may be hidden once the last
        // picked contact is removed.
        final String number = numberEdit.getText().toString().trim();

        if("1".equals(selected)) { //已选中
            if(this.selectedContactMaps != null) {
                // Looks for the selectedContactMaps entry whose "Number" equals dialNumber and
                // removes it. If that leaves no picked contacts and nothing typed, the button is
                // hidden and the input hint comes back.
                for(int index2 = 0;index2<this.selectedContactMaps.size(); index2++) {
                    HashMap itemMap2 = (HashMap)this.selectedContactMaps.get(index2);
                    if(itemMap2.get("Number").equals(dialNumber)) {
                        this.selectedContactMaps.remove(index2);
                        if(this.selectedContactMaps.size() < 1
                                && "".equals(number)
                                && this.showContactsButton != null) {
                            this.showContactsButton.setVisibility(View.GONE);
                            this.numberEdit.setHint("请输入对方手机号码");
                        }
                    }
                }
            }
            // Writing "0" back means the next tap on this row takes the add branch.
            itemMap.put(mapKeys[3], "0");
        } else { //未选中
            // Picked contacts are stored as maps with "Number" and "Name", which is the shape the
            // removal loops here and in removeRecipient search.
            HashMap aMap = new HashMap();
            aMap.put("Number", dialNumber);
            aMap.put("Name", name);
            this.selectedContactMaps.add(aMap);
            if(this.showContactsButton != null) {
                this.showContactsButton.setVisibility(View.VISIBLE);
                this.numberEdit.setHint("");
            }
            itemMap.put(mapKeys[3], "1");

            // contactsChanged is set only on an add, and onResume resets it to false.
            this.contactsChanged = true;

        }

        // The listener is assigned again before each setContacts call, so the ContactSelect view
        // reports through contactSelectListener.
        this.contactSelectView.listener = this.contactSelectListener;
        this.contactSelectView.setContacts(this.selectedContactMaps);

        itemMap.put(mapKeys[4], "");
        itemMap.put(mapKeys[5], guishu);
        try {
            // Puts the cursor at the end of the number field. The adapter row is then taken at
            // index - 1, so index 3 updates adapter item 2; the search header added to
            // contactListView in initViews sits above the adapter rows. If an exception occurs it
            // is only printed, and the earlier change to selectedContactMaps stays.
            this.numberEdit.setSelection(this.numberEdit.getText().length(), this.numberEdit.getText().length());

            ((HashMap) listAdapter.getItem(index - 1)).putAll(itemMap);
            if(listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            // Runs after the row changes, so the message count includes the contact just added or
            // removed.
            updateCounts();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans contactList in order, skips null rows and returns the position of the first row whose
     * pinyin starts with aChar. It returns -1 when the list is null or nothing matches. Example:
     * with rows "an", "bai", "bo", the letter "b" gives 1.
     */
    final int indexOfPinyin(String aChar) {
        if(contactList == null) {
            return -1;
        }
        int cnt = contactList.size();
        for (int index=0; index < cnt; index++) {
            Object obj = contactList.get(index);
            if(obj == null) {
                continue;
            }
            Map itemMap = (Map)obj;
            String pinyin = itemMap.get(mapKeys[2]).toString();
            if(pinyin.startsWith(aChar)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Wires row taps and scroll-state changes on the contact list; initViews calls it after
     * contactListView has been found.
     */
    private void bindListListeners() {

        this.contactListView.setOnItemClickListener(new RecipientItemClickListener(this));

        this.contactListView.setOnScrollListener(new ScrollStateListener(this));
    }

    /**
     * Rows of contact data as maps keyed by mapKeys. No method of this class assigns it, so every
     * reader here checks it for null first.
     */
    public ArrayList contactList;

    /**
     * Shows the add-number dialog. Touches outside it do not dismiss it, so it is left through its
     * two buttons, whose listeners receive the dialog, or through the back key.
     */
    final void showAddNumberDialog() {


        final Dialog dialog = new Dialog(this, R.style.dialogshow);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(this).inflate(R.layout.showdoilog_add, null, false);

        final Button addButton = (Button)view.findViewById(R.id.add_button);
        final Button backButton = (Button)view.findViewById(R.id.back_button);
        final TextView titleText = (TextView)view.findViewById(R.id.texttitle);
        final EditText nameEdit = (EditText)view.findViewById(R.id.newname);
        titleText.setText("添加短信接收号码");

        addButton.setOnClickListener(new SaveNumberListener(this, nameEdit, dialog));
        backButton.setOnClickListener(new CancelAddNumberListener(this, dialog));

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Looks up and wires every widget of the composer. onCreate runs it once after setContentView,
     * because findViewById finds nothing before the layout is set. It also resets both recipient
     * strings to empty.
     */
    private void initViews() {
        this.recipientNumbers = "";
        this.recipientNames = "";
        this.contactListView = (ListView)findViewById(R.id.listaddcon);

        this.addContactButton = (ImageButton)findViewById(R.id.newcreateCon);

        this.showContactsButton = (ImageButton)findViewById(R.id.newcreatelook);

        this.sendButton = (Button)findViewById(R.id.smssend);

        this.contentEdit = (EditText)findViewById(R.id.editSmsContect);
        this.contentEdit.setOnFocusChangeListener(new FocusShowListener(this));

        this.charCountText = (TextView)findViewById(R.id.smstextnums);
        this.smsCountText = (TextView)findViewById(R.id.smstextnums1);

        this.numberEdit = (EditText)findViewById(R.id.editSmsCon);
        this.numberEdit.requestFocus();
        this.numberEdit.setOnFocusChangeListener(new FocusHideListener(this));

        this.numberEdit.setOnKeyListener(new DeleteKeyListener(this));

        this.contactSelectView = (ContactSelect)findViewById(R.id.contact_addlist);

        // The text watcher is attached here, before onCreate puts the intent's numbers into this
        // field, so that setText already triggers it.
        this.numberEdit.addTextChangedListener(new InputTextWatcher(this));

        this.templateIcon = (ImageView)findViewById(R.id.smsjindian);
        this.templateIcon.setOnClickListener(new OpenTemplatesClickListener(this));

        // The search box lives in a header view of contactListView, which is why list positions
        // sit one above adapter rows.
        View header = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        this.searchHeader = header;
        this.searchEdit = (AutoCompleteTextView)header.findViewById(R.id.autocomplete);
        this.clearSearchButton = (ImageView)header.findViewById(R.id.imgclear);
        this.searchEdit.setThreshold(0);
        // With a drop-down width of 0, the auto-complete popup takes no space, and typing is
        // handled by SearchTextWatcher.
        this.searchEdit.setDropDownWidth(0);

        this.contactListView.addHeaderView(header);

        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.clearSearchButton.setOnClickListener(new ClearTextClickListener(this));

        this.layoutLine2 = (RelativeLayout)findViewById(R.id.linelayout2);
        this.layoutLine3 = (RelativeLayout)findViewById(R.id.linelayout3);

        this.showContactsButton.setOnClickListener(new ShowRecipientsClickListener(this));

        this.addContactButton.setOnClickListener(new AddNumberClickListener(this));

        // The send, signature, list and content bindings come last, after every field they touch
        // has been assigned.
        bindSendButton();

        initSignViews();

        bindListListeners();

        bindContentWatcher();
    }

    /**
     * Contacts picked from the list, each a map with "Number" and "Name"; typed numbers are not
     * stored here. The field is final and initialised, so it is never null even though the code
     * checks for null.
     */
    final ArrayList selectedContactMaps = new ArrayList();
    public Callback contactProvider = null;
    public AutoCompleteTextView searchEdit;
    public ImageView clearSearchButton;
    EditText numberEdit;
    ImageButton showContactsButton;
    private ImageButton addContactButton;
    ImageView templateIcon;
    Button sendButton;
    TextView charCountText;
    TextView smsCountText;
    public View searchHeader;
    RelativeLayout layoutMain;
    RelativeLayout layoutSign;
    /**
     * Sets up the signature panel. The signature button shows icon_sign_s and the edit box is
     * prefilled only when signEnabled is "1" and signText is non-empty; every other case shows
     * icon_sign.
     */
    private void initSignViews() {
        this.signButton = (ImageButton)findViewById(R.id.smsqianm);
        this.saveSignButton = (Button)findViewById(R.id.smssaveqianm);
        this.sendHintText = (TextView)findViewById(R.id.textsenddownleft);
        this.sendHintIcon = (ImageView)findViewById(R.id.imgsenddownleft);
        this.signEdit = (EditText)findViewById(R.id.editSmsqianm);

        this.layoutMain = (RelativeLayout)findViewById(R.id.relayout1);
        this.layoutSign = (RelativeLayout)findViewById(R.id.relayout2);

        if("1".equals(this.signEnabled)) { //有效
            if(this.signText != null && !"".equals(this.signText)) {
                this.signButton.setImageResource(R.drawable.icon_sign_s);
                if(this.signText != null) {
                    this.signEdit.setText(this.signText);
                    try {

                        // A signature ending in "]" gets the cursor just before that bracket, so
                        // "[abc]" (length 5) puts it at 4. Any other signature puts the cursor at
                        // its end.
                        if(this.signText.endsWith("]")) {
                            this.signEdit.setSelection(this.signText.length()-1, this.signText.length()-1);
                        } else {
                            this.signEdit.setSelection(this.signText.length(), this.signText.length());
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } else { //无签名
                this.signButton.setImageResource(R.drawable.icon_sign);
            }
        } else { //无效
            this.signButton.setImageResource(R.drawable.icon_sign);
        }

        // Listeners are attached whatever the signature state, so the panel still works when no
        // signature exists yet.
        this.sendHintIcon.setOnClickListener(new CheckboxToggleListener(this));

        this.signEdit.addTextChangedListener(new SignTextWatcher(this));

        this.signButton.setOnClickListener(new ShowInputListener(this));
        this.saveSignButton.setOnClickListener(new SaveSignatureListener(this));
    }

    ImageButton signButton;
    Button saveSignButton;
    TextView sendHintText;
    ImageView sendHintIcon;
    EditText contentEdit;
    EditText signEdit;
    public String searchText;
    private void bindSendButton() {
        if(this.sendButton != null) {
            this.sendButton.setOnClickListener(new SendClickListener(this));
        }
    }

    private void bindContentWatcher() {
        if(this.contentEdit != null) {
            this.contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        }
    }

    /**
     * Keys of each contact row map, in a fixed order used throughout: name, phone, pinyin,
     * selected flag ("1" or "0"), letter index and the guishu value. rowViewIds lists the row
     * views in the same order for the adapter.
     */
    public static final String[] mapKeys = new String[]{ "ItemName", "ItemPhone", "ItemPinyin", "Itemselcted", "LETTERINDEX", "ItemGuishu" };

    public static int letterBarWidth = 0;
    ArrayList pendingItems;

    String recipientNumbers;
    String sourceText;
    String signText;
    String signEnabled;
    public ContactDbHelper contactQuery;
    String recipientNames;

    public Handler handler = new SmsCreateHandler(this);

    /**
     * Refreshes the character label and the message label. The recipient total is the picked
     * contacts plus the non-empty comma-separated entries in the number field. The message count
     * is that total times the number of 60-character parts, with the signature length added when
     * signEnabled is "1" and a signature exists.
     */
    final void updateCounts() {
        int countNums = 0;
        int countContacts = 0;
        if(this.selectedContactMaps != null) {
            countContacts = this.selectedContactMaps.size();
        }
        String text = "";
        if(this.contentEdit != null) {
            text = this.contentEdit.getText().toString().trim();
        }
        String numbers = "";
        if(this.numberEdit != null) {
            numbers = this.numberEdit.getText().toString().trim();
        }

        if(numbers != null && !"".equals(numbers)) {
            // Empty pieces from doubled or trailing commas are skipped: "a,,b," splits into "a",
            // "", "b" and counts as 2.
            String[] chars = numbers.split(",");
            for(int index=0; index<chars.length; index++) {
                if(chars[index] == null || "".equals(chars[index])) {
                    continue;
                }

                countNums ++;
            }
        }

        // Empty content shows zero on both labels, whatever the recipients, and returns before the
        // signature is considered.
        if(text == null || "".equals(text)) {
            this.charCountText.setText("0字");
            this.smsCountText.setText("0条短信");
            return;
        }
        // The signature length is added only when a signature text exists and signEnabled is "1".
        int wordCount = 0;
        if("1".equals(this.signEnabled) && this.signText != null && !"".equals(this.signText)) {
            wordCount = text.length() + this.signText.length();
        } else {
            wordCount = text.length();
        }
        // Up to 60 characters make one part, so the message count equals the recipient total; the
        // "含签名" prefix appears only when the signature was counted.
        if(wordCount <= 60) {
            if("1".equals(this.signEnabled)
                    && this.signText != null && !"".equals(this.signText)) {
                this.charCountText.setText("含签名" + wordCount + "字");
            } else {
                this.charCountText.setText(wordCount + "字");
            }
            this.smsCountText.setText((countContacts + countNums ) + "条短信");
        } else {
            if("1".equals(this.signEnabled)
                    && this.signText != null && !"".equals(this.signText)) {
                this.charCountText.setText("含签名" + wordCount + "字");
            } else {
                this.charCountText.setText(wordCount + "字");
            }
            // Above 60, the part count is wordCount / 60 rounded up. With 3 recipients, 120
            // characters give 3 * 2 = 6 messages and 121 characters give 3 * 3 = 9.
            if(wordCount % 60 == 0) {
                this.smsCountText.setText((countContacts + countNums ) *  (wordCount / 60) + "条短信");
            } else {
                this.smsCountText.setText((countContacts + countNums)  *  (  wordCount / 60 + 1 ) + "条短信");
            }
        }
    }

    public FrameLayout keywordLayout;
    public IndexBarView letterBar;

    /**
     * Adds the floating letter overlay to the window and puts a new IndexBarView into the keyword
     * layout. Any exception is printed, and the steps before it stay applied.
     */
    final void showLetterBar() {
        try {
            // An overlay from an earlier call is removed first, so calling again does not leave
            // two views attached; a failure to remove it is ignored.
            if (this.letterOverlay != null) {
                try {
                    getWindowManager().removeView(this.letterOverlay);
                } catch (Exception exception) {}
            }

            // The overlay is neither focusable nor touchable, so it floats over the list without
            // taking input from it.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);

            this.letterOverlay = LayoutInflater.from(this).inflate(R.layout.layout_letter, null);
            this.letterText = (TextView) this.letterOverlay.findViewById(R.id.lettertext);
            this.letterOverlay.setVisibility(View.INVISIBLE);

            getWindowManager().addView(this.letterOverlay, layoutParams);

            this.keywordLayout = (FrameLayout)findViewById(R.id.keyword_phone_layout);
            // The scroll background is set only when Data.screenWidth is below 800.
            if(Data.screenWidth < 800) {
                this.keywordLayout.setBackgroundResource(R.drawable.contact_list_scroll_normal);
            }
            this.letterBar = new IndexBarView(this, this);
            this.keywordLayout.addView(this.letterBar);
            // Touches anywhere on the keyword layout go to listTouchListener, which the field
            // initialisers create.
            this.keywordLayout.setOnTouchListener(this.listTouchListener);
            
            this.keywordLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels for the letter bar: an empty first entry, then A to Z, then "#", 28 in all.
     */
    public String[] letters = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * View ids for a contact row, in the same order as mapKeys, so each key's value lands in the
     * matching view.
     */
    public int[] rowViewIds = {R.id.conNamePhone, R.id.conMobilePhone,
            R.id.conMobilePinyin, R.id.conSelected, R.id.conImage,
            R.id.conGuishudi};

    public float touchStartX;
    public float touchStartY;
    public SmsCreateContactAdapter listAdapter;
    public ListView contactListView;
    public int letterIndex;
    public int scrollPosition;
    PinyinUtil pinyinConverter = new PinyinUtil();
    public int scrollState;
    public View letterOverlay;
    public TextView letterText;

    /**
     * Called when toggleRecipient rejects a number's length or prefix.
     */
    private void showSendError() {
        Toast.makeText(this, "抱歉,无法向该号码发送短信.", Toast.LENGTH_LONG).show();
    }

    /**
     * Given to contactSelectView before each setContacts call in toggleRecipient.
     */
    Callback contactSelectListener = new NumberCallback(this);

    /**
     * Starts a new loading thread on each call; onCreate calls it once, after the views exist.
     */
    public void loadContacts() {

        Thread thread = new SmsCreateContactLoadThread(this);
        thread.start();
    }

    public SmsCreateContactAdapter recipientAdapter;

    Dialog recipientDialog;
    private View recipientDialogView;
    private ListView recipientList;
    ArrayList selectedRecipients;
    private Button confirmButton;
    ArrayList checkedRecipients;

    /**
     * Builds and shows a dialog listing every current recipient. First come the contactList rows
     * flagged "1", then one new row for each non-empty typed number, with a name from
     * Data.mapContactName. Tapping outside closes the dialog.
     */
    public void showRecipientDialog(Activity activity) {

        this.recipientDialog = new Dialog(this, R.style.dialogshow);
        this.recipientDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.recipientDialog.setCanceledOnTouchOutside(true);

        this.recipientDialogView = LayoutInflater.from(this).inflate(R.layout.showdoilogforcreatesms, null, false);
        this.recipientList = (ListView)this.recipientDialogView.findViewById(R.id.dialoglist);
        this.recipientList.setCacheColorHint(Color.TRANSPARENT);

        this.selectedRecipients = new ArrayList();

        final TextView titleText = (TextView)this.recipientDialogView.findViewById(R.id.texttitle);

        this.confirmButton = (Button)this.recipientDialogView.findViewById(R.id.sms_lookok);

        // Picked contacts are read from the selected flags on contactList rows, not from
        // selectedContactMaps.
        if(this.selectedContactMaps != null && this.contactList != null) {
            int cnt = this.contactList.size();
            for (int index=0; index < cnt; ++index) {
                HashMap itemMap = (HashMap)this.contactList.get(index);
                if(itemMap == null) {
                    continue;
                }
                String selectedStr = itemMap.get(mapKeys[3]).toString();
                if("1".equals(selectedStr)) {
                    if(this.selectedRecipients != null) {
                        this.selectedRecipients.add(itemMap);
                    }
                }
            }
        }
        String text = this.numberEdit.getText().toString().trim();
        if(!"".equals(text) && text != null) {
            String[] numbers = text.split(",");
            for(int index=0;index < numbers.length; index++) {
                if(numbers[index] == null || "".equals(numbers[index])) {
                    continue;
                }
                String name = Data.mapContactName(numbers[index]);
                HashMap aMap = new HashMap();
                aMap.put(mapKeys[0], name);
                aMap.put(mapKeys[1], numbers[index]);
                aMap.put(mapKeys[2], "");
                aMap.put(mapKeys[3], "1");
                aMap.put(mapKeys[4], "");
                // A number starting with "00" gets the carrier from the international lookup as
                // its guishu value; any other number uses Tool.getPhoneLocation.
                if(numbers[index].startsWith("00")) {
                    com.torteren.locator.PhoneInfo info = com.torteren.locator.PhoneLookup.lookupInternational(numbers[index]);
                    aMap.put(mapKeys[5], info.carrier);
                } else {
                    aMap.put(mapKeys[5], Tool.getPhoneLocation(numbers[index]));
                }

                if(this.selectedRecipients != null) {
                    this.selectedRecipients.add(aMap);
                }
            }
        }

        if(this.selectedRecipients != null) {
            // The title shows the total, so two picked contacts and one typed number give
            // "收信人(3)".
            titleText.setText("收信人(" + this.selectedRecipients.size() + ")");
            this.checkedRecipients = new ArrayList();
            // Each row gets "Name", "Number" and "Select" = "1" added and is put into
            // checkedRecipients. The contact rows are the same map objects held in contactList, so
            // those rows carry the extra keys afterwards.
            for(int index=0;index<this.selectedRecipients.size();index++) {
                HashMap itemMap = (HashMap)this.selectedRecipients.get(index);
                itemMap.put("Name", itemMap.get(mapKeys[0]));
                itemMap.put("Number", itemMap.get(mapKeys[1]));
                itemMap.put("Select", "1");

                this.checkedRecipients.add(itemMap);
            }
            this.recipientAdapter = new SmsCreateContactAdapter(this, this, this.selectedRecipients, R.layout.smsnewphoneslook_list_css, mapKeys, rowViewIds);
        }

        if(this.recipientList != null) {
            this.recipientList.setAdapter(this.recipientAdapter);
            this.recipientList.setVisibility(View.VISIBLE);
        }

        // Both listeners receive the activity, and the adapter stays reachable through
        // recipientAdapter.
        this.recipientList.setOnItemClickListener(new RecipientListClickListener(this));
        this.confirmButton.setOnClickListener(new ConfirmRecipientsClickListener(this));

        this.recipientDialog.setContentView(this.recipientDialogView);
        this.recipientDialog.show();
    }

    boolean letterBarPressed;

    /**
     * Drops a number from the picked contacts and clears its selected flag in contactList, so the
     * list rows and the counts agree. Each loop stops at its first match, so only one entry per
     * collection changes.
     */
    public void removeRecipient(String number) {
        String text = this.numberEdit.getText().toString().trim();

        if(this.selectedContactMaps != null) {
            for(int index2 = 0;index2<this.selectedContactMaps.size(); index2++) {
                HashMap itemMap2 = (HashMap)this.selectedContactMaps.get(index2);
                if(number.equals(itemMap2.get("Number"))) {
                    this.selectedContactMaps.remove(index2);
                    // The counts are refreshed right after the removal, before the hint check.
                    this.updateCounts();
                    // The typed text was read before the loop, so the button is hidden only when
                    // no picked contacts remain and nothing was typed.
                    if(this.selectedContactMaps.size() < 1
                            && "".equals(text)
                            && this.showContactsButton != null) {
                        this.showContactsButton.setVisibility(View.GONE);
                        this.numberEdit.setHint("请输入对方手机号码");
                    }
                    break;
                }
            }
        }

        if (this.contactList != null) {
            int cnt = this.contactList.size();
            for (int index = 0;index < cnt; ++index) {
                Object obj = this.contactList.get(index);
                if(obj == null) {
                    continue;
                }
                HashMap itemMap = (HashMap)obj;

                if(number.equals(itemMap.get(mapKeys[1]))) {
                    itemMap.put(mapKeys[3], "0");

                    this.contactList.set(index, itemMap);
                    // Notifying the adapter redraws the row as unselected.
                    if(listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }

                    break;
                }
            }

        }
    }

    ContactSelect contactSelectView;
    public SmsSender sender;
    float fontSize;
    public boolean contactsChanged;
    public String filterText = "";

    private View.OnTouchListener listTouchListener = new IndexTouchListener(this);

    /**
     * Request code 88 returns text under "sms_content", which replaces the whole message body. A
     * cancelled result is dropped entirely, including the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != RESULT_CANCELED) {
            if(requestCode == 88 && data != null) {
                String text = data.getStringExtra("sms_content");
                if(this.contentEdit != null) {
                    this.contentEdit.setText(text);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The order matters. The signature text and state are read before initViews because
     * initSignViews uses them, and the views exist before the intent's numbers are put into
     * numberEdit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smscreatenew);
        ApplicationBase.getInstance().addActivity(this);
        this.sender = new SmsSender();
        this.signText = Tool.getSignature(this);
        this.signEnabled = Tool.getSignatureState(this);

        initViews();
        // Numbers chosen in the contact picker (ChatingNewSmsUI) arrive as a comma list.
        String phones = getIntent().getStringExtra("phone");
        if(phones != null) {
            this.numberEdit.setText(phones);
        }
        loadContacts();
    }



    @Override
    protected void onDestroy() {
        Tool.cancelProgressDialog();
        // The letter overlay leaves the window with this screen, unless back or send took it already.
        try {
            if (this.letterOverlay != null) {
                getWindowManager().removeView(this.letterOverlay);
            }
        } catch (Exception e) {
        }
        // These references are dropped after the overlay has been removed from the window.
        this.letterText = null;
        this.letterOverlay = null;
        this.keywordLayout = null;
        this.letterBar = null;
        this.recipientDialog = null;
        this.recipientDialogView = null;
        this.recipientList = null;
        super.onDestroy();
    }

    RelativeLayout layoutLine2;
    RelativeLayout layoutLine3;

    /**
     * Back first closes the signature panel if it is showing and returns to the main layout
     * without finishing. Otherwise back removes the letter overlay and finishes. Other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.layoutSign != null && this.layoutMain != null
                    && this.layoutSign.isShown()) {
                this.layoutMain.setVisibility(View.VISIBLE);
                this.layoutSign.setVisibility(View.GONE);
                return false;
            } else {
                try {
                    if (this.letterOverlay != null) {
                        getWindowManager().removeView(this.letterOverlay);
                    }
                } catch (Exception e) {
                }

                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reloads the preferences only when the user name or password is missing, refreshes the screen
     * size, and resets contactsChanged so that it tracks additions since this resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Data.userName == null || Data.userName.equals("") || Data.passWord == null || Data.passWord.equals("")) {
            Data.loadPreferences(this);
        }
        Data.loadScreenSize(this);

        this.contactsChanged = false;
    }

}
