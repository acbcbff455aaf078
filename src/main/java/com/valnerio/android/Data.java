/*
 * Holds the client's shared state and helpers: static settings loaded from the "zb_info"
 * preferences, contact lookups over Contect.contactList, a local outgoing-call table OCZB, exit
 * and logout dialogs, and the setup and parsing of server requests. A request starts with
 * startRequest, startRequestWithText or startAsyncRequest. Each resets the per-request fields,
 * classifies the URL by substrings and hands this object to a worker thread. parseResponse later
 * reads those same flags to decide which extra tags to copy into static fields. The database
 * methods need dbHelper: openDatabase creates it, and saveCallNumber and queryCallHistory create
 * it on demand. Results reach screens through static fields and through broadcasts with action
 * "com.valnerio.NewDial".
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valnerio.androidzb.config.AppLogger;
import com.valnerio.androidzb.view.BaseActivity;
import com.valnerio.tcp.BBXXPP;
import com.torteren.locator.PhoneLookup;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Instances carry one request's state and the database handles. retVal, resultMsg, baseUrl and the
 * settings are static, so a request on one Data instance overwrites what a caller of another
 * instance reads.
 */
public class Data extends BaseActivity{
    

    /**
     * Filled by loadPreferences from the keys "userName" and "passWord". Both become null when the
     * key is absent, so callers must not assume the empty-string initial value survives loading.
     */
    public static String userName = "";
    public static String passWord = "";
    
	public static String isNewVersion="";

	/**
	 * Cached by loadScreenSize, which treats a height under 100 pixels as not yet loaded, so the
	 * zero default triggers the first read.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Integer settings read by loadPreferences, with default 0 when the key is missing.
	 */
	public static int dialStyle;
	public static int saveNum;
	public static int saveLens;

	public static String unusedA="";

	/**
	 * Set from the "showcall" preference: null when the key is absent, defaultShowCall when the
	 * read throws. After a successful login check, parseResponse replaces it with the <authen>
	 * value, or "0".
	 */
	public static String showCall="";
	
	public static String defaultShowCall="1";
	
	/**
	 * null when the "firstUse" key is absent and "yes" when the read fails, so callers can see
	 * three different states.
	 */
	public static String firstUse="";
	
	/**
	 * null when "reged" is absent and "no" when reading it fails.
	 */
	public static String regedState="";
	
	public static String isAutoAnswer="0";
	
	public static String isEdit="";
	
	public static String isUserCall="";
	
	public static String autoLoad="";
	
	public static String isIntroLoaded="";
	
	public static String bootCompleted="";
	
	public static String unusedStatus="";
	
	/**
	 * Read from the integer preference "isshowedRenzhen"; 0 when the key is missing.
	 */
	public static int isRealNameShown=0;
	
	public static String isCalledZb="";
	
	public static String isClosed="";
	
	/**
	 * "0" until loaded. loadPreferences reads "bindphone", and after a successful login check
	 * parseResponse replaces it with the <mobile> value, or "0".
	 */
	public static String bindPhone="";
	public static String unusedText="";
	public static String unusedN="";
	public static String registeredUserName="";
	public static String registeredPassword="";
	
	public static String clientVersion="AndroidV3.8.8";
	public static String versionName="V3.8.8";
	public static String platformName="Android";
	
	/**
	 * httpGet connects directly only when this equals wifiType (1). The default 0, and any other
	 * value, send the request through toIntranetUrl with an X-Online-Host header.
	 */
	int urlMode=0;
	
	/**
	 * Text of the <reText> tag from a successful getvaluem.asp reply, or "" when the tag is
	 * missing.
	 */
	public static String replyText="";
	
	/**
	 * Scratch positions used by parseResponse while cutting tag contents out of a reply.
	 */
	private int startIndex;
	private int endIndex;
	
	/**
	 * Preference-backed flags read as strings, with default "0".
	 */
	public static String showLookPass="0";
	
	public static String closeShowSms="0";
	
	/**
	 * True when the current URL contains "sendcallbackm.asp". The request start methods also stamp
	 * lastCallbackTime with the wall clock at that moment.
	 */
	public boolean isCallbackRequest;
	public static long lastCallbackTime;
	public static boolean isLoading;
	/** Balance text of the last balance reply ("12.50元"), shown on the dial pad. */
	public static String balance = "";
	/**
	 * Cleared to false by startRequest and startAsyncRequest before each new request thread
	 * starts.
	 */
	public static boolean isRequesting;
    
    /**
     * Content type and status code of the last httpGet. The start methods reset the code to 0 and
     * the type to "", so stale values don't leak into a new request.
     */
    String contentType;
    
    int responseCode;
    
    /**
     * Reset to 3 by each request start method.
     */
    int retryCount = 3;
    
    /**
     * Opened by httpGet and left in this field after a 200 reply, so the caller can read the body
     * from it. Each httpGet call replaces it.
     */
    HttpURLConnection connection = null;
    
    /**
     * Date.toString() text from the last currentTimeText call. saveCallNumber stores it in
     * timeshowzb, and formatCallTime later takes the clock part from it.
     */
    private String timeText;
    
    /**
     * SQLite file name and schema version passed to OcDbHelper; openDatabase may run onUpgrade
     * with this version.
     */
    public static String dbName = "myzb.db";
    
    public static int dbVersion = 3;
    
    /**
     * Codes returned by getNetworkType: 1 for Wi-Fi, 2 for a WAP APN, 0 for no network or any
     * other network.
     */
    private static int wifiType = 1;
    
    private static int wapType = 2;
    
    private static int noneType = 0;
    
    /**
     * Content URI of the preferred APN row, queried by getApnName and getApnType.
     */
    private static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
    
    /**
     * Cursor over the OCZB table, shared by clearCallRecords and saveCallNumber; each replaces it
     * with a new query.
     */
    public Cursor callCursor;
    
    /**
     * Number of 16-record pages, derived from totalRecords by parseCallList.
     */
    public static int pageCount;
    
    /**
     * Static dialog parts shared by showExitDialog and showLogoutDialog. Each call builds new ones
     * and replaces these references, so only the most recent dialog stays reachable through them.
     */
    static Dialog exitDialog;
    private static Button exitLeftButton;
    private static Button exitRightButton;
    private static View exitDialogView;

    /**
     * Record count read from the root element in parseCallList; it keeps its old value when that
     * text is not an integer.
     */
    public static int totalRecords;
    
    public boolean isStatusReply;
    
    /**
     * Tag number passed by the caller and kept with the request.
     */
    int requestTag;
    
    /**
     * baseUrl followed by the action string; the URL-classifying flags are tested against it.
     */
    String fullUrl;
    
    boolean requestStarted;
    
    public boolean isServerConfig;
    
    /**
     * Last non-null handler passed to a request start method; a null argument keeps the previous
     * one.
     */
    Handler handler;
    
    String unusedM1 = "";
    
    String unusedN1 = "";
    
    public static int callsTimes;
    public static int smsTimes;
    
    
    /**
     * Static result fields filled by parseResponse and cleared by startRequest and
     * startAsyncRequest. They therefore describe the latest parsed reply of whichever Data
     * instance parsed last.
     */
    public static String retVal = "";
    
    public static String resultMsg = "";
    
    /**
     * "1" when a successful news reply contains <cmd>1</cmd>, otherwise "0".
     */
    static String cmdFlag = "";
    
    /**
     * Request-kind flags set from substrings of fullUrl when a request starts; parseResponse uses
     * them to pick the extra tags it reads.
     */
    private boolean isGetValueRequest ;
    
    private boolean isLoginCheck;
    
    private boolean isNewsRequest;
    
    /**
     * Server prefix. The start methods fill it from getBaseUrl on first use and keep it in this
     * static field afterwards.
     */
    public static String baseUrl;
    
    /**
     * Set to true by every request start method.
     */
    public static boolean isRequestPending;
    
    /**
     * Rows produced by parseCallList: number, time, related text and read flag for each item. null
     * when no items were found.
     */
    public static String[][] parsedRows;
    
    /**
     * Body text stored by startRequestWithText for HttpPostThread.
     */
    String pendingText;
    
    public boolean isRawReply;
    
    /** Set by the request threads when a try timed out. */
    public boolean isTimeout;
    
    /** Set by a caller that shows the reply itself (Alc handler case 2). */
    public boolean skipResultDialog;
    
    public boolean isBitmapReply;
    
    boolean needsRetry = false;
    
    String responseText;
    
    /**
     * Helper and open database from openDatabase; the OCZB methods use dbHelper to get a writable
     * database.
     */
    public OcDbHelper dbHelper;
    
    public SQLiteDatabase database;
    
