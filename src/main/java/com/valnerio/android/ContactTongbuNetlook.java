/*
 * Shows the user's server-stored contacts in a searchable list with an A–Z side index, and a
 * per-contact menu to call, text, edit or delete. onCreate builds the views, and Init sends a
 * network request whose reply goes to the ContactHandler. loadLocalContacts turns the rows of
 * Contect.serverContacts into maps keyed by columnKeys, sorts them, and binds one
 * NetlookContactAdapter to both the search box and the list. allcontactList is the shared model:
 * indexOfLetter, removeContactByNetId and updateContactName read or change it in place, then
 * notify the adapter. Row taps reach showDialog, and the chosen action runs through callOrSendSms
 * and dialNumber, where a strByWhich code picks the route.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;
import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactTongbuNetlook extends BaseActivity
{
	/**
	 * Read only by the log line in removeContactByNetId.
	 */
	String delId;
	/**
	 * contactName, phone and phoneExt must hold the edited values before updateContactName runs,
	 * because it rewrites the row from these fields.
	 */
	String contactName;
	String phone;
	String phoneExt;
	float touchX;
	float touchY;
	private WindowManager wm;
	TextView letterText;
	View letterView;
	FrameLayout keywordLayout;
	ListHeightView keywordView;
	String searchText;
	float letterHeight;
	float listHeight;
	int letterPosition;
	private TextView back;
	private AutoCompleteTextView autoCompleteTextView;
	public RelativeLayout layout1;
	private LinearLayout layoutload;
	ListView contactList;
	RelativeLayout resultLayout;
	Dialog editDialog;
	Data dataStore;
	public View rl;
	public ListView listView;
	public TextView titleLift;
	/**
	 * Rebuilt on every showDialog call and holds the four menu rows.
	 */
	public ArrayList mData;
	public HashMap map;
	public ContactAdapter menuAdapter;
	public Dialog menuDialog;
	public NetlookContactAdapter contactAdapter;
	/**
	 * The model behind contactAdapter, created lazily by loadLocalContacts. Each entry is a map
	 * from the columnKeys names to a contact's name, number text, pinyin, index letter, location
	 * text and net id.
	 */
	private ArrayList allcontactList;
	/**
	 * The row most recently built by loadLocalContacts, replaced for each contact added.
	 */
	private HashMap contact;
	/**
	 * 28 entries: an empty string at index 0, then A to Z, then '#', matching the letters that
	 * loadLocalContacts assigns.
	 */
	String[] letters = { "", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V","W", "X", "Y", "Z", "#" };
	/**
	 * Index 3 is the group letter that indexOfLetter matches, and index 5 is the net id that the
	 * remove and update methods search by.
	 */
	final String[] columnKeys = new String[] { "NAME", "PHONE", "PINGYING","LETTER", "ADDRESS", "NETID" };
	/**
	 * Parallel to columnKeys, so to[i] is the row view showing columnKeys[i].
	 * showContactMenuFromView reads to[0], to[1] and to[5] back out of a row.
	 */
	private int[] to = new int[] { R.id.inviteShowname,R.id.invitephone, R.id.invitepinyin, R.id.inviteletter,R.id.address_select, R.id.invitecontactid };
	private PinyinUtil pingyingUtil;
	private View toplayout;
	/**
	 * Incremented for each contact that has a number. loadLocalContacts adds to it without
	 * resetting it.
	 */
	private int phoneNumbersCount;
	/**
	 * Request code passed with the contact request so the handler can tell which reply it
	 * received.
	 */
	private static final int REFRESH_COMPLETED = 0;

	/**
	 * The views must be found before setLoadingState(0), which touches layoutload and layout1. The
	 * search header is added here, before loadLocalContacts sets any adapter, which older Android
	 * list views require.
	 */
	private void Init() {
		layoutload = (LinearLayout) findViewById(R.id.layoutload);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new NetlookFinishClickListener(this));
		contactList = (ListView) findViewById(R.id.listnetcontact);
		contactList.setCacheColorHint(0);
		setLoadingState(0);
		LayoutInflater mInflater = LayoutInflater.from(this);
		toplayout = mInflater.inflate(R.layout.search_layout, null);
		autoCompleteTextView = (AutoCompleteTextView) toplayout
				.findViewById(R.id.autocomplete);
		// With a threshold of 1, suggestions are filtered from the first typed character.
		autoCompleteTextView.setThreshold(1);
		autoCompleteTextView.setDropDownWidth(0);
		autoCompleteTextView.setHint("请输入拼音,姓名,号码搜索联系人");
		contactList.addHeaderView(toplayout);
		getData();
		setListener();
	}

	/**
	 * Asks the server for page 1 with a page size of 500. The reply is delivered to handler under
	 * REFRESH_COMPLETED.
	 */
	private void getData() {
		dataStore.isRawReply = true;
		// The query carries the URL-encoded user name and an MD5 hex digest of a fixed prefix
		// followed by the user name and password.
		dataStore.startRequest(ContactTongbuNetlook.this, handler,"/newinface/displaycontact.asp?username=" + dataStore.urlEncode(Data.userName) + "&pwd="+ Data.md5Hex("SALT_PLACEHOLDER" + Data.userName + Data.passWord)+ "&pagtotal=500&pags=1", REFRESH_COMPLETED);
	}

	private void setListener() {
		if (contactList != null) {
			contactList.setOnItemClickListener(new NetlookItemClickListener(this));
			contactList.setOnItemLongClickListener(new ItemLongClickListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_tongbunetlook);
		dataStore = new Data();
		ApplicationBase.getInstance().addActivity(this);
		Init();
		initkeyword();
	}

	/**
	 * Created at construction, so it already exists when getData passes it during onCreate.
	 */
	public Handler handler = new ContactHandler(this);

	/**
	 * Status 0 shows the loading panel and hides the content. Any other value does the reverse.
	 */
	void setLoadingState(int status) {
		if (status == 0) {
			layoutload.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
		} else {
			layoutload.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan that returns the first row whose group letter equals s, which after sorting is
	 * the start of that letter's group. For example, with letters A, A, B, indexOfLetter("B")
	 * returns 2. It returns -1 when there is no match or the list is empty or null.
	 */
	int indexOfLetter(String s) {
		if (allcontactList != null && allcontactList.size() > 0) {
			int size = allcontactList.size();
			for (int k = 0; k < size; k++) {
				Map<String, Object> m = (Map<String, Object>) allcontactList
						.get(k);
				if (m != null && m.get(columnKeys[3]).toString().equals(s))
					return k;
			}
		}
		return -1;
	}

	// Opens the action menu for the contact shown in the given list row.
	void showContactMenuFromView(View view) {
		// Rebuilds the menu from the text already shown in the row: name, phone and net id, with
		// PID 0.
		showDialog(this, ((TextView) view.findViewById(to[0])).getText().toString(),
				((TextView) view.findViewById(to[1])).getText().toString(),
				((TextView) view.findViewById(to[5])).getText().toString(), 0L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean v;
		// The Back key finishes this activity and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) ){
			finish();
			v=true;
		}else 
		 v = super.onKeyDown(keyCode, event);
		return v;
	}

	/**
	 * Route codes: 3 places a direct CALL intent with a tel: URI, 4 opens Newsmstext to send an
	 * SMS, and others dial through Tool.dialNumber. When the code is above 3, the error text uses
	 * the sending wording instead of the calling wording.
	 */
	final void dialNumber(String name, String phone, String netID,final int strByWhich) {

		// When strByWhich is 0, the route comes from Data.dialStyle. Mode 3 chooses route 1 when
		// no SIM is ready and route 2 otherwise. Any non-zero strByWhich overrides
		// the mode.
		int dleiveceID = 1;
		if (strByWhich == 0) {
			if (Data.dialStyle == 1) {
				dleiveceID = 1;
			} else if (Data.dialStyle == 2)
				dleiveceID = 2;
			else if (Data.dialStyle == 3) {
				if (!Tool.isSimReady(this))
					dleiveceID = 1;
				else
					dleiveceID = 2;
			}
		} else {
			dleiveceID = strByWhich;
		}
		// Route 3 needs a non-empty number. Otherwise the number is classified by its prefix
		// below.
		if (dleiveceID == 3 && phone != null && !"".equals(phone)) {
			Intent in = new Intent("android.intent.action.CALL");
			in.setData(Uri.parse("tel:" + phone));
			startActivity(in);
		} else if (phone.startsWith("13") || phone.startsWith("14")
				|| phone.startsWith("15") || phone.startsWith("18")
				|| phone.startsWith("0")) {
			// Numbers with these mobile or trunk prefixes need at least 11 characters. For
			// example, "13812345678" has 11 and proceeds, while "0101234" has 7 and gets the error
			// dialog.
			if (phone.length() < 11) {
				Tool
						.showOkDialog(ContactTongbuNetlook.this,
										((dleiveceID > 3) ? "您要发送的号码["	+ phone + "]有误.":"您要呼叫的号码["+ phone + "]有误."),null);
			} else {
				// SMS and routed calls both need a network connection. Without one, the network
				// settings dialog is shown.
				if (Data.isNetworkConnected(this)) {
					if (dleiveceID == 4) {
						HashMap contact=new HashMap();
						contact.put("name", name);
						contact.put("phone", phone);
						Tool.startActivityWithExtras(ContactTongbuNetlook.this, Newsmstext.class,contact, false);
					} else {
						Tool.dialNumber(ContactTongbuNetlook.this, name,phone, handler, 0);
					}
				} else {
					Tool.showNetworkSettingsDialog(ContactTongbuNetlook.this);
				}
			}
		} else if (Tool.isLocalNumber(phone)) {
				   if(dleiveceID == 4) {
					 	 Tool.showOkDialog(ContactTongbuNetlook.this,"您要发送的号码[" + phone + "]有误.",null);
				   }else {
						          String cpn=Tool.getDialPrefix(ContactTongbuNetlook.this);
						          if(cpn != null && !"".equals(cpn)) {
									 	this.pendingNumber=phone;
									  	Tool.dialNumber(ContactTongbuNetlook.this,name, this.pendingNumber, handler, 0);
						          } else {
						          	 Tool.showLocalAreaCodeDialog(ContactTongbuNetlook.this);
						          }
					}
		} else {
				// Any other number is rejected. For calls, the message asks the user to add an
				// area code.
				Tool.showOkDialog(ContactTongbuNetlook.this,((dleiveceID > 3) ? "您要发送的号码[" + phone + "]有误." :  "您要呼叫的号码[" + phone + "]有误,固定电话前请加区号."),null);
		}
	}

	/**
	 * Each serverContacts row uses [0] as the net id, [1] as the name, and [2] and [3] as numbers.
	 * Two numbers are joined as "a | b", and rows with neither are skipped. New rows are appended
	 * to whatever allcontactList already holds.
	 */
	final void loadLocalContacts() {
		if (allcontactList == null)
			allcontactList = new ArrayList();

		int length = Contect.serverContacts != null ? Contect.serverContacts.length : 0;
		if (length > 0) {
			if (this.pingyingUtil == null) {
				this.pingyingUtil = new PinyinUtil();
			}
			String pinyin = "#";
			for (int i = 0; i < length; i++) {
				String number;
				if (Contect.serverContacts[i][2] == null) {
					number = "";
				} else {
					number = Contect.serverContacts[i][2];
				}
				if (Contect.serverContacts[i][3] != null && !"".equals(Contect.serverContacts[i][3])) {
					if ("".equals(number)) {
						number = Contect.serverContacts[i][3];
					} else {
						number += " | " + Contect.serverContacts[i][3];
					}
				}
				if (number != null && !"".equals(number)) {
					this.phoneNumbersCount++;
					try {
						pinyin = this.pingyingUtil.toPinyin(Contect.serverContacts[i][1],"\\n");
					} catch (Exception e) {
					}
					// 35 is '#', the fallback letter. A lowercase first pinyin character is
					// shifted by 32 to uppercase; for example, "zhang" gives 122, then 90, which
					// is 'Z'. Anything outside 65–90 becomes '#'.
					int c = 35;
					try {
						c = pinyin.charAt(0);
						if ((c >= 97) && (c <= 122)) {
							c -= 32;
						}
						if ((c < 65) || (c > 90))
							c = 35;
					} catch (Exception e) {
					}
					String g = "#";
					try {
						g = "" + (char) c;
					} catch (Exception e) {
						g = "#";
					}
					this.contact = new HashMap();
					this.contact.put(columnKeys[0], Contect.serverContacts[i][1]);
					this.contact.put(columnKeys[1], number);
					this.contact.put(columnKeys[2], pinyin);
					this.contact.put(columnKeys[3], g);
					// The location column is empty for two-number rows, the PhoneLookup carrier
					// for numbers starting "00", a fixed label for "80000", and
					// Tool.getPhoneLocation otherwise.
					if (number != null && number.indexOf("|") > -1) {
						this.contact.put(columnKeys[4], "");
					} else if (number.startsWith("00")) {
						PhoneInfo pi = PhoneLookup.lookup(number);
						this.contact.put(columnKeys[4], pi.carrier);
					} else if (number.equals("80000")) {
						this.contact.put(columnKeys[4], "星语客服");
					} else {
						String pn = Tool.getPhoneLocation(number);
						this.contact.put(columnKeys[4], pn);
					}
					this.contact.put(columnKeys[5], Contect.serverContacts[i][0]);
					this.allcontactList.add(this.contact);
				}
			}
		}
		// Sorting has to happen before the contactAdapter is attached, and before indexOfLetter is used,
		// since both rely on the sorted order.
		Collections.sort(this.allcontactList, new NameSortComparator(this));
		// The content replaces the loading panel only when at least one contact exists. An empty
		// result leaves the loading panel showing.
		if ((this.allcontactList != null) && (this.allcontactList.size() > 0)) {
			// The contactAdapter is built only once. Later calls reuse it over the same allcontactList
			// instance.
			if (this.contactAdapter == null) {
				this.contactAdapter = new NetlookContactAdapter(this,ContactTongbuNetlook.this, this.allcontactList,
						R.layout.contact_invite_css, this.columnKeys, this.to);
			}
			try {
				layout1.setVisibility(View.VISIBLE);
				layoutload.setVisibility(View.GONE);
				// The same adapter serves the search suggestions and the list, so filtering and
				// display share allcontactList.
				autoCompleteTextView.setAdapter(this.contactAdapter);
				this.contactList.setAdapter(this.contactAdapter);
				this.contactList.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each block catches its own exceptions, so a failed overlay still lets the side index be
	 * installed.
	 */
	private void initkeyword() {
		if (this.wm != null) {
			this.wm = null;
		}
		if (this.letterText != null) {
			this.letterText = null;
		}
		try {
			// The overlay is not focusable and not touchable, so the large letter popup never takes
			// input from the list below it.
			WindowManager.LayoutParams wml = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
			this.wm = ((WindowManager) getSystemService(WINDOW_SERVICE));
			this.letterView = LayoutInflater.from(this).inflate(R.layout.layout_letter,null);
			this.letterText = ((TextView) this.letterView.findViewById(R.id.lettertext));
			this.letterView.setVisibility(View.INVISIBLE);
			// The letter view is added to the window manager hidden. onPause hides it, and
			// onDestroy removes it from the same wm.
			this.wm.addView(this.letterView, wml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.keywordLayout = ((FrameLayout) findViewById(R.id.keyword_phone_layout));
			this.keywordView = new ListHeightView(this, this);
			this.keywordLayout.addView(this.keywordView);
			// Touches on the index strip go to ScrollBarTouchListener. That listener is a field
			// built at construction, so it is already set here.
			this.keywordLayout.setOnTouchListener(this.onTouchListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnTouchListener onTouchListener = new ScrollBarTouchListener(this);
	/**
	 * The number most recently chosen for dialing, set by callOrSendSms and by the local-number
	 * branch of dialNumber.
	 */
	public String pendingNumber = "";

	/**
	 * Builds a new dialog on every call. The local layout1 is the dialog's own view, not the
	 * activity field of the same name, and only layout2 is shown.
	 */
	public void showDialog(Activity ma, String name, String num, String id,long PID) {
		menuDialog = new Dialog(ma, R.style.mydialog);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuDialog.setCanceledOnTouchOutside(true);
		rl = LayoutInflater.from(this).inflate(R.layout.showdoilog, null,false);
		ImageView h_line = (ImageView) rl.findViewById(R.id.h_line);
		LinearLayout bottom_menu_layout = (LinearLayout) rl.findViewById(R.id.bottom_menu_layout);
		TextView text_close = (TextView) rl.findViewById(R.id.text_close);
		LinearLayout layout1 = (LinearLayout) rl.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) rl.findViewById(R.id.layout2);
		h_line.setVisibility(View.VISIBLE);
		bottom_menu_layout.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		// Pressing layout2 is handled by PressButtonTouchListener with the close text view.
		layout2.setOnTouchListener(new PressButtonTouchListener(this,text_close));
		listView = (ListView) rl.findViewById(R.id.dialoglist);
		listView.setCacheColorHint(0);
		mData = new ArrayList();
		ImageButton ib = (ImageButton) rl.findViewById(R.id.imgright);
		ib.setOnClickListener(new ToggleClickListener(this));
		titleLift = (TextView) rl.findViewById(R.id.texttitle);
		titleLift.setText(name + "(" + num + ")");
		map = new HashMap();
		map.put("ItemTextB", "拨打电话");
		map.put("ItemTextS", "星语可以给全球任意手机拨打电话");
		mData.add(map);
		map = new HashMap();
		map.put("ItemTextB", "发送短信");
		map.put("ItemTextS", "星语可以给全球任意手机发送短信");
		mData.add(map);
		map = new HashMap();
		map.put("ItemTextB", "修改该联系人");
		map.put("ItemTextS", "");
		mData.add(map);
		map = new HashMap();
		map.put("ItemTextB", "删除该联系人");
		map.put("ItemTextS", "");
		mData.add(map);
		menuAdapter = new ContactAdapter(ma, mData, R.layout.showdoilog_css1,new String[] { "ItemTextB", "ItemTextS" }, new int[] {R.id.textbig,R.id.textsmall});
		listView.setAdapter(menuAdapter);
		listView.setVisibility(View.VISIBLE);
		// The menu rows are, in order: call, SMS, edit and delete. NetlookMenuClickListener receives
		// the contact's number, name and id.
		listView.setOnItemClickListener(new NetlookMenuClickListener(this,num,name,id));
		menuDialog.setContentView(rl);
		menuDialog.show();
	}

	/**
	 * A "|" after the first character means the row holds several numbers. They are split and
	 * offered in a list, and ItemSelectCallback handles the pick with the same name, netID and
	 * strByWhich.
	 */
	public void callOrSendSms(String pn, String name, String netID,
			final int strByWhich) {
		if (pn != null && !"".equals(pn)) {
			if (pn.lastIndexOf("|") > 0) {
				// For example, "13800000000 | 02012345678" offers two choices.
				String[] tpn = Data.splitTrim(pn, "|");
				Tool.showListDialog(ContactTongbuNetlook.this, null, tpn,
						new ItemSelectCallback(this,tpn, name,netID, strByWhich), true);
			} else {
				// A single number is trimmed and passed through Data.stripCountryCode, then kept
				// in pendingNumber before dialing.
				pendingNumber = Data.stripCountryCode(pn.trim());
				dialNumber(name, pendingNumber, netID, strByWhich);
			}
		} else {
			Tool.showOkDialog(ContactTongbuNetlook.this, "您要操作的号码有误.", null);
		}
	}

	/**
	 * Removes only the first row whose net id matches. The break stops the loop right after the
	 * list shrinks, so it never indexes past the new end.
	 */
	final void removeContactByNetId(String netID) {
		Tool.logError("    strDelID==" + this.delId);
		if (netID != null && this.allcontactList != null&& this.allcontactList.size() != 0) {
			int length = this.allcontactList.size();
			for (int k = 0; k < length; k++) {
				try {
					HashMap xxx = (HashMap) this.allcontactList.get(k);
					String strNetID = xxx.get(columnKeys[5]).toString();
					if (strNetID != null && strNetID.equals(netID)) {
						try {
							this.allcontactList.remove(xxx);
							break;
						} catch (Exception ex) {
							ex.printStackTrace();
							Tool.logError("======arrayList.remove====e="+ ex.getMessage());
						}
					}
				} catch (Exception e) {
					Tool.logError("====arrayList.remove(array.get===e="+ e.getMessage());
				}
			}
			// The try also covers a contactAdapter that was never built.
			try {
				this.contactAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates only the first row whose net id matches. The map is changed in place and put back at
	 * the same index, and the list is not re-sorted.
	 */
	final void updateContactName(String netID) {
		if (netID != null && this.allcontactList != null&& this.allcontactList.size() != 0) {
			int length = this.allcontactList.size();
			for (int k = 0; k < length; k++) {
				HashMap xxx = null;
				try {
					xxx = (HashMap) this.allcontactList.get(k);
					String strNetID = xxx.get(columnKeys[5]).toString();
					if (strNetID != null && strNetID.equals(netID)) {
						try {
							if (this.pingyingUtil == null) {
								this.pingyingUtil = new PinyinUtil();
							}
							String pinyin="";
							try {
								pinyin = this.pingyingUtil.toPinyin(contactName, "\\n");
							} catch (Exception e) {
							}
							// Same letter rule as in loadLocalContacts: lowercase becomes
							// uppercase, and anything that is not a letter becomes '#'. The row is
							// then rewritten from the contactName, phone and phoneExt fields instead
							// of the netID parameter's row values.
							int c = 35;
							try {
								c = pinyin.charAt(0);
								if ((c >= 97) && (c <= 122))
									c -= 32;
								if ((c < 65) || (c > 90))
									c = 35;
							} catch (Exception e) {
							}
							String g = "#";
							try {
								g = "" + (char) c;
							} catch (Exception e) {
								g = "#";
							}
							xxx.put(columnKeys[0], contactName);
							xxx.put(columnKeys[2], pinyin);
							xxx.put(columnKeys[3], g);
							// With a second number, the row stores "phone | phoneExt" and no
							// location. This matches the format callOrSendSms splits on.
							if (this.phoneExt != null && !"".equals(this.phoneExt)) {
								xxx.put(columnKeys[1], this.phone + " | "+ this.phoneExt);
								xxx.put(columnKeys[4], "");
							} else {
								xxx.put(columnKeys[1], this.phone);
								// Same location rule as in loadLocalContacts, applied to the
								// single phone field.
								if (phone.startsWith("00")) {
									PhoneInfo pi = PhoneLookup.lookup(phone);
									xxx.put(columnKeys[4], pi.carrier);
								} else if (phone.equals("80000")) {
									xxx.put(columnKeys[4], "星语客服");
								} else {
									xxx.put(columnKeys[4], Tool.getPhoneLocation(phone));
								}

							}
							xxx.put(columnKeys[5], netID);
							this.allcontactList.set(k, xxx);
							break;
						} catch (Exception ex) {
							ex.printStackTrace();
							Tool.logError("======arrayList.remove====e="+ ex.getMessage());
						}
					}
				} catch (Exception e) {
					Tool.logError("====arrayList.remove(array.get===e="	+ e.getMessage());
				}
			}
			// The adapter is notified only if it exists, because updates can arrive before any
			// contacts were loaded.
			try {
				if (this.contactAdapter != null)
					this.contactAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing without a non-empty id. Fields are prefilled only when their value is non-null,
	 * and the dialog ignores outside touches, so it closes only through its buttons.
	 */
	void showEditDialog(final String name, String contacts, String addr,final String id) {
		if (id != null && !"".equals(id)) {
			this.editDialog = new Dialog(this, R.style.dialogshow);
			editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			editDialog.setCanceledOnTouchOutside(false);
			View layout = LayoutInflater.from(this).inflate(	R.layout.showdialog_changnetcontact, null, false);
			Button ok = (Button) layout.findViewById(R.id.submit_update);
			Button cancel = (Button) layout.findViewById(R.id.reset_bt);
			EditText editname = (EditText) layout.findViewById(R.id.edittextoldmm);
			EditText editcontacts = (EditText) layout.findViewById(R.id.edittextnewmm);
			EditText editaddress = (EditText) layout.findViewById(R.id.edittextnewmmqr);
			if (name != null)
				editname.setText(name);
			if (contacts != null) {
				editcontacts.setText(contacts);
			}
			if (addr != null) {
				editaddress.setText(addr);
			}
			// SaveContactClickListener receives the three edit fields and the id, so it reads the
			// user's edits when OK is pressed.
			ok.setOnClickListener(new SaveContactClickListener(this,editname,editcontacts, editaddress, id));
			cancel.setOnClickListener(new CancelDialogClickListener(this));
			editDialog.setContentView(layout);
			editDialog.show();
		}
	}

	/**
	 * The letter overlay is a separate window-manager view, so it is hidden here to keep it off
	 * screen while the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (this.letterText != null) {
				this.letterText.setVisibility(View.GONE);
			}
			if (this.letterView != null) {
				this.letterView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The letter overlay lives in the window manager, so it leaves with this activity.
		try {
			if (this.wm != null && this.letterView != null)
				this.wm.removeView(this.letterView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Data.userName and Data.passWord are static. They are reloaded from preferences when either
	 * is null or empty, for example after the process was recreated.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Data.userName == null || Data.userName.equals("") || Data.passWord == null || Data.passWord.equals("")) {
			Data.loadPreferences(this);
		}
	}
}
