/*
 * Shows a screen for choosing contacts to invite: a contact list whose first row is a search box,
 * a letter index strip, and select-all, confirm, back and add buttons. onCreate sets the layout,
 * then initList finds the views and starts ContactLoadThread so contacts load off the main thread.
 * bindListeners then attaches the click handlers, and showLetterOverlay adds a floating letter
 * window and the index strip. Each contact is a Map keyed by columnNames and held in contactList.
 * Helper classes are built with this activity and work through its fields, such as
 * selectedContacts, checkedCount and allChecked; onDestroy takes the floating window down again.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ContactInviteUI extends BaseActivity {
	
	public RelativeLayout layoutHeader;
	public RelativeLayout layoutMain;
	
	private Activity activity;
	private View searchHeaderView;
	float letterHeight;
	float listHeight;
	AutoCompleteTextView searchInput;
	ListView contactListView;
	PinyinUtil pinyinUtil;
	private WindowManager windowManager;
	FrameLayout keywordPhoneLayout;
	TextView letterText;
	RelativeLayout contactLayout;
	private TextView backText;
	Button selectAllButton;
	Button confirmButton;
	private ImageView addLeftButton;//放在左边的加号
	/**
	 * Keys of each contact Map; position matters, since columnViewIds is matched to it index by
	 * index (seven entries each), and index 4, LETTER, is the one findLetterPosition compares.
	 */
	final String[] columnNames = new String[] { "NAME", "PHONE", "PINGYING",
			"IMG", "LETTER", "CHECKED", "ADDRESS" };
	
	
	int contactCount;
	private Vector selectedContacts = new Vector();//已经选择的
	
	public boolean selectAllChanged = false;

	ArrayList contactList;//全部联系人

	HashMap contactIndexMap;

	/**
	 * Twenty-eight index labels: a blank first entry, A to Z, then #.
	 */
	public static String[] INDEX_LETTERS = { "", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };
	
	/**
	 * Row view ids, one per entry of columnNames in the same order, so NAME goes to
	 * inviteShowname, PHONE to invitephone and ADDRESS to address_select.
	 */
	int[] columnViewIds = new int[] { 
			R.id.inviteShowname,
			R.id.invitephone, R.id.invitepinyin, R.id.invitegou,
			R.id.inviteletter, R.id.inviteischecked , R.id.address_select};

	InviteListAdapter indexAdapter;
	public static boolean keyboardHidden = false;
	
	int letterPosition;
	float downX;
	float downY;
	boolean allChecked;

	InviteLayoutView keywordPhoneView;
	
	ArrayList filteredList;
	
	/**
	 * One listener instance, attached to keywordPhoneLayout in showLetterOverlay.
	 */
	private View.OnTouchListener touchListener = new ContactTouchListener(this);

	String selectedNumbers;
	
	public Boolean isLoaded=true;
	public int checkedCount=0;
	
	
	Handler uiHandler = new ContactInviteHandler(this);

	/**
	 * 获取指定letter在列表中的位置
	 * 
	 * @param letter
	 * @return
	 */
	int findLetterPosition(String letter) {
		// A null list and an empty list both give -1, the same answer as a letter with no
		// contacts.
		if (contactList == null || (contactList != null && contactList.size() < 1)) {
			return -1;
		}
		int size = contactList.size();

		// Returns the first match, so with a list sorted by letter this is where that letter's
		// group starts; for example, if rows 0 to 4 are under A and row 5 is the first under B,
		// "B" gives 5. Every non-null row is expected to hold a LETTER value, since toString is
		// called on it directly.
		for (int i = 0; i < size; i++) {
			Map m = (Map) contactList.get(i);
			if (m != null) {
				if (m.get(columnNames[4]).toString().equals(letter)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 初始化列表和搜索框
	 */
	private void initList() {
		layoutHeader = (RelativeLayout) findViewById(R.id.layout1);
		layoutMain = (RelativeLayout)findViewById(R.id.layout2);
		contactListView = (ListView) findViewById(R.id.listinvite);
		// A cache colour hint of 0 is transparent, so the list background shows through while it
		// scrolls.
		contactListView.setCacheColorHint(0);
		confirmButton = (Button) findViewById(R.id.queding);
		selectAllButton = (Button) findViewById(R.id.select_all);
		searchHeaderView = LayoutInflater.from(this).inflate(
				R.layout.search_layout, null);
		searchInput = (AutoCompleteTextView) searchHeaderView
				.findViewById(R.id.autocomplete);
		// A threshold of 1 lets suggestions start after the first typed character.
		searchInput.setThreshold(1);
		searchInput.setDropDownWidth(0);

		// The search box becomes list position 0, so item click positions passed to
		// InviteItemClickListener run one ahead of contactList indexes: the first contact arrives
		// as position 1.
		contactListView.addHeaderView(searchHeaderView);
		// Returns at once; the list fills later, when ContactLoadThread has run.
		loadContacts();
		contactListView.setOnItemClickListener(new InviteItemClickListener(this));
	}
	
	private void loadContacts() {
		Thread thread = new ContactLoadThread(this);
		thread.start();
	}
	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		// A layout without this view is tolerated here, so contactLayout may stay null.
		try {
			contactLayout = (RelativeLayout) this
					.findViewById(R.id.relaoutcontact);
		} catch (Exception e) {

		}

		backText = (TextView) this.findViewById(R.id.back);
		backText.setOnClickListener(new FinishClickListener(this));
		
		//添加联系人按钮
		addLeftButton = (ImageView) this.findViewById(R.id.addleft);
		addLeftButton.setOnClickListener(new SubmitClickListener(this));
		
		//全选按钮
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		
		//确定按钮
		confirmButton.setOnClickListener(new ShareClickListener(this));
	}
	


	/**
	 * 添加联系人
	 */
	final void showAddContactDialog() {
		Dialog dialog = new Dialog(this, R.style.dialogshow);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the dialog's own buttons close it: the cancel button, or the add button through
		// AddFriendClickListener.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.showdoilog_add, null, false);

		Button button = (Button) v.findViewById(R.id.add_button);// 添加并发送按钮
		Button close = (Button) v.findViewById(R.id.back_button);// 取消按钮
		final EditText newname = (EditText) v.findViewById(R.id.newname);

		button.setOnClickListener(new AddFriendClickListener(this, newname, dialog));
		close.setOnClickListener(new DialogCancelListener(this, dialog));

		dialog.setContentView(v);
		dialog.show();
	}

	View letterOverlay;

	private void showLetterOverlay() {

		if (windowManager != null) {
			windowManager = null;
		}
		if (letterText != null) {
			letterText = null;
		}
		try {
			// Not focusable and not touchable, so the floating letter window never takes keys or
			// touches from the screen beneath it.
			WindowManager.LayoutParams param = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			LayoutInflater inflater = LayoutInflater.from(this);

			letterOverlay = inflater.inflate(R.layout.layout_letter, null);
			letterText = (TextView) letterOverlay
					.findViewById(R.id.lettertext);

			// Added hidden; it is left to other code to show a letter in it while the index strip
			// is touched.
			letterOverlay.setVisibility(View.INVISIBLE);

			// Any failure in building or adding the floating window is ignored, and the screen
			// still opens without it.
			windowManager.addView(letterOverlay, param);
		} catch (Exception e) {
		}
		try {

			keywordPhoneLayout = (FrameLayout) this
					.findViewById(R.id.keyword_phone_layout);
			keywordPhoneView = new InviteLayoutView(
					this, this);
			// The strip view is built with this activity and added to the frame, and the frame
			// gets the shared touch listener for drags along the letters.
			keywordPhoneLayout.addView(keywordPhoneView);
			keywordPhoneLayout.setOnTouchListener(touchListener);

		} catch (Exception e) {
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactinvite);

		ApplicationBase.getInstance().addActivity(this);
		activity = this;
		// Empty until numbers are chosen.
		selectedNumbers = "";
		// Order matters: initList finds selectAllButton and confirmButton, and bindListeners
		// then uses them.
		initList();
		bindListeners();
		showLetterOverlay();// 字母浮窗
	}

	@Override
	protected void onDestroy() {
		// The letter overlay lives in the window manager, so it leaves with this screen.
		try {
			if (windowManager != null && letterOverlay != null)
				windowManager.removeView(letterOverlay);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean result = false;
		// Back closes this screen and reports the key as handled; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