    /**
     * Replaces every occurrence of oldString and trims every piece, including the replacement
     * itself, so a blank replacement disappears. For example, "a&nbsp;b" with " " gives the pieces
     * "a", " ", "b", which are trimmed and joined into "ab". An empty source gives "", a source
     * without oldString comes back untrimmed, and a null source is returned as null because the
     * exception is swallowed.
     */
    public static String replaceAndTrim(String source, String oldString, String newString) {
    
        String newStr = source;
        
        try {
            if (source.length() <= 0) {
                newStr = "";
            }
            else if (source.indexOf(oldString) != -1) {
                
                String tempStr = source;
                
                java.util.Vector vector = new java.util.Vector();
                
                int currPos = 0;
                
                // Each pass stores the text before the match, then the replacement, then continues
                // after the match. For "x--y--" with "--" and "+", the pieces are "x", "+", "y",
                // "+".
                while ((currPos = tempStr.indexOf(oldString)) != -1) {
                    vector.addElement(tempStr.substring(0, currPos));
                    
                    vector.addElement(newString);
                    
                    tempStr = tempStr.substring(currPos + oldString.length(), tempStr.length());
                }
                
                // A match at the very end leaves an empty tail, which is not added.
                if (!tempStr.equals("")) {
                    vector.addElement(tempStr);
                }
                
                StringBuffer tempBuffer = new StringBuffer();
                for (int i = 0; i < vector.size(); i++) {
                    tempBuffer.append(((String)vector.elementAt(i)).trim());
                }
                
                newStr = tempBuffer.toString();
            }
        }
        catch (Exception exception1) {
            
        }
        return newStr;
    }
    
    /**
     * Builds a titleless exit dialog from the showdoilogexit layout. The left button gets a
     * CancelExitListener bound to act and the right one a CancelDialogListener. Touches outside
     * the dialog don't close it, so the user has to press a button.
     */
    public static void showExitDialog(Activity act) {
    
        if (exitDialog != null) {
            exitDialog = null;
        }
        exitDialog = new Dialog(act, R.style.dialogshow);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCanceledOnTouchOutside(false);
        
        if (exitDialogView != null) {
            exitDialogView = null;
        }
        
        exitDialogView = LayoutInflater.from(act).inflate(
            R.layout.showdoilogexit, null, false);
        exitLeftButton = (Button)exitDialogView.findViewById(R.id.exitleft);
        exitRightButton = (Button)exitDialogView.findViewById(R.id.exitright);
        exitLeftButton.setOnClickListener(new CancelExitListener(act));
        exitRightButton.setOnClickListener(new CancelDialogListener());

        exitDialog.setContentView(exitDialogView);
        exitDialog.show();
    }
    
    /**
     * Keeps the in-memory list NewDial.recentCalls in step with the OCZB table. It removes the
     * first older entry for this number, appends a new outgoing entry and broadcasts tag 8 to the
     * listeners of com.valnerio.NewDial. It is called from saveCallNumber, whose catch also
     * receives any exception thrown here, such as one from an entry with no "ItemNum".
     */
    private void addCallRecord(String itemName, String ItemNum, String ItemTimePaixu, String Time) {
    
        if (ItemNum == null || "".equals(ItemNum)) {
            return;
        }
        if (NewDial.recentCalls != null) {
            int count = NewDial.recentCalls.size();
            for (int i = 0; i < count; i++) {
                HashMap map = (HashMap)NewDial.recentCalls.get(i);
                if (map != null) {
                    String mapNum = map.get("ItemNum").toString();
                    // An entry matches when the numbers are equal or the stored number occurs
                    // inside the new one, so a stored "12345" is replaced by a new "012345". Only
                    // the first match is removed, because of the break.
                    if (ItemNum.equals(mapNum) || ItemNum.indexOf(mapNum) > -1) {
                        try {
                            if (NewDial.recentCalls != null) {
                                NewDial.recentCalls.remove(i);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            
            HashMap<String, Object> tempMap = new HashMap<String, Object>();
            
            // The display name is the supplied name unless it is empty or "80000". The number
            // 80000 gets a fixed service label, and any other unnamed number is shown as itself.
            if (itemName != null && !itemName.equals("") && !"80000".equals(itemName)) {
                tempMap.put("ItemName", itemName);
            }
            else if ("80000".equals(ItemNum)) {
                tempMap.put("ItemName", "阿里通客服");
            }
            else {
                tempMap.put("ItemName", ItemNum);
            }
            tempMap.put("ItemNum", ItemNum);
            tempMap.put("ItemTimePaixu", ItemTimePaixu);
            // Time comes from formatCallTime and ends in ":ss". Dropping the last three characters
            // turns "今天 14:03:22" into "今天 14:03".
            tempMap.put("ItemTime", Time.substring(0, Time.length() - 3));
            tempMap.put("ItemIsFrom", "1");
            tempMap.put("ItemImage", R.drawable.imgcallout);
            tempMap.put("ItemcallType", "2");
            tempMap.put("ItemShowTime", "呼出");
            // Numbers starting with "00" are looked up as international numbers and store the
            // carrier; other numbers use Tool.getPhoneLocation.
            if (ItemNum.startsWith("00")) {
                tempMap.put("ItemAddress", PhoneLookup.lookupInternational(ItemNum).carrier);
            }
            else if ("80000".equals(ItemNum)) {
                tempMap.put("ItemAddress", "阿里通客服");
            }
            else {
                tempMap.put("ItemAddress", Tool.getPhoneLocation(ItemNum));
            }
            
            try {
                if (NewDial.recentCalls != null) {
                    NewDial.recentCalls.add(tempMap);
                }
                
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
            Intent intent = new Intent("com.valnerio.NewDial");
            intent.putExtra("tag", 8);
            intent.putExtra("isHandler", true);
            ApplicationBase.instance.sendBroadcast(intent);
        }
        
        // The pending number and name are cleared even when recentCalls is null and nothing was
        // recorded.
        NewDial.pendingNumber = "";
        NewDial.pendingName = "";
    }
    
    /**
     * Splits src at each flag and trims the pieces. Empty pieces before a separator are dropped,
     * but the final piece is always kept, so splitTrim("a,,b,", ",") gives "a", "b" and "". A null
     * src returns null.
     */
    public static String[] splitTrim(String src, String flag) {
    
        if (src != null) {
            
            java.util.Vector vectorTemp = new java.util.Vector();
            
            int currPos = 0;
            
            String strTemp = "";
            
            while ((currPos = src.indexOf(flag)) != -1) {
                
                strTemp = src.substring(0, currPos).trim();
                if (strTemp != null && !"".equals(strTemp)) {
                    
                    vectorTemp.addElement(strTemp);
                }
                
                src = src.substring(currPos + flag.length(), src.length());
            }
            
            if (src != null) {
                vectorTemp.addElement(src.trim());
            }
            
            String[] strTempArr = new String[vectorTemp.size()];
            vectorTemp.copyInto(strTempArr);
            
            return strTempArr;
        }
        else {
            
            return null;
        }
    }
    
    /**
     * Finds the contact name for a number by comparing Tool.normalizeNumber forms against every
     * number of every entry in Contect.contactList. Numbers shorter than 7 characters, a null list
     * and no match all return num unchanged. An entry that throws, such as one lacking a key, is
     * skipped.
     */
    public static String mapContactName(String num) {
    
        if (num == null || "".equals(num) || num.length() < 7) {
            return num;
        }
        
        if (Contect.contactList == null) {
            return num;
        }
        
        int size = Contect.contactList.size();
        
        for (int i = 0; i < size; i++) {
            
            try {
                
                String name = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[0]).toString();
                
                String tel = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[1]).toString();
                if (tel != null) {
                    
                    // A tel value may hold several numbers joined by "|". Each is normalized and
                    // trimmed before comparing, and the first contact with a matching number wins.
                    if (tel.indexOf("|") > -1) {
                        
                        String[] tels = tel.split("\\|");
                        for (int j = 0; j < tels.length; j++) {
                            if (Tool.normalizeNumber(tels[j]).trim().equals(Tool.normalizeNumber(num).trim())) {
                                if (name != null) {
                                    
                                    return name;
                                }
                                else {
                                    
                                    return num;
                                }
                            }
                        }
                    }
                    else {
                        
                        if (Tool.normalizeNumber(tel).equals(Tool.normalizeNumber(num))) {
                            if (name != null) {
                                return name;
                            }
                            else {
                                return num;
                            }
                            
                        }
                    }
                }
            }
            catch (Exception ex) {
                
            }
        }
        return num;
    }
    
    /**
     * Cancels the three notification ids through AlicallService.notificationManager. Each cancel
     * has its own try, so a failure on one still lets the others run.
     */
    public static void cancelNotifications() {


		try {
            
            if (AlicallService.notificationManager != null) {
                AlicallService.notificationManager.cancel(7105);

            }
        }
        catch (Exception ex) {
            
        }

		try {

            if (AlicallService.notificationManager != null) {
                AlicallService.notificationManager.cancel(7106);

            }
        }
        catch (Exception ex) {
            
        }

		try {

            if (AlicallService.notificationManager != null) {
                AlicallService.notificationManager.cancel(7107);

            }
        }
        catch (Exception ex) {
            
        }
    }
    
    /**
     * Uses the same layout as showExitDialog, but the text asks whether to log out and quit. The
     * left button gets a ClearPasswordListener and the right a CancelDialogOnlyListener. Both
     * methods share the static dialog fields, so opening one replaces the other's references.
     */
    public static void showLogoutDialog(Activity act) {
    
        if (exitDialog != null) {
            exitDialog = null;
        }
        exitDialog = new Dialog(act, R.style.dialogshow);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCanceledOnTouchOutside(false);
        
        if (exitDialogView != null) {
            exitDialogView = null;
        }
        
        exitDialogView = LayoutInflater.from(act).inflate(
            R.layout.showdoilogexit, null, false);
        exitLeftButton = (Button)exitDialogView.findViewById(R.id.exitleft);
        exitRightButton = (Button)exitDialogView.findViewById(R.id.exitright);
        
        TextView text = (TextView)exitDialogView.findViewById(R.id.textcon);
        text.setText("是否注销登录并退出阿里通?");
        
        exitLeftButton.setOnClickListener(new ClearPasswordListener(act));
        exitRightButton.setOnClickListener(new CancelDialogOnlyListener());

        exitDialog.setContentView(exitDialogView);
        exitDialog.show();
    }
    
    /**
     * Caches the screen size and Contect.onDrawWidth, reading each only while it is still unset
     * (height under 100, width 0). Repeated calls are therefore cheap, and a null context skips
     * both reads.
     */
    public static void loadScreenSize(Context ct) {
    
        if (ct != null && screenHeight < 100) {
            

            DisplayMetrics dm = ct.getApplicationContext().getResources()
                .getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            
        }
        // The draw width comes from the "onDraw_w" integer in the "zb_gg_info" preferences. A
        // stored value of 0 means it will be read again on the next call.
        if (ct != null && Contect.onDrawWidth == 0) {
            SharedPreferences sp = ct.getSharedPreferences("zb_gg_info",
                android.content.Context.MODE_PRIVATE);
            if (sp != null) {
                try {
                    Contect.onDrawWidth = sp.getInt("onDraw_w", 0);
                }
                catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns the cached baseUrl when set. Otherwise it builds one from BBXXPP host index 1
     * without storing it; the request start methods do the storing.
     */
    public static String getBaseUrl() {
    
        if (baseUrl != null && !"".equals(baseUrl)) {
            return baseUrl;
        }
        return BBXXPP.baseUrl + BBXXPP.lookupHost(1);
    }
    
    /**
     * Uses the same matching as mapContactName but returns the value under Contect.contactKeys[2]
     * of the first matching contact. Returns "" for null, empty or unmatched numbers, and there is
     * no minimum length here.
     */
    public static String lookupContactId(String num) {
    
        String id = "";
        if (num == null || "".equals(num)) {
            return id;
        }
        if (Contect.contactList == null) {
            return id;
        }
        int size = Contect.contactList.size();
        
        for (int i = 0; i < size; i++) {
            try {
                
                String tel = "";
                
                tel = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[1]).toString();
                try {
                    if (tel != null) {
                        if (tel.indexOf("|") > -1) {
                            String[] tels = tel.split("\\|");
                            for (int j = 0; j < tels.length; j++) {
                                if (Tool.normalizeNumber(tels[j]).trim().equals(Tool.normalizeNumber(num).trim())) {
                                    id = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[2]).toString();
                                    
                                    if (id != null) {
                                        return id;
                                    }
                                    else {
                                        return "";
                                    }
                                    
                                }
                            }
                        }
                        else {
                            if (Tool.normalizeNumber(tel).equals(Tool.normalizeNumber(num))) {
                                id = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[2]).toString();
                                if (id != null) {
                                    return id;
                                }
                                else {
                                    return "";
                                }
                                
                            }
                        }
                    }
                    
                }
                catch (Exception e) {
                    
                }
            }
            catch (Exception ex) {
                
            }
        }
        return id;
    }
    
    /**
     * Shuts the client down in a fixed order: marks CallingNewUI as exiting, cancels
     * notifications, stops AlicallService, drops the three contact caches, waits 100 ms, asks
     * ApplicationBase to exit and finally ends the process. Each step has its own try, so a
     * failure in one still lets the later ones run.
     */
    public static void exitApp(Activity activity) {
    
        CallingNewUI.isExiting = true;
        
        Data.cancelNotifications();
        try {
            activity.stopService(new Intent(activity.getApplicationContext(),
                AlicallService.class));
        }
        catch (Exception ex) {
            System.out.println("---data----stopService=" + ex.getMessage());
            
        }

        Contect.contactCache = null;

        Contect.serverContacts = null;

        Contect.contactList = null;

        try {
            SystemClock.sleep(100);

        }
        catch (Exception ex) {
            
        }

        try {
            ApplicationBase.getInstance().exit();
        }
        catch (Exception te) {
            System
                .out
                .println("--------- exit      ApplicationBase.getInstance().exit   error----="
                    + te.getMessage());

        }

        // Either SDK branch clears DesktopUI.isRunning, calls restartPackage on this package and
        // ends the process with System.exit(0). An exception there only prints a line.
        try {
            if (Flash.sdkLevel >= 8) {
                DesktopUI.isRunning = false;
                ActivityManager activityManger = (ActivityManager)activity
                    .getSystemService(Context.ACTIVITY_SERVICE);
                
                activityManger.restartPackage(activity.getPackageName());
                System.exit(0);
                
                android.os.Process.killProcess(android.os.Process.myPid());
                
            }
            else if (Flash.sdkLevel < 8) {
                
                DesktopUI.isRunning = false;
                
                ActivityManager activityManger = (ActivityManager)activity
                    .getSystemService(Context.ACTIVITY_SERVICE);
                activityManger.restartPackage(activity.getPackageName());
                System.exit(0);
                
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        catch (Exception exx) {
            System.out.println("--------data  251  exit error-----------");
        }
        
    }
    
    /**
     * Reads the "zb_info" preferences into the static settings. Each key has its own try, so a key
     * stored with another type, which makes getString or getInt throw ClassCastException, affects
     * only that field. For "showcall" such a failure falls back to defaultShowCall. Defaults
     * differ by key: some fields become null when the key is missing, others "0" or 0.
     */
    public static void loadPreferences(Context ct) {
    
        SharedPreferences prefs = ct.getSharedPreferences("zb_info",
            android.content.Context.MODE_PRIVATE);
        try {
            
            // The prefs null checks guard only the first few reads. Later reads call prefs
            // directly and rely on their catch blocks.
            if (prefs != null) {
                bindPhone = prefs.getString("bindphone", "0");
            }
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData==490=====e=" + e.getMessage());
            bindPhone = "0";
        }
        
        try {
            
            if (prefs != null) {
              isNewVersion = prefs.getString("isnewverser", "");
            }
            else {
              isNewVersion = "0";

            }
        }
        catch (Exception ex) {
            
        }
        
        try {
            if (prefs != null) {
                regedState = prefs.getString("reged", null);
            }
            else {
                regedState = "no";
            }
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData==507=====e=" + e.getMessage());
            regedState = "no";
        }
        
        try {
            if (prefs != null) {
                isAutoAnswer = prefs.getString("isAutoAnswer", "0");
            }
            else {
                isAutoAnswer = "0";
                
            }
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData==517====e=" + e.getMessage());
            firstUse = "yes";
        }
        
        try {
            if (prefs != null) {
                firstUse = prefs.getString("firstUse", null);
            }
            else {
                firstUse = "yes";
            }
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData==517====e=" + e.getMessage());
            firstUse = "yes";
        }
        
        // userName and passWord have no fallback, so a failed read leaves the previous value in
        // place.
        try {
            userName = prefs.getString("userName", null);
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=523======e=" + e.getMessage());
        }
        
        try {
            passWord = prefs.getString("passWord", null);
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=528=====e=" + e.getMessage());
        }
        
        try {
            showCall = prefs.getString("showcall", null);
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=533======e=" + e.getMessage());
            showCall = defaultShowCall;
        }
        
        try {
            isCalledZb = prefs.getString("iscalledzb", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=539======e=" + e.getMessage());
        }
        try {
            isClosed = prefs.getString("isclosed", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=544======e=" + e.getMessage());
        }
        
        try {
            autoLoad = prefs.getString("atuoLoad", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=549=====e=" + e.getMessage());
        }
        
        try {
            isEdit = prefs.getString("isedit", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=554=====e=" + e.getMessage());
        }
        
        try {
            isUserCall = prefs.getString("isUserCall", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=559======e=" + e.getMessage());
        }
        
        try {
            dialStyle = prefs.getInt("dialStyle", 0);
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=565======e=" + e.getMessage());
        }
        
        try {
            saveNum = prefs.getInt("saveNum", 0);
            
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=570===Data.saveNum====error===e="
                    + e.getMessage());
        }
        
        try {
            saveLens = prefs.getInt("saveLens", 0);
            
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=570===Data.saveNum====error===e="
                    + e.getMessage());
        }
        
        try {
            dialStyle = prefs.getInt("dialStyle", 0);
            
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=575======e=" + e.getMessage());
            
        }
        
        try {
            callsTimes = prefs.getInt("callstimes", 0);
            
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData==580=====e=" + e.getMessage());
            
        }
        
        try {
            smsTimes = prefs.getInt("smsstimes", 0);
            
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=585======e=" + e.getMessage());
            
        }
        
        try {
            bootCompleted = prefs.getString("BootCompleted", "");

        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=1063======e=" + e.getMessage());
        }
        
        try {
            isIntroLoaded = prefs.getString("isIntroLoaded", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=1068======e=" + e.getMessage());
        }
        try {
            isRealNameShown = prefs.getInt("isshowedRenzhen", 0);
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=1073======e=" + e.getMessage());
        }
        try {
            showLookPass = prefs.getString("showlookpass", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=1078======e=" + e.getMessage());
        }
        try {
            closeShowSms = prefs.getString("iscloseshowSms", "0");
        }
        catch (Exception e) {
            System.out
                .println("=========data.getSaveData=1078======e=" + e.getMessage());
        }
    }
    
    /**
     * Server URL built from BBXXPP host index 0; unlike getBaseUrl, it is never cached.
     */
    public static String getServerUrl() {
    
        return BBXXPP.baseUrl + BBXXPP.lookupHost(0);
    }
    
    /**
     * Returns the whole number field of the first contact whose field contains num as a plain
     * substring, without normalizing. When the field holds several "|"-joined numbers, the whole
     * joined text comes back: for num "2345" and a field "012345|067890", the result is
     * "012345|067890". Null, empty and "80000" are returned unchanged.
     */
    public static String findNumberInContacts(String num) {
    
        if (num == null || "".equals(num) || "80000".equals(num)) {
            return num;
        }
        
        if (Contect.contactList == null) {
            return num;
        }
        
        int size = Contect.contactList.size();
        
        for (int i = 0; i < size; i++) {
            
            try {
                
                String tel = "";
                
                tel = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[1]).toString();
                if (tel != null) {
                    if (tel != null && tel.indexOf(num) > -1) {
                        return tel;
                    }
                }
            }
            catch (Exception ex) {
              
            }
        }
        return num;
    }
    
	/**
	 * True only when an active network exists, reports isConnected and is in state CONNECTED. Any
	 * exception counts as offline.
	 */
	public static boolean isNetworkConnected(Context ct) {
    	try {
			ConnectivityManager conn = (ConnectivityManager) ct
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				
				NetworkInfo netInfo = conn.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}

			}
		} catch (Exception ex) {

		}
		return false;
    }
    
    /**
     * Uses the same plain substring test as findNumberInContacts, so "234" matches a contact
     * holding "012345". Returns false for null or empty input, or when there is no contact list.
     */
    public static Boolean containsNumberInContacts(String num) {
    
        Boolean result = false;
        if (num == null || "".equals(num)) {
            return result;
        }
        if (Contect.contactList == null) {
            return result;
        }
        int size = Contect.contactList.size();
        
        for (int i = 0; i < size; i++) {
            
            try {
                
                String tel = "";
                
                tel = ((HashMap)Contect.contactList.get(i)).get(Contect.contactKeys[1]).toString();
                if (tel != null) {
                    if (tel != null && tel.indexOf(num) > -1) {
                        result = true;
                        break;
                    }
                }
                
                
            }
            catch (Exception ex) {
                
            }
        }
        return result;
    }
    
    /**
     * Returns the apn column of the first preferred-APN row, or "" when the cursor is empty. The
     * loop body runs at most once because of the break.
     */
    public static String getApnName(Context ct) {
    
        ContentResolver contentResolver = ct.getContentResolver();
        Cursor cursor = contentResolver.query(apnUri, new String[] {
            "_id", "apn", "type"
        }, null, null, null);
        cursor.moveToFirst();
        String apn = "";
        while (!cursor.isAfterLast()) {
            apn = cursor.getString(1);
            break;
        }
        
        try {
            cursor.close();
        }
        catch (Exception ex1) {
            
        }
        return apn;
    }
    
    /**
     * Wi-Fi yields wifiType. Any other active network is classified by its APN through getApnType,
     * and no active network yields noneType.
     */
    public static int getNetworkType(Context ct) {
    
        int netType = noneType;
        
        ConnectivityManager connectivityManager = (ConnectivityManager)ct
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        if (networkInfo != null) {
            
            int nType = networkInfo.getType();
            
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = wifiType;
            }
            else {
                
                netType = getApnType(ct);
            }
        }
        return netType;
    }
    
    /**
     * Removes at most one prefix, tested in the order shown, so "+8617909..." loses only "+86". A
     * leading "86" is removed only when the number is longer than 11 characters, so an 11-digit
     * number starting with 86 stays intact. Null or empty input returns "".
     */
    public static String stripCountryCode(String num) {
    
        if (num == null || num.equals("")) {
            num = "";
        }
        
        else if (num.startsWith("+86")) {

            num = num.substring(3);

        }
        else if (num.startsWith("86") && num.length() > 11) {

            num = num.substring(2);
        }
        else if (num.startsWith("12593")) {

            num = num.substring(5);

        }
        
        
        else if (num.startsWith("17909")) {

            num = num.substring(5);

        }
        else if (num.startsWith("17951")) {

            num = num.substring(5);

        }
        else if (num.startsWith("0030086")) {

            num = num.substring(7);

        }
        
        return num;
    }
    
    /**
     * Classifies the preferred APN row. The wap names give wapType; everything else gives
     * noneType, including the net names, no row, a null name and a failed query. "#777" appears in
     * both lists, but the first test catches it, so it yields noneType.
     */
    private static int getApnType(Context ct) {
    
        int netType = noneType;
        
        ContentResolver contentResolver = ct.getContentResolver();
        Cursor cursor;
        // The APN table is closed to apps since API 17 (a SecurityException or no cursor): no WAP then.
        try {
            cursor = contentResolver.query(apnUri, new String[] {
                "_id", "apn", "type"
            }, null, null, null);
        }
        catch (Exception e) {
            return netType;
        }
        if (cursor == null) {
            return netType;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            
            String apn = cursor.getString(1);
            if (apn == null) {
                break;
            }
            if (apn.equalsIgnoreCase("cmnet") || apn.equalsIgnoreCase("3gnet")
                || apn.equalsIgnoreCase("uninet") || apn.equalsIgnoreCase("#777")) {
                netType = Data.noneType;
            }
            else if (apn.equalsIgnoreCase("cmwap") || apn.equalsIgnoreCase("3gwap")
                || apn.equalsIgnoreCase("uniwap") || apn.equalsIgnoreCase("#777")) {
                netType = wapType;
            }
            break;
        }
        try {
            cursor.close();
        }
        catch (Exception ex1) {
            
        }
        return netType;
    }
    
    /**
     * Writes text to a new file in the alicall_logs directory of external storage, but only while
     * storage is mounted. The name joins a 12-hour timestamp with the millisecond clock, so two
     * calls in the same second still get separate files. The text is encoded with the platform
     * default charset, and null is written as "null".
     */
    public static void writeLogFile(String text) {
    
        if (text == null) {
            text = "null";
        }
        
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            File dir = new File("/sdcard/alicall_logs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File("/sdcard/alicall_logs/", "ALC_"
                + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance())
                    .toString() + "_" + System.currentTimeMillis() + ".txt");
            
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            
            fileOutputStream.write(text.getBytes());
            fileOutputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of inStr, 32 characters long, or "" if the
     * digest or charset is unavailable. A null input throws NullPointerException to the caller.
     */
    public static String md5Hex(String inStr) {
    
        String hexString = "";
        byte[] md5Bytes;
        
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(inStr.getBytes("UTF-8"));
            md5Bytes = md5.digest();
            
            StringBuffer hexValue = new StringBuffer();
            
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255, giving "ff".
                // Single-digit results get a leading zero, so 10 becomes "0a".
                int val = md5Bytes[i] & 0xff;
                if (Integer.toHexString(val).length() == 1) {
                    hexValue.append("0").append(Integer.toHexString(val));
                }
                else {
                    hexValue.append(Integer.toHexString(val));
                }
            }
            
            hexString = hexValue.toString().toLowerCase();
        }
        catch (NoSuchAlgorithmException ignored) {}
        catch (UnsupportedEncodingException ignored) {}
        
        return hexString;
    }
    
    
    /** The carrier's WAP gateway (10.0.0.172); the setting valnerio.wapproxy points it elsewhere. */
    static String wapGateway() {
        return System.getProperty("valnerio.wapproxy", "10.0.0.172");
    }

    // Routes the request path through the WAP gateway
    final String toIntranetUrl(String inStr) {
    
        String outStr = "";
        int pos = "http://".length();
        pos = inStr.indexOf("/", pos + 1);
        outStr = inStr.substring(pos + 1);
        outStr = "http://" + wapGateway() + ":80/" + outStr;
        return outStr;
    };
    
    final String getHost(String inStr) {
    
        String outstr = "";
        int begin = "http://".length();
        int end = inStr.indexOf("/", begin);
        outstr = inStr.substring(begin, end);
        return outstr;
    };
    
    /**
     * Issues a GET to urlString and returns true only for status 200, leaving connection open so
     * the caller can read the body. When urlMode is not wifiType, it connects to the gateway URL
     * and names the real host in X-Online-Host. Only a 20-second connect timeout is set. Every
     * exception ends in false, including a malformed URL, which leaves url null.
     */
    final boolean httpGet(String urlString) {
    
        boolean result = false;
        connection = null;
        try {
            
            if (urlMode == wifiType) {
                URL url = null;
                try {
                    url = new URL(urlString);
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                connection = (HttpURLConnection)url.openConnection();
                
            }
            else {
                URL url = null;
                try {
                    url = new URL(toIntranetUrl(urlString));
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                connection = (HttpURLConnection)url.openConnection();
                connection.setRequestProperty("X-Online-Host",
                    getHost(urlString));
            }
            
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            
            connection.setConnectTimeout(20000);

            connection.connect();
            
            contentType = connection.getContentType();
            responseCode = connection.getResponseCode();
            
            if (responseCode == java.net.HttpURLConnection.HTTP_OK) {
                result = true;
            }
            else {
                // Non-200 replies append their code and type to errorLog. Only startRequest clears
                // it, so after startRequestWithText or startAsyncRequest the earlier entries
                // remain.
                errorLog += " Code=" + responseCode + " Type=" + contentType;
            }
        }
        catch (IOException e) {
            
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = false;
        }
        catch (SecurityException e) {
            e.printStackTrace();
            result = false;
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    };
    
    String errorLog = "";
    
    /**
     * Deletes every OCZB row by walking the numbers and deleting each one by number. It then
     * broadcasts tag 9 with isdelok "1", or "0" if anything threw, for example when dbHelper is
     * still null before openDatabase. Rows sharing a number all go with the first delete, so the
     * later deletes for that number match nothing. An empty table still reports "1".
     */
    public void clearCallRecords() {
    
        SQLiteDatabase callHistoryDb = null;
        String result = "1";
        try {
            callHistoryDb = dbHelper.getWritableDatabase();
            
            callCursor = callHistoryDb.query("OCZB", new String[] {
                "_idzb", "numberzb", "timezb",
                "timeshowzb"
            }, null, null, null, null, null);
            int records = callCursor.getCount();
            if (records > 0) {
                
                callCursor.moveToFirst();
                int columnIdxNumber = callCursor.getColumnIndex("numberzb");
                
                while (!callCursor.isAfterLast()) {
                    try {
                        
                        callHistoryDb.delete("OCZB",
                            "numberzb=?", new String[] {
                                callCursor.getString(columnIdxNumber)
                            });
                    }
                    catch (Exception ex) {
                        
                    }
                    callCursor.moveToNext();
                }
                result = "1";
            }
            callCursor.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = "0";
        }
        Intent intent = new Intent("com.valnerio.NewDial");
        intent.putExtra("tag", 9);
        intent.putExtra("isHandler", true);
        intent.putExtra("isdelok", result);
        ApplicationBase.instance.sendBroadcast(intent);
    }
    
    /**
     * Creates the helper and opens the writable database. If opening throws
     * IllegalArgumentException, the increment and pre-decrement leave dbVersion at its starting
     * value. onUpgrade then receives that value as both old and new version (3 and 3 by default),
     * with database still null.
     */
    public void openDatabase(Context context) {
    
        try {
            dbHelper = null;
            dbHelper = new OcDbHelper(context, dbName, null, dbVersion);
            database = null;
            database = dbHelper.getWritableDatabase();
        }
        catch (IllegalArgumentException e) {
            dbVersion++;
            dbHelper.onUpgrade(database, --dbVersion, dbVersion);
        }
    }
    
    /**
     * Resets all per-request state, marks the request kind by URL substrings and starts an
     * HttpGetThread carrying this object, the context, the handler, the action and the tag. The
     * resets run before the thread starts, so the worker and parseResponse see only this request's
     * flags. For example, an action containing "logincheckm" makes parseResponse also read
     * <authen> and <mobile>.
     */
    public void startRequest(Context context, Handler handler, String action, int tag) {
    
        if (handler != null) {
            this.handler = handler;
        }
        
        // baseUrl is cached statically on first use, so later requests on any instance reuse the
        // same server prefix.
        if (baseUrl == null || "".equals(baseUrl)) {
            baseUrl = getBaseUrl();
        }
        fullUrl = baseUrl + action;
        
        requestTag = tag;
        responseText = "";
        retVal = "";
        resultMsg = "";
        requestStarted = false;
        responseCode = 0;
        contentType = "";
        isStatusReply = false;
        errorLog = "";
        isRequestPending = true;
        retryCount = 3;
        isRequesting = false;
        
        if (fullUrl.indexOf("logincheckm") > -1) {
            isLoginCheck = true;
        }
        else {
            isLoginCheck = false;
        }
        if (fullUrl.indexOf("newsm") > -1) {
            isNewsRequest = true;
        }
        else {
            isNewsRequest = false;
        }
        
        if (fullUrl.indexOf("getvaluem.asp") > -1) {
            isGetValueRequest = true;
        }
        else {
            isGetValueRequest = false;
        }
        
        if (fullUrl.indexOf("ServerConfig") > -1) {
            isServerConfig = true;
        }
        else {
            isServerConfig = false;
        }
        
        if (fullUrl.indexOf("sendcallbackm.asp") > -1) {
            isCallbackRequest = true;
            Data.lastCallbackTime = System.currentTimeMillis();
        }
        else {
            isCallbackRequest = false;
        }
        
        AppLogger.debug(logTag, fullUrl);
        
        HttpGetThread thread = new HttpGetThread(this, context, handler, action, tag);
        thread.start();
    }
    
    /**
     * Like startRequest, but the request carries textContent, kept in pendingText, and is handled
     * by HttpPostThread, which receives only this object. Fewer fields are reset here: retVal,
     * resultMsg, responseCode, errorLog, isGetValueRequest, isServerConfig and isCallbackRequest
     * keep their values from the previous request.
     */
    public void startRequestWithText(Context context, Handler handler, String action, int tag, String textContent) {
    
        if (handler != null) {
            this.handler = handler;
        }
        if (baseUrl == null || "".equals(baseUrl)) {
            baseUrl = getBaseUrl();
        }
        fullUrl = baseUrl + action;
        
        requestTag = tag;
        pendingText = textContent;
        
        responseText = "";
        isRequestPending = true;
        requestStarted = false;
        isStatusReply = false;
        retryCount = 3;
        if (fullUrl.indexOf("logincheckm") > -1) {
            isLoginCheck = true;
        }
        else {
            isLoginCheck = false;
        }
        if (fullUrl.indexOf("newsm") > -1) {
            isNewsRequest = true;
        }
        else {
            isNewsRequest = false;
        }
        
        HttpPostThread thread = new HttpPostThread(this);
        thread.start();
    }
    
    /**
     * Records an outgoing call in OCZB so each number keeps one row with its latest time. The rows
     * for the same number are deleted, a new row is inserted with the current sortable time and
     * the Date text, and addCallRecord then updates the in-memory recent list. A null or empty
     * number does nothing, and all failures are caught and printed.
     */
    public void saveCallNumber(Context context, String number) {
        

        if (number == null || "".equals(number)) {
            return;
        }
        
        try {
            
            if (dbHelper == null) {
                dbHelper = new OcDbHelper(context, dbName, null, dbVersion);
            }
            
            
            SQLiteDatabase callHistoryDb = dbHelper.getWritableDatabase();
            
            callCursor = callHistoryDb.query("OCZB", new String[] {
                "_idzb", "numberzb", "timezb",
                "timeshowzb"
            }, null, null, null, null, null);
            
            if (callCursor != null) {
                int records = callCursor.getCount();
                
                // currentTimeText also refreshes timeText, so it must run before the inserts below
                // read that field.
                String timePaixu = currentTimeText();
                if (records > 0) {
                    callCursor.moveToFirst();
                    int columnIdxNumber = callCursor
                        .getColumnIndex("numberzb");
                    
                    while (!callCursor.isAfterLast()) {
                        try {
                            if (number.equals(callCursor
                                .getString(columnIdxNumber))) {
                                callHistoryDb.delete("OCZB",
                                    "numberzb=?",
                                    new String[] {
                                        number
                                    });
                                
                                // The delete already removes every row with this number, so the
                                // walk can stop at the first match.
                                break;
                            }
                        }
                        catch (Exception ex) {
                            System.out
                                .println("-----data--del  error=="
                                    + ex.getMessage());
                        }
                        callCursor.moveToNext();
                    }
                    
                    ContentValues cv = new ContentValues();
                    cv.put("numberzb", number);
                    cv.put("timezb", timePaixu);
                    cv.put("timeshowzb", timeText);
                    
                    callHistoryDb.insert("OCZB",
                        "_idzb", cv);
                }
                
                else {
                    ContentValues cv = new ContentValues();
                    cv.put("numberzb", number);
                    cv.put("timezb", timePaixu);
                    cv.put("timeshowzb", timeText);
                    
                    callHistoryDb.insert("OCZB",
                        "_idzb", cv);
                }
                try {
                    // The contact name, if any, is resolved first, and formatCallTime shows the
                    // time as today, yesterday or a date. A failure here does not undo the
                    // database insert.
                    addCallRecord(mapContactName(number), number, timePaixu,
                        formatCallTime(timePaixu, timeText));
                }
                catch (Exception e2) {
                    System.out
                        .println("----data-----226---  addToOldcall  ----error="
                            + e2.getMessage());
                }
                
                // callCursor is closed and cleared only when the query returned a cursor and
                // nothing above threw.
                callCursor.close();
                
                callCursor = null;
            }
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Deletes every OCZB row for phoneNum and closes the database. The method is synchronized on
     * this instance, so two deletes through one Data object don't interleave. A missing dbHelper
     * or a database error is logged through Tool.logError and writeLogFile instead of being
     * thrown.
     */
    public synchronized void deleteCallNum(String phoneNum) {
        
        try {

            SQLiteDatabase callHistoryDb = dbHelper.getWritableDatabase();

            callHistoryDb.delete("OCZB",
                "numberzb=?", new String[] {
                    phoneNum
                });
            
            callHistoryDb.close();
        }
        catch (Exception ex) {
            Tool.logError("====data==deleteCallNum==phoneNum==" + phoneNum
                + "===e==" + ex.getMessage());
            writeLogFile("==data===deleteCallNum==phoneNum==" + phoneNum
                + "===e==" + ex.getMessage());
        }
    }
    
    /**
     * Parses a tag-based reply by string search rather than an XML parser. The rootName element
     * holds the total record count, from which pageCount is derived. Each callItemName element
     * then becomes a row of parsedRows with the texts of numName, timeName, relatedId and, when
     * present, isread. Parsing stops at the first item with an empty number. Any exception is
     * swallowed, which can leave parsedRows partly filled.
     */
    public void parseCallList(String responseText, String rootName, String callItemName, String numName,
        String timeName, String relatedId, String isread) {
    
        try {
            
            int rootStartIdx = -1;
            
            int rootEndIdx = -1;
            
            rootStartIdx = responseText.indexOf("<" + rootName + ">");
            rootEndIdx = responseText.indexOf("</" + rootName + ">");
            
            if (rootStartIdx > -1) {
                
                // Tag contents start after "<", the name and ">", hence the name length plus 2.
                String pageCountStr = responseText.substring(rootStartIdx
                    + rootName.length() + 2, rootEndIdx);
                
                try {
                    
                    Data.totalRecords = Integer.parseInt(pageCountStr);
                }
                catch (Exception e) {
                }
                
                // Pages hold 16 records, and a partial page counts as one: 32 records give 2
                // pages, 33 give 3.
                if (Data.totalRecords % 16 == 0) {
                    pageCount = Data.totalRecords / 16;
                }
                else {
                    pageCount = Data.totalRecords / 16 + 1;
                }
            }
            
            rootStartIdx = responseText.indexOf("<" + callItemName + ">");
            rootEndIdx = responseText.indexOf("</" + callItemName + ">");
            
            if (rootStartIdx != -1) {
                
                Vector vector = new Vector();
                
                while (rootStartIdx > -1) {
                    
                    String xmlElement = responseText.substring(rootStartIdx
                        + callItemName.length() + 2, rootEndIdx);
                    
                    // an item with an empty number field ends the list
                    if (xmlElement.indexOf("<" + numName + "></"
                        + numName + ">") != -1) {
                        break;
                    }
                    
                    vector.addElement(xmlElement);
                    // Cutting just past the first character of the closing tag moves the search
                    // past this item, so the next indexOf finds the following item.
                    responseText = responseText.substring(rootEndIdx + 1);
                    rootStartIdx = responseText.indexOf("<" + callItemName + ">");
                    rootEndIdx = responseText.indexOf("</" + callItemName + ">");
                }
                
                if (vector.size() == 0) {
                    parsedRows = null;
                    return;
                }
                
                parsedRows = new String[vector.size()][4];
                
                for (int i = 0; i < vector.size(); i++) {
                    
                    String xmlElement1 = (String)vector.elementAt(i);
                    rootStartIdx = xmlElement1.indexOf("<" + numName + ">");
                    rootEndIdx = xmlElement1.indexOf("</" + numName + ">");
                    parsedRows[i][0] = xmlElement1.substring(rootStartIdx
                        + numName.length() + 2, rootEndIdx);
                    rootStartIdx = xmlElement1.indexOf("<" + timeName + ">");
                    rootEndIdx = xmlElement1.indexOf("</" + timeName + ">");
                    parsedRows[i][1] = xmlElement1.substring(rootStartIdx
                        + timeName.length() + 2, rootEndIdx);
                    
                    rootStartIdx = xmlElement1.indexOf("<" + relatedId + ">");
                    rootEndIdx = xmlElement1.indexOf("</" + relatedId + ">");
                    parsedRows[i][2] = xmlElement1.substring(rootStartIdx
                        + relatedId.length() + 2, rootEndIdx);
                    
                    // replaceAndTrim trims its pieces, so "&nbsp;" is in effect removed rather
                    // than turned into a space.
                    if (parsedRows[i][2].indexOf("&nbsp;") > -1) {
                        parsedRows[i][2] = replaceAndTrim(parsedRows[i][2], "&nbsp;", " ");
                    }
                    
                    rootStartIdx = xmlElement1.indexOf("<" + isread + ">");
                    // isread is optional; without it, column 3 of the row stays null.
                    if (rootStartIdx > -1) {
                        rootEndIdx = xmlElement1.indexOf("</" + isread + ">");
                        parsedRows[i][3] = xmlElement1.substring(rootStartIdx
                            + isread.length() + 2, rootEndIdx);
                    }
                }
                
            }
            else {
                parsedRows = null;
            }
        }
        catch (Exception ex) {
            
        }
    }
    
    /**
     * Turns a stored time into a display label. timeValue must be "yyyy-MM-dd HH:mm:ss". The clock
     * part komHour is taken from timeTextValue as the 8 characters around its last colon, so that
     * colon must be the seconds separator. The same day gives "今天" (today), one or two days back
     * give "昨天" (yesterday) or "前天" (the day before yesterday), and older times give "M月D日"
     * (month, day), each followed by the clock. On any exception, or for a later month in the same
     * year, timeValue is returned unchanged.
     */
    public String formatCallTime(String timeValue, String timeTextValue) {
    
        try {
            
            int komYear = 0;
            int komMonth = 0;
            int komDay = 0;
            String komHour = "";
            
            komYear = Integer.parseInt(timeValue.substring(0, 4));
            komMonth = Integer.parseInt(timeValue.substring(5, 7));
            komDay = Integer.parseInt(timeValue.substring(8, 10));
            
            int tmpIdx = timeTextValue.lastIndexOf(":");
            komHour = timeTextValue.substring(tmpIdx - 5, tmpIdx + 3);
            
            Time nowTime = new Time();
            nowTime.setToNow();
            
            int sysYear = nowTime.year;
            int sysMonth = nowTime.month + 1;
            int sysDay = nowTime.monthDay;
            
            StringBuffer buffer = new StringBuffer();
            
            if (sysYear - komYear > 0) {
                timeValue = buffer.append(
                    String.valueOf(komMonth) + "月"
                        + String.valueOf(komDay) + "日003").toString();
            }
            else if (sysMonth - komMonth > 1) {
                buffer.append(
                    String.valueOf(komMonth) + "月"
                        + String.valueOf(komDay) + "日 ").append(komHour);
                timeValue = buffer.toString();
            }
            
            else if (sysMonth - komMonth == 1) {
                // For the previous month, the day distance adds that month's length: 30 for months
                // 4, 6, 9 and 11; 29 or 28 for month 2, depending on whether the stored day is 29;
                // and 31 otherwise. For a stored month 3 day 30 seen in month 4 day 1, 1 + 31 - 30
                // = 2 gives "前天".
                switch (komMonth) {
                    
                    case 4 :
                    case 6 :
                    case 9 :
                    case 11 :
                        if (sysDay + 30 - komDay > 2) {
                            buffer.append(
                                String.valueOf(komMonth) + "月"
                                    + String.valueOf(komDay) + "日 ")
                                .append(komHour);
                            timeValue = buffer.toString();
                        }
                        else if (sysDay + 30 - komDay == 2) {
                            buffer.append("前天 ").append(komHour);
                        }
                        else if (sysDay + 30 - komDay == 1) {
                            buffer.append("昨天 ").append(komHour);
                        }
                        break;
                    
                    case 2 :
                        if (komDay == 29) {
                            if (sysDay + 29 - komDay > 2) {
                                buffer.append(
                                    String.valueOf(komMonth) + "月"
                                        + String.valueOf(komDay) + "日 ")
                                    .append(komHour);
                                timeValue = buffer.toString();
                            }
                            else if (sysDay + 29 - komDay == 2) {
                                buffer.append("前天 ").append(komHour);
                            }
                            else if (sysDay + 29 - komDay == 1) {
                                buffer.append("昨天 ").append(komHour);
                            }
                        }
                        else {
                            if (sysDay + 28 - komDay > 2) {
                                buffer.append(
                                    String.valueOf(komMonth) + "月"
                                        + String.valueOf(komDay) + "日 ")
                                    .append(komHour);
                                timeValue = buffer.toString();
                            }
                            else if (sysDay + 28 - komDay == 2) {
                                buffer.append("前天 ").append(komHour);
                            }
                            else if (sysDay + 28 - komDay == 1) {
                                buffer.append("昨天 ").append(komHour);
                            }
                        }
                        break;
                    default :
                        if (sysDay + 31 - komDay > 2) {
                            buffer.append(
                                String.valueOf(komMonth) + "月"
                                    + String.valueOf(komDay) + "日 ")
                                .append(komHour);
                            timeValue = buffer.toString();
                        }
                        else if (sysDay + 31 - komDay == 2) {
                            buffer.append("前天 ").append(komHour);
                        }
                        else if (sysDay + 31 - komDay == 1) {
                            buffer.append("昨天 ").append(komHour);
                        }
                        break;
                    
                }
                // The switch only fills the buffer, so this line copies the label into timeValue.
                timeValue = buffer.toString();
            }
            else if ((sysMonth - komMonth) == 0) {
                
                if (sysDay - komDay > 2) {
                    buffer.append(
                        String.valueOf(komMonth) + "月" + String.valueOf(komDay)
                            + "日 ").append(komHour);
                    timeValue = buffer.toString();
                    
                }
                else {
                    if (sysDay - komDay == 2) {
                        buffer.append("前天 ").append(komHour);
                    }
                    else if (sysDay - komDay == 1) {
                        buffer.append("昨天 ").append(komHour);
                    }
                    else {
                        buffer.append("今天 ").append(komHour);
                    }
                    timeValue = buffer.toString();
                }
            }
        }
        
        catch (Exception e) {

        }
        return timeValue;
    }
    
    /**
     * Builds one number's history from two sources. System call-log rows with exactly this number
     * are marked ItemIsFrom "2". OCZB rows for the number without its country or carrier prefix
     * are marked "1" and shown as outgoing ("呼出"). The combined list is sorted with TimeComparator
     * when it has more than one entry. Reading the call log needs the platform permission, and a
     * failed query leaves only the local rows.
     */
    public ArrayList queryCallHistory(Context context, String number) {
    
        ArrayList callHistory = new ArrayList();
        
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                new String[] {
                        CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                        CallLog.Calls.TYPE, CallLog.Calls.DATE,
                        CallLog.Calls.DURATION
                }, CallLog.Calls.NUMBER + "=?",
                new String[] {
                    number
                }, CallLog.Calls.DEFAULT_SORT_ORDER);
            
            if (cursor.getCount() > 0) {
                
                SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
                cursor.moveToFirst();
                
                String itemName = null;
                String itemNum = null;
                int callType = 0;
                long duration = 0;
                String timeShow = "";
                Date startTime;
                String startTimeStr;
                String timePaixu;
                while (!cursor.isAfterLast()) {
                    itemNum = cursor.getString(0).trim();
                    // Rows with an empty number, or one starting with "-", are skipped.
                    if (itemNum != null && !"".equals(itemNum)
                        && !itemNum.startsWith("-")) {
                        
                        try {
                            itemName = cursor.getString(1);
                            
                            callType = cursor.getInt(2);
                            
                            duration = cursor.getLong(cursor
                                .getColumnIndex(CallLog.Calls.DURATION));
                            
                            // Durations are shown as seconds, as minutes and seconds, or as hours,
                            // minutes and seconds: 45 gives "45秒", 125 gives "2分5秒" and 3725 gives
                            // "1小时2分5秒".
                            if (0 <= duration && duration < 60) {
                                timeShow = String.valueOf(duration) + "秒";
                            }
                            else if (60 <= duration && duration < 3600) {
                                timeShow = String.valueOf(duration / 60) + "分"
                                    + duration % 60 + "秒";
                            }
                            else if (3600 <= duration) {
                                timeShow = String.valueOf(duration / 3600)
                                    + "小时" + (duration % 3600) / 60 + "分"
                                    + (duration % 3600) % 60 + "秒";
                            }
                            
                            // The DATE column holds epoch milliseconds, read as a string and
                            // parsed.
                            startTime = new Date(Long.parseLong(cursor
                                .getString(3)));
                            startTimeStr = format.format(startTime);
                            
                            if (itemName != null && !itemName.equals("")
                                || itemNum == null || !itemNum.startsWith("-")) {
                                
                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                
                                map1.put("ItemcallType", callType);
                                map1.put("ItemShowTime", timeShow);
                                
                                timePaixu = AlicallService.formatCallDate(startTimeStr, startTime.toString());
                                
                                map1.put("ItemStartTime", startTimeStr);
                                map1.put("ItemTime", timePaixu.substring(0,
                                    timePaixu.length() - 3));
                                
                                map1.put("ItemIsFrom", "2");
                                callHistory.add(map1);
                                
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    cursor.moveToNext();
                }
            }
            
        }
        catch (Exception exx) {
            exx.printStackTrace();
        }
        
        try {
            cursor.close();
        }
        catch (Exception ex1) {
            
        }
        
        // The database is opened on demand here, so this method also works before openDatabase has
        // been called.
        if (dbHelper == null) {
            openDatabase(context);
        }
        
        SQLiteDatabase callHistoryDb = dbHelper.getWritableDatabase();
        
        if (callHistoryDb != null) {
            
            Cursor cursor1 = callHistoryDb.query("OCZB", new String[] {
                "_idzb", "numberzb", "timezb", "timeshowzb"
            }, "numberzb=?",
                new String[] {
                    stripCountryCode(number)
                }, null, null, null);
            if (cursor1 != null) {
                int records = cursor1.getCount();
                if (records > 0) {
                    
                    cursor1.moveToFirst();
                    
                    String[][] rows = new String[records][3];
                    
                    int columnIdxNumber = cursor1
                        .getColumnIndex("numberzb");
                    
                    int columnIdxTime = cursor1
                        .getColumnIndex("timezb");
                    
                    int columnIdxTimeShow = cursor1
                        .getColumnIndex("timeshowzb");
                    
                    int rowCounter = 0;
                    while (!cursor1.isAfterLast()) {
                        
                        rows[rowCounter][0] = cursor1
                            .getString(columnIdxNumber);
                        rows[rowCounter][1] = cursor1
                            .getString(columnIdxTime);
                        rows[rowCounter][2] = cursor1
                            .getString(columnIdxTimeShow);
                        
                        cursor1.moveToNext();
                        rowCounter++;
                    }
                    
                    // Local rows are walked from last to first, and each is added at most once. A
                    // row is added only when Contect.contactList is non-null and non-empty,
                    // because the add sits inside the contact loop and breaks after the first
                    // pass.
                    for (int i = rows.length - 1; i >= 0; i--) {
                        
                        if (Contect.contactList != null) {
                            int size = Contect.contactList.size();
                            String timeShowStr;
                            
                            HashMap<String, Object> map;
                            for (int j = 0; j < size; j++) {
                                try {
                                    
                                    if (rows[i][0] != null && !"".equals(rows[i][0])) {
                                        map = new HashMap<String, Object>();
                                        
                                        map.put("ItemStartTime", rows[i][1]);
                                        timeShowStr = formatCallTime(rows[i][1], rows[i][2]);
                                        map.put("ItemTime", timeShowStr.substring(0,
                                            timeShowStr.length() - 3));
                                        
                                        map.put("ItemIsFrom", "1");

                                        map.put("ItemcallType", "2");
                                        map.put("ItemShowTime", "呼出");
                                        callHistory.add(map);
                                        break;
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                            }
                        }
                    }
                }
                
                try {
                    cursor1.close();
                    // Closing here means the next OCZB user must get a new writable database from
                    // dbHelper.
                    callHistoryDb.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        if (callHistory == null || callHistory.size() <= 1) {
            return callHistory;
        }
        else {
            Collections.sort(callHistory, new TimeComparator(this));
            return callHistory;
        }
    }
    
    /**
     * Same resets and URL classification as startRequest, except that errorLog is kept and nothing
     * is logged. The work is done by HttpCheckThread, which receives this object and the context.
     */
    public void startAsyncRequest(Context context, Handler handler, String action, int tag) {
    
        if (handler != null) {
            this.handler = handler;
        }
        if (baseUrl == null || "".equals(baseUrl)) {
            baseUrl = getBaseUrl();
        }
        fullUrl = baseUrl + action;
        requestTag = tag;
        responseText = "";
        retVal = "";
        resultMsg = "";
        requestStarted = false;
        responseCode = 0;
        contentType = "";
        isStatusReply = false;
        isRequestPending = true;
        retryCount = 3;
        isRequesting = false;
        
        if (fullUrl.indexOf("logincheckm") > -1) {
            isLoginCheck = true;
        }
        else {
            isLoginCheck = false;
        }
        if (fullUrl.indexOf("newsm") > -1) {
            isNewsRequest = true;
        }
        else {
            isNewsRequest = false;
        }
        if (fullUrl.indexOf("getvaluem.asp") > -1) {
            isGetValueRequest = true;
        }
        else {
            isGetValueRequest = false;
        }
        if (fullUrl.indexOf("ServerConfig") > -1) {
            isServerConfig = true;
        }
        else {
            isServerConfig = false;
        }
        
        if (fullUrl.indexOf("sendcallbackm.asp") > -1) {
            isCallbackRequest = true;
            Data.lastCallbackTime = System.currentTimeMillis();
        }
        else {
            isCallbackRequest = false;
        }
        
        HttpCheckThread asyncThreadObj = new HttpCheckThread(this, context);
        asyncThreadObj.start();
    }
    
    /**
     * Fills Contect.serverContacts from <contact> elements by string search, each row holding id,
     * name, mobile and phone. Names lose their "&nbsp;" marks through replaceAndTrim, and mobile
     * and phone are trimmed. When there is no <contact> element, serverContacts is set to null; a
     * first item with an empty <id> leaves it unchanged. Exceptions are written to the log file.
     */
    public void parseContacts(String responseText, String contacts) {
    
        try {
            
            int rootStartIdx = -1;
            
            int rootEndIdx = -1;
            
            // These positions are overwritten right away, so the contacts argument does not affect
            // the result.
            rootStartIdx = responseText.indexOf("<" + contacts + ">");
            rootEndIdx = responseText.indexOf("</" + contacts + ">");
            
            rootStartIdx = responseText.indexOf("<contact>");
            rootEndIdx = responseText.indexOf("</contact>");
            
            if (rootStartIdx != -1) {
                
                Vector vector = new Vector();
                
                while (rootStartIdx > -1) {
                    
                    String xmlElement = responseText.substring(rootStartIdx
                        + 5, rootEndIdx);
                    
                    // An item with an empty id ends the list, like the empty-number rule in
                    // parseCallList.
                    if (xmlElement.indexOf("<id></id>") != -1) {
                        break;
                    }
                    
                    vector.addElement(xmlElement);
                    responseText = responseText.substring(rootEndIdx + 1);
                    
                    rootStartIdx = responseText.indexOf("<contact>");
                    rootEndIdx = responseText.indexOf("</contact>");
                }
                
                if (vector.size() != 0) {
                    
                    Contect.serverContacts = new String[vector.size()][4];
                    
                    for (int i = 0; i < vector.size(); i++) {
                        
                        String xmlElement1 = (String)vector.elementAt(i);
                        rootStartIdx = xmlElement1.indexOf("<id>");
                        rootEndIdx = xmlElement1.indexOf("</id>");
                        Contect.serverContacts[i][0] = xmlElement1.substring(rootStartIdx + 4, rootEndIdx);
                        
                        rootStartIdx = xmlElement1.indexOf("<name>");
                        rootEndIdx = xmlElement1.indexOf("</name>");
                        Contect.serverContacts[i][1] = xmlElement1.substring(rootStartIdx + 6, rootEndIdx);
                        
                        if (Contect.serverContacts[i][1].indexOf("&nbsp;") > -1) {
                            Contect.serverContacts[i][1] = replaceAndTrim(Contect.serverContacts[i][1], "&nbsp;", " ");
                        }
                        
                        rootStartIdx = xmlElement1.indexOf("<mobile>");
                        rootEndIdx = xmlElement1.indexOf("</mobile>");
                        Contect.serverContacts[i][2] = xmlElement1.substring(rootStartIdx + 8, rootEndIdx).trim();
                        
                        rootStartIdx = xmlElement1.indexOf("<phone>");
                        rootEndIdx = xmlElement1.indexOf("</phone>");
                        Contect.serverContacts[i][3] = xmlElement1.substring(rootStartIdx + 7, rootEndIdx).trim();
                        
                        if (Contect.serverContacts[i][3] == null) {
                            Contect.serverContacts[i][3] = "";
                        }
                    }
                }
                
            }
            else {
                Contect.serverContacts = null;
            }
        }
        
        catch (Exception e) {
            
            writeLogFile(" decontact  msg=" + e.getMessage());
            
        }
        
    }
    
    /**
     * Returns the current time as "yyyy-MM-dd HH:mm:ss", the sortable form stored in timezb. As a
     * side effect it stores Date.toString() in timeText. formatCallTime expects exactly these two
     * forms.
     */
    public String currentTimeText() {
    	StringBuffer buffer = new StringBuffer();
    	try {
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		
    		Date currTime = new Date(System.currentTimeMillis());
    		buffer.append(format.format(currTime));
    		timeText = currTime.toString();
    	}
    	catch (Exception ex) {
    		
    	}
        return buffer.toString();
    }
    
    /**
     * Extracts retVal and msg from a reply. Only when retVal is "0" does it read the extra tags
     * for the request kind flagged at start: news id, URL and command flag; getvaluem reply text;
     * or login authen and mobile. A missing tag gives a default: for <retVal>, indexOf returns -1,
     * so startIndex is 7 and endIndex -1, and retVal becomes "1". The news test comes first, so a
     * URL flagged as several kinds takes only that branch. A null reply throws to the caller.
     */
    public void parseResponse(String responseText) {
        
        startIndex = responseText.indexOf("<retVal>") + "<retVal>".length();
        endIndex = responseText.indexOf("</retVal>");
        if (endIndex > startIndex) {
            retVal = responseText.substring(startIndex, endIndex);
        }
        else {
            retVal = "1";
        }
        
        startIndex = responseText.indexOf("<msg>") + "<msg>".length();
        endIndex = responseText.indexOf("</msg>");
        if (endIndex > startIndex) {
            resultMsg = responseText.substring(startIndex, endIndex);
        }
        else {
            // Default message meaning the network returned a bad value and the user should go back
            // and retry.
            resultMsg = "网络返回值错误,请返回重试";
        }
        
        if (isNewsRequest && "0".equals(retVal)) {
            startIndex = responseText.indexOf("<id>") + 4;
            endIndex = responseText.indexOf("</id>");
            
            String newsIdStr = "0";
            
            if (endIndex > startIndex) {
                newsIdStr = responseText.substring(startIndex, endIndex);
            }
            
            // An id that is not an integer leaves AlicallService.newsId unchanged.
            try {
                AlicallService.newsId = Integer.parseInt(newsIdStr);
            }
            catch (Exception ex) {
                
            }
            startIndex = responseText.indexOf("<url>") + 5;
            endIndex = responseText.indexOf("</url>");
            if (endIndex > startIndex) {
                AlicallService.newsUrl = responseText.substring(startIndex, endIndex);
            }
            else {
                AlicallService.newsUrl = "shownews.asp";
            }
            if (responseText != null && responseText.indexOf("<cmd>1</cmd>") > -1) {
                cmdFlag = "1";
            }
            else {
                cmdFlag = "0";
            }
            
        }
        else if (isGetValueRequest && "0".equals(retVal)) {
            
            startIndex = responseText.indexOf("<reText>") + "<reText>".length();
            endIndex = responseText.indexOf("</reText>");
            if (endIndex > startIndex) {
                replyText = responseText.substring(startIndex, endIndex);
            }
            else {
                replyText = "";
            }
        }
        else if (isLoginCheck && "0".equals(retVal)) {
            
            startIndex = responseText.indexOf("<authen>") + "<authen>".length();
            endIndex = responseText.indexOf("</authen>");
            if (endIndex > startIndex) {
                showCall = responseText.substring(startIndex, endIndex);
            }
            else {
                showCall = "0";
            }
            
            startIndex = responseText.indexOf("<mobile>") + "<mobile>".length();
            endIndex = responseText.indexOf("</mobile>");
            if (endIndex > startIndex) {
                bindPhone = responseText.substring(startIndex, endIndex);
            }
            else {
                bindPhone = "0";
            }
        }
    }
    
    /**
     * Percent-encodes the string, keeping letters, digits and "-_.~". The bytes come from
     * DataOutputStream.writeUTF, which writes modified UTF-8, so ordinary characters match
     * standard UTF-8: "a b" gives "a%20b" and "é" gives "%C3%A9". U+0000 and characters outside
     * the basic plane are encoded differently. A string too long for writeUTF leaves bytes null,
     * and the resulting exception makes the result "".
     */
    public String urlEncode(String in) {
    
        if (in == null || in.equals("")) {
            return "";
        }
        
        StringBuffer out = new StringBuffer();
        try {
            
            char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
            byte[] bytes = null;
            try {
                
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeUTF(in);
                bytes = bos.toByteArray();
                
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            
            // skip the two-byte length prefix written by writeUTF
            for (int i = 2; i < bytes.length; i++) {
                
                byte b = bytes[i];
                
                // String.indexOf(int) never finds a negative byte, so every byte of a multibyte
                // character is escaped.
                if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~"
                    .indexOf(b) >= 0) {
                    out.append((char)b);
                }
                else {
                    // Masking after the shift keeps the sign of negative bytes out of each nibble,
                    // so -61 (0xC3) yields "C" and "3".
                    out.append('%').append(HEX_DIGITS[(b >> 4) & 0x0f]).append(
                        HEX_DIGITS[b & 0x0f]);
                }
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return out.toString();
    }
    
}
