/*
 * Runs the screen for an outgoing call carried by a TCP voice client. onCreate looks up the views,
 * attaches the touch and click listeners, shows the name and number, sends a broadcast and starts
 * placeCallRunnable on a background thread. initAudio saves the current volumes, raises the call
 * volume, chooses an audio-routing path for the device, creates a TcpCallClient and places the
 * call. Call progress comes back as messages to callHandler. Public static fields hold call state
 * that other classes can read, and the same AudioManager instance is shared from initAudio until
 * releaseAudio clears it. handleCallEnd restores the audio and then opens the next screen that
 * nextAction selects.
 */
package com.valnerio.android;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valnerio.androidzb.view.BaseActivity;
import com.valnerio.tcp.CallStatusReceiver;
import com.valnerio.tcp.TcpCallClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Call screen activity; the static fields below keep call state at class level, so it lasts across
 * instances of this activity.
 */
public class CallingNewUI extends BaseActivity {
	/**
	 * Set to true by initAudio when the manufacturer or the build name matches its device list,
	 * and set back to false by findViews and releaseAudio. restoreAudio and setSpeakerphone read
	 * it to choose between AudioManager.setSpeakerphoneOn and a reflective AudioSystem.setForceUse
	 * call.
	 */
	public static boolean useSpecialAudio = false;
	/**
	 * Set to true in onResume and to false in onDestroy, not in onPause.
	 */
	public static boolean inForeground;
	/**
	 * Set by endCall and by the end-call key, and cleared in onResume; onPause posts the ongoing
	 * notification only while this is false.
	 */
	public static boolean callEnded;
	public static boolean callFlag = false;

	public static int voiceMode = 2;
	/**
	 * Written by detectAudioMode inside setSpeakerphone and restoreAudio. Its starting value 0
	 * equals AudioManager.STREAM_VOICE_CALL, so releaseAudio restores the music volume only after
	 * the music stream has been selected.
	 */
	public static int audioStreamType = 0;
	public static int audioStreamDefault = 1;

	/**
	 * Wall-clock milliseconds, recorded right after makeCall returns.
	 */
	public static long callStartTime;
	/**
	 * When this is empty, updateCallView fills it with the number or with "未知". The notification
	 * text includes it only when it is non-empty.
	 */
	public static String callerName;
	public static String phoneNumber;
	/**
	 * Selects the destination in handleCallEnd. The value 4 is replaced by actionParam once the
	 * application is initialized.
	 */
	public static int nextAction;
	public static boolean shortPacketMode = false;
	public static boolean isExiting = false;
	public static String callbackNumber;

	public static String statusText;
	public static String callDisplayText;
	public static String callerId;
	public static String callerTag;

	int screenDensity;
	int screenWidth;

	TextView callStateView;
	TextView callNameView;
	TextView digitsText;

	private LinearLayout keyLayout1;
	private LinearLayout keyLayout2;
	private LinearLayout keyLayout3;
	private LinearLayout keyLayout4;
	private LinearLayout keyLayout5;
	private LinearLayout keyLayout6;
	private LinearLayout keyLayout7;
	private LinearLayout keyLayout8;
	private LinearLayout keyLayout9;
	private LinearLayout keyLayoutStar;
	private LinearLayout keyLayout0;
	private LinearLayout keyLayoutHash;

	Button dialpadButton;
	Button contactButton;
	LinearLayout contactLayout;
	LinearLayout dialpadLayout;
	LinearLayout silenceLayout;
	LinearLayout speakerLayout;
	Button silenceButton;
	Button speakerButton;
	LinearLayout hangupLayout, hangupLayout2;
	LinearLayout firstCallLeftLayout;
	LinearLayout firstCallRightLayout;

	ViewFlipper viewFlipper;

	/**
	 * initAudio sets this to false and copies it to TcpCallClient.speakerOn, so the client starts
	 * in earpiece mode.
	 */
	boolean speakerOn;

	int stateValue;

	private int maxVolume;

	public TcpCallClient callEngine;
	public CallStatusReceiver statusReceiver;
	/**
	 * Status text shown in callStateView; the end-call key sets it before the call is torn down.
	 */
	public String statusMessage;

	/**
	 * Becomes the new nextAction when handleCallEnd sees 4. It must be a value other than 4, or
	 * that branch keeps calling itself.
	 */
	public int actionParam;

	String currentNumber; // 正在拨打的号码
	public SensorManager sensorManager;
	public Sensor proximitySensor;

	/**
	 * initTimer creates the timer and its task, and releaseAudio cancels the timer and sets it to
	 * null. A cancelled java.util.Timer cannot take new tasks.
	 */
	Timer callTimer = null;
	TimerTask callTimerTask = null;

	AudioManager audioManager;
	/**
	 * Holds at most one tip; showTip dismisses the previous popup before it creates the next one.
	 */
	PopupWindow tipPopup;
	private int savedMaxVolume = 0;
	private int originalMaxVolume = 0;
	/**
	 * originalVolume and originalMusicVolume are captured in initAudio before any volume is
	 * raised, and releaseAudio writes them back.
	 */
	private int originalVolume = 0;
	private int originalMusicVolume = 0;
	private float nameTextSize;

	/**
	 * Started on a new thread as the last step of onCreate.
	 */
	private Runnable placeCallRunnable = new CallingInitRunnable(this);

	/**
	 * Receives messages from TcpCallClient, CallStatusReceiver, queryCallInfo (1405) and initAudio
	 * (10088), and so gets both call events and UI updates.
	 */
	Handler callHandler = new CallingHandler(this);

	int counter = 0;

	/**
	 * Shows a tip popup. type 1 anchors the popup at (x, y) and colours its last 22 characters
	 * differently. type 2 lifts it above the callingnewbutton bar. Any other type places it at (x,
	 * y). Every exception is caught and printed.
	 */
	private void showTip(Activity act, int w, int h, int viewID, int gravity,
			int x, int y, String text, int textColor, int type) {// type为分类
																	// 1为打电话的提示
		try {
			if (tipPopup != null) {
				tipPopup.dismiss();
			}
			LayoutInflater layoutInflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.tishinew, null);
			// A screenHeight of 0 means it is not yet known, so h keeps its raw value. Otherwise h
			// is scaled against an 800-pixel reference with integer math: h 120 on a 480-high
			// screen gives 120*480/800 + 5 = 77, and on a 1280-high screen it gives 192.
			if (Data.screenHeight != 0) {
				if (Data.screenHeight < 800) {
					h = h * Data.screenHeight / 800 + 5;
				} else {
					h = h * Data.screenHeight / 800;
				}

			}
			tipPopup = new PopupWindow(view, w, h);
			if (type == 1) {
				tipPopup.showAtLocation((View) act.findViewById(viewID), gravity, x,
						y);
			} else if (type == 2) {
				// Subtracts the bar's height and the popup's own height from y, so the tip sits
				// directly above the bar. Before the bar has been laid out, getHeight returns 0
				// and only h is subtracted.
				LinearLayout linearLayout = (LinearLayout) act
						.findViewById(R.id.callingnewbutton);
				int callingnewbuttonHight = linearLayout.getHeight();
				tipPopup.showAtLocation((View) act.findViewById(viewID), gravity, x, y
						- callingnewbuttonHight - h);
			} else {
				tipPopup.showAtLocation((View) act.findViewById(viewID), gravity, x, y);
			}
			// The animation style is set after the popup is shown, and update() then applies it to
			// the visible popup.
			tipPopup.setAnimationStyle(R.anim.alpha_scale_translate_rotate);
			tipPopup.update();
			TextView textView = (TextView) view.findViewById(R.id.tishitexttext);
			textView.setTextColor(textColor);
			// The two spans split the text at length - 22. Text shorter than 22 characters makes
			// setSpan throw, and the catch below swallows it, so the tip appears without styled
			// text.
			if (type == 1) {
				SpannableString style = new SpannableString(text);
				style.setSpan(new ForegroundColorSpan(textColor), 0, text
						.length() - 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Tool.getResColor(R.color.dial_tip_color)), text.length()
						- 22, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setTextSize(14);
				textView.setText(style);
			} else {
				textView.setText(text);
			}

			ImageButton imageButton = (ImageButton) view
					.findViewById(R.id.tishidelnew);
			imageButton.setFocusable(false);
			RelativeLayout linearLayout = (RelativeLayout) view
					.findViewById(R.id.rltishidel);
			// A single dismiss listener is shared by the close button, the surrounding row and the
			// text, so a tap on any of them closes the tip.
			CallDismissListener dismissListener = new CallDismissListener(this);
			imageButton.setOnClickListener(dismissListener);
			linearLayout.setOnClickListener(dismissListener);
			textView.setOnClickListener(dismissListener);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("tool  showTishi error==" + e.getMessage());
		}
	}

	/**
	 * 设置通话音频并发起呼叫
	 ****/
	void initAudio(final String number) {
		// 设置音量
		try {
			// The AudioManager stays in this field until releaseAudio clears it. setSpeakerphone
			// and restoreAudio use it without a null check, so they depend on this step having
			// run.
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVol = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			originalMaxVolume = maxVol;
			originalVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			originalMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = maxVol;
			// Raises the voice-call stream to its maximum with flags 0, so no volume UI appears;
			// the previous level was saved just above.
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			try {
				// Empty PRODUCT or MODEL values fall back to BOARD. The checks below upper-case
				// these values and match substrings, so a token like "A60" also matches any longer
				// name that contains it.
				String product = Build.PRODUCT;
				if (product == null || "".equals(product)) {
					product = Build.BOARD;
				}
				String model = Build.MODEL;
				if (model == null || "".equals(model)) {
					model = Build.BOARD;
				}

				String manufacturer = Build.MANUFACTURER;

				// 以下机型通过 AudioManager 切换听筒/扬声器
				if ("YuLong".equals(manufacturer)) {
					useSpecialAudio = true;
				}

				else {

					if (product != null || model != null) {

						// The chain stops at the first match, and every branch sets the same flag,
						// so the order does not change the result. Several branches test one token
						// against product and a different one against model, and a few use an
						// exact equals on product instead of a substring.
						if (product.toUpperCase().indexOf("V880") > -1
								|| model.toUpperCase().indexOf("V880") > -1) {
							useSpecialAudio = true;
						} else if (product.toUpperCase().indexOf("N880") > -1
								|| model.toUpperCase().indexOf("N880") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("BLADE") > -1
								|| model.toUpperCase().indexOf("BLADE") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("R750") > -1
								|| model.toUpperCase().indexOf("R750") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("A1200") > -1
								|| model.toUpperCase().indexOf("A1200") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("BIRD73_GB") > -1
								|| model.toUpperCase().indexOf("THLV7") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("N760") > -1
								|| model.toUpperCase().indexOf("N760") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("U8818") > -1
								|| model.toUpperCase().indexOf("U8818") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("U8220") > -1
								|| model.toUpperCase().indexOf("U8220") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("P503") > -1
								|| model.toUpperCase().indexOf("P503") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("N780") > -1
								|| model.toUpperCase().indexOf("N780") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().equals("LENOVO73")
								|| model.toUpperCase().indexOf("LENOVOA60") > -1) {

							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("I9003") > -1
								|| model.toUpperCase().indexOf("I9003") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("I9103") > -1
								|| model.toUpperCase().indexOf("I9103") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("I9008") > -1
								|| model.toUpperCase().indexOf("I9008") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("I9300") > -1
								|| model.toUpperCase().indexOf("I9300") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("SHVE110S") > -1
								|| model.toUpperCase().indexOf("SHVE110S") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("GTS6102") > -1
								|| model.toUpperCase().indexOf("GTS6102") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("UNISCOPE") > -1
								|| model.toUpperCase().indexOf("UNISCOPE") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("XT390") > -1
								|| model.toUpperCase().indexOf("XT390") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("XT615") > -1
								|| model.toUpperCase().indexOf("XT615") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("MOTXT553") > -1
								|| model.toUpperCase().indexOf("MOTXT553") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("XT300") > -1
								|| model.toUpperCase().indexOf("XT300") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("XT536") > -1
								|| model.toUpperCase().indexOf("XT536") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("5860A") > -1
								|| model.toUpperCase().indexOf("5860A") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("NEXUS") > -1
								|| model.toUpperCase().indexOf("NEXUS") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().equals("HST96")
								|| model.toUpperCase().indexOf("HST96") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().equals("U8")
								|| model.toUpperCase().indexOf("HSU8") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("R803") > -1
								|| model.toUpperCase().indexOf("R803") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("OPPO13_GB") > -1
								|| model.toUpperCase().indexOf("T703") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("MSM7627") > -1
								|| model.toUpperCase().indexOf("MSM7627") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("P1010") > -1
								|| model.toUpperCase().indexOf("P1010") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("H701") > -1
								|| model.toUpperCase().indexOf("H701") > -1) {
							useSpecialAudio = true;

						}
						else if (product.toUpperCase().indexOf("N606") > -1
								|| model.toUpperCase().indexOf("N606") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("MOONCAKE") > -1
								|| model.toUpperCase().indexOf("ZTECN600") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("P70") > -1
								|| model.toUpperCase().indexOf("P70") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("A60") > -1
								|| model.toUpperCase().indexOf("A60") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("A300") > -1
								|| model.toUpperCase().indexOf("A300") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("A500") > -1
								|| model.toUpperCase().indexOf("A500") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("A750") > -1
								|| model.toUpperCase().indexOf("A750") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("A520") > -1
								|| model.toUpperCase().indexOf("A520") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf(
								"LENOVOA132AB0") > -1
								|| model.toUpperCase().indexOf("LENOVOA132AB0") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("S850E") > -1
								|| model.toUpperCase().indexOf("S850E") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("T9698") > -1
								|| model.toUpperCase().indexOf("T9698") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("HTCA9188") > -1
								|| model.toUpperCase().indexOf("HTCA9188") > -1) {

							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("W815") > -1
								|| model.toUpperCase().indexOf("RHYMES510") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("HSE910") > -1
								|| model.toUpperCase().indexOf("HSE910") > -1) {

							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("E860") > -1
								|| model.toUpperCase().indexOf("HSE860") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("OT_919") > -1
								|| model.toUpperCase().indexOf("ALCATELOT919") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("TCL_W939") > -1
								|| model.toUpperCase().indexOf("TCL_W939") > -1) {
							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("TCL_A919") > -1
								|| model.toUpperCase().indexOf("TCL_A919") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("A811") > -1
								|| model.toUpperCase().indexOf("A811") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("GHONGT618") > -1
								|| model.toUpperCase().indexOf("GHONGT618") > -1) {
							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("MX1001") > -1
								|| model.toUpperCase().indexOf("MX1001") > -1) {

							useSpecialAudio = true;

						}

						else if (product.toUpperCase().indexOf("Z560E") > -1
								|| model.toUpperCase().indexOf("Z560E") > -1) {

							useSpecialAudio = true;

						} else if (product.toUpperCase().indexOf("A500") > -1
								|| model.toUpperCase().indexOf("Z560E") > -1) {

							useSpecialAudio = true;

						}

					}

				}

				// Starts in earpiece mode. restoreAudio then routes the audio to the earpiece and,
				// for models without the special flag, raises the detected stream to its maximum.
				speakerOn = false;
				TcpCallClient.speakerOn = speakerOn;
				restoreAudio();
			} catch (Exception e) {
				// A failure while routing the audio is only printed; the voice volume has already
				// been raised, and the call is still placed below.
				e.printStackTrace();
			}
			// savedMaxVolume is set only if nothing before it in the outer try threw.
			savedMaxVolume = maxVol;
		} catch (Exception e) {
			// Even when the audio setup fails, the code still falls through and places the call.
			Data.writeLogFile("start Calling e=" + e.getMessage());
		}
		if (callEngine != null) {
			callEngine = null;
		}
		// The client receives this activity's handler and the stored account credentials. The
		// static enabled flag is set before makeCall.
		callEngine = new TcpCallClient(callHandler, Data.userName, Data.passWord);
		TcpCallClient.enabled = true;
		callEngine.makeCall(number);// 拨打电话

		callStartTime = System.currentTimeMillis(); // to indicate call time
		// connected is read right after makeCall. The status receiver starts only on success;
		// otherwise message 10088 goes to the handler.
		if (TcpCallClient.connected) {
			statusReceiver = new CallStatusReceiver(callHandler);
			statusReceiver.start();
		} else {
			// no connection
			Message message = new Message();
			message.what = 10088;
			callHandler.sendMessage(message);
		}
	}

	/***
	 * 
	 * 挂断电话
	 * */
	final void endCall(boolean hangUpFirst, long delayMs) {
		// The end thread receives hangUpFirst and the delay. The cleanup, the callEnded flag and
		// the removal of the notification follow at once, without waiting for that thread.
		new CallDelayedMessageThread(this, hangUpFirst, delayMs).start();

		startCallCleanup();
		callEnded = true;
		cancelCallNotification();
	}

	/**
	 * Compares the whole MODEL string, ignoring case (for example "gti9300" matches), against five
	 * names. Those five models use STREAM_MUSIC and every other model uses STREAM_VOICE_CALL; this
	 * is an exact match, unlike the substring list in initAudio.
	 */
	public static int detectAudioMode() {

		String model = Build.MODEL;
		if (model == null || "".equals(model)) {
			model = Build.BOARD;
		}
		if ("HTCS720E".equalsIgnoreCase(model)
				|| "GTI9300".equalsIgnoreCase(model)
				|| "GTI9308".equalsIgnoreCase(model)
				|| "GTI9309".equalsIgnoreCase(model)
				|| "MB860".equalsIgnoreCase(model)) {
			return AudioManager.STREAM_MUSIC;
		} else {
			return AudioManager.STREAM_VOICE_CALL;
		}

	}

	/**
	 * Only creates the Timer and its task; nothing here schedules the task.
	 */
	final void initTimer() {
		callTimer = new Timer();
		callTimerTask = new CallTimerTask(this);

	}

	/**
	 * Uses the same id, 7107, that showCallNotification posts with, so this removes that
	 * notification. It does nothing when the manager is null, and every exception is ignored.
	 */
	private void cancelCallNotification() {
		try {
			if (AlicallService.notificationManager != null) {
				AlicallService.notificationManager.cancel(7107);
			}
		} catch (Exception e1) {
		}

	}

	private void showCallNotification() {
		String info;
		// The text includes the name in front of the bracketed number only when a name is present.
		if (callerName != null && !"".equals(callerName)) {
			info = "正在与" + callerName + "[" + phoneNumber + "]通话中...";
		} else {
			info = "正在与[" + phoneNumber + "]通话中...";
		}
		try {
			// CLEAR_TOP with NEW_TASK brings the existing call screen back instead of stacking
			// another copy. FLAG_IMMUTABLE keeps the PendingIntent's intent fixed.
			Intent intent = new Intent(ApplicationBase.instance,
					CallingNewUI.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(
					ApplicationBase.instance, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(ApplicationBase.instance)
					.setContentTitle("云讯直拨").setContentText(info)
					.setContentIntent(contentIntent).build();
			// The ongoing flag keeps the user from swiping the notification away while the call
			// runs. icon and sound are set on the built object, and all failures are swallowed.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.icon = R.drawable.callingicon;
			notification.sound = null;
			AlicallService.notificationManager.notify(7107, notification);
		} catch (Exception e) {
		}
	}

	private void findViews() {
		// Resets the special-audio flag before placeCallRunnable can run, so a value left from an
		// earlier call does not carry over.
		useSpecialAudio = false;
		callNameView = (TextView) findViewById(R.id.call_name);
		callStateView = (TextView) findViewById(R.id.call_state);
		digitsText = (TextView) findViewById(R.id.call_digits);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
		dialpadLayout = (LinearLayout) findViewById(R.id.layout_bohaopan);
		silenceLayout = (LinearLayout) findViewById(R.id.layout_jingyin);
		speakerLayout = (LinearLayout) findViewById(R.id.layout_mianti);

		contactButton = (Button) findViewById(R.id.bottom_contact);
		dialpadButton = (Button) findViewById(R.id.bottom_bohaopan);
		speakerButton = (Button) findViewById(R.id.bottom_mianti);
		silenceButton = (Button) findViewById(R.id.bottom_jingyin);

		// None of the four bottom buttons take focus, so key events keep reaching onKeyDown.
		contactButton.setFocusable(false);
		dialpadButton.setFocusable(false);
		speakerButton.setFocusable(false);
		silenceButton.setFocusable(false);

		keyLayout1 = (LinearLayout) findViewById(R.id.layout_1);
		keyLayout2 = (LinearLayout) findViewById(R.id.layout_2);
		keyLayout3 = (LinearLayout) findViewById(R.id.layout_3);
		keyLayout4 = (LinearLayout) findViewById(R.id.layout_4);
		keyLayout5 = (LinearLayout) findViewById(R.id.layout_5);
		keyLayout6 = (LinearLayout) findViewById(R.id.layout_6);
		keyLayout7 = (LinearLayout) findViewById(R.id.layout_7);
		keyLayout8 = (LinearLayout) findViewById(R.id.layout_8);
		keyLayout9 = (LinearLayout) findViewById(R.id.layout_9);
		keyLayoutStar = (LinearLayout) findViewById(R.id.layout_xing);
		keyLayout0 = (LinearLayout) findViewById(R.id.layout_0);
		keyLayoutHash = (LinearLayout) findViewById(R.id.layout_jing);

		hangupLayout = (LinearLayout) findViewById(R.id.callover); // 两个大挂断按钮
		hangupLayout2 = (LinearLayout) findViewById(R.id.callover2);

		firstCallLeftLayout = (LinearLayout) findViewById(R.id.fircallleft);
		firstCallRightLayout = (LinearLayout) findViewById(R.id.fircallright);

	}

	/**
	 * Each of the four bottom actions gets one listener on the button and another on its
	 * surrounding layout, so a touch on either area triggers the action.
	 */
	final void setTouchListeners() {
		contactButton.setOnTouchListener(new CallContactsTouchListener(this));
		contactLayout.setOnTouchListener(new CallContactsAltTouchListener(this));

		dialpadButton.setOnTouchListener(new CallPanelSwitchTouchListener(this));
		dialpadLayout.setOnTouchListener(new CallPanelSwitchAltTouchListener(this));

		silenceButton.setOnTouchListener(new CallMuteToggleListener(this));
		silenceLayout.setOnTouchListener(new CallMuteToggleListener(this));

		speakerButton.setOnTouchListener(new CallSpeakerToggleListener(this));
		speakerLayout.setOnTouchListener(new CallSpeakerToggleListener(this));
	}

	/***
	 * 拨号键盘按键监听
	 *****/

	final void setKeyListeners() {
		// Every dialpad cell has its own listener class, one per key from 0 to 9 plus star and
		// hash.
		keyLayout1.setOnClickListener(new Key1ClickListener(this));
		keyLayout2.setOnClickListener(new Key2ClickListener(this));
		keyLayout3.setOnClickListener(new Key3ClickListener(this));
		keyLayout4.setOnClickListener(new Key4ClickListener(this));
		keyLayout5.setOnClickListener(new Key5ClickListener(this));
		keyLayout6.setOnClickListener(new Key6ClickListener(this));
		keyLayout7.setOnClickListener(new Key7ClickListener(this));
		keyLayout8.setOnClickListener(new CallDigit8Listener(this));
		keyLayout9.setOnClickListener(new CallDigit9Listener(this));
		keyLayoutStar.setOnClickListener(new CallStarListener(this));
		keyLayout0.setOnClickListener(new CallDigit0Listener(this));
		keyLayoutHash.setOnClickListener(new CallHashListener(this));
	}

	/**
	 * 点击时候做的操作
	 * ***/

	final void setCallButtonListeners() {
		// hangupLayout ends the call, while the left and right cells of the first-call row get
		// separate end and view-switch listeners.
		hangupLayout.setOnClickListener(new CallHangupClickListener(this));

		firstCallLeftLayout.setOnClickListener(new CallEndClickListener(this));

		firstCallRightLayout.setOnClickListener(new CallViewSwitchListener(
				this));
	}

	/**
	 * Starts a new cleanup thread each time it is called; endCall calls it, and so does the
	 * end-call key path.
	 */
	final void startCallCleanup() {
		new CallCleanupThread(this).start();
	}

	private void showLowBalanceDialog() {
		Tool.showOkCancelDialog(this, "确   定", "取   消",
				"您的云讯账号余额不足.请及时充值.", null, new LowBalanceRechargeCallback(this),
				new LowBalanceDeclineCallback(this));
	}

	/**
	 * 通话结束后根据 nextAction 跳转
	 * ***/
	final void handleCallEnd() {
		// handleMessage is called directly here rather than posted, so CallWaiting's handler code
		// runs on this thread immediately.
		if (CallWaiting.instance != null && CallWaiting.instance.handler != null) {
			Message mNew = new Message();
			mNew.what = 1;
			CallWaiting.instance.handler.handleMessage(mNew);
		}

		// Audio is released before any navigation, so the volumes are restored on every path,
		// including nextAction 2, which stays on this screen.
		releaseAudio();
		if (nextAction == 0) {
			Tool.openDesktop(this, 0);
		} else if (nextAction == 1) {
			Tool.openDesktop(this, 1);
		} else if (nextAction == 2) {

		}

		else if (nextAction == 3) {
			Tool.startActivityAndFinish(this, DialQQList.class);

		} else if (nextAction == 5) {
			Tool.startActivityAndFinish(this, Newsmstext.class);

		} else if (nextAction == 4) { // 查询账号余额
			// When the application is initialized, nextAction is replaced and dispatched again:
			// for example, nextAction 4 with actionParam 3 opens DialQQList on the second pass.
			// Otherwise the low-balance dialog is shown.
			if (ApplicationBase.initialized) {
				nextAction = actionParam;
				handleCallEnd();
			} else {
				showLowBalanceDialog();
			}
		} else {
			Tool.openDesktop(this, 0);
		}
	}

	/***
	 * 释放音频设置
	 * */
	private void releaseAudio() {
		// Puts back the voice-call volume captured in initAudio, resets the mode, turns Bluetooth
		// SCO off and then sets the manager to null. After that, the volume keys in onKeyDown do
		// nothing.
		try {
			if (audioManager != null) {
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						originalVolume, 0);
				// A model that calls on the music stream had that stream raised in restoreAudio.
				if (audioStreamType == AudioManager.STREAM_MUSIC)
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalMusicVolume, 0);
				audioManager.setMode(AudioManager.MODE_NORMAL);

				audioManager.setBluetoothScoOn(false);

			}
			audioManager = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (callTimer != null) {
				callTimer.cancel();
				callTimer = null;
			}
		} catch (Exception e) {
		}

		// Drops the client reference, clears the special-audio flag and sets the shared
		// TcpCallClient.callState back to 0 for the next call.
		callEngine = null;
		useSpecialAudio = false;
		TcpCallClient.callState = 0;

	}

	/**
	 * 显示名称
	 * */
	final void updateCallView() {
		// Screens exactly 240 pixels wide get a different icon and smaller text sizes.
		if (Data.screenWidth == 240) {
			ImageView imageView = (ImageView) findViewById(R.id.callingimg);
			imageView.setBackgroundResource(R.drawable.alerticon);
			callNameView.setTextSize(22);
			callStateView.setTextSize(16);
		}
		// An empty name falls back to the number, and to "未知" when the number is also missing.
		if (callerName == null || callerName.equals("")) {
			if (phoneNumber != null && !phoneNumber.equals("")) {
				callerName = phoneNumber;
			} else {
				callerName = "未知";
			}
		}
		// This runs after the name fallback, so a null number leaves the name as "未知" and the
		// number as "号码未知".
		if (phoneNumber == null) {
			phoneNumber = "号码未知";
		}
		// Numbers that start with 013, 015 or 018 are shown without the leading 0 and replace any
		// name already set: "013800001111" is shown as "13800001111".
		if (phoneNumber != null
				&& (phoneNumber.startsWith("013")
						|| phoneNumber.startsWith("015") || phoneNumber
						.startsWith("018"))) {
			callerName = phoneNumber.substring(1, phoneNumber.length());
		}
		if (callNameView != null) {
			// Long numbers shrink the font by 1.1 for each character past 10: a length of 14 gives
			// 28 - 4*1.1 = 23.6, and 20 gives 17. Numbers of 13 characters or fewer keep the
			// current size.
			if (phoneNumber.length() > 13) {
				nameTextSize = (float) (28.0 - (phoneNumber.length() - 10) * 1.1);
				callNameView.setTextSize(nameTextSize);
			}
			callNameView.setText(callerName);
		}
		currentNumber = phoneNumber;

		startCallInfoQuery();
	}

	private void startCallInfoQuery() {
		// The placeholder step in updateCallView makes phoneNumber non-null, so currentNumber is
		// set when this runs from there.
		if (currentNumber != null) {
			new CallRefreshThread(this).start();
		}
	}

	/** Looks up where the number is registered; the handler shows it under the name (message 1405). */
	static void queryCallInfo(CallingNewUI ui, String number) {
		Message message = new Message();
		message.what = 1405;
		// The lookup runs on whichever thread calls this method; only its result is passed to the
		// handler.
		message.obj = Tool.getPhoneLocation(number);
		ui.callHandler.sendMessage(message);
	}

	public void showNetworkTip() {
		// Shown only when not on Wi-Fi. type 2 places the tip just above the button bar at the
		// bottom of the screen, with a height of 120 scaled by showTip.
		if (!Tool.isWifiConnected(this)) {
			showTip(this, Data.screenWidth, 120, R.id.callinguixml, Gravity.TOP, 0,
					Data.screenHeight,
					"　　　直拨通话每5分钟占用1MB带宽，请尽量采用免费或包月网络,否则可能会产生额外的网络流量费用.", Color.RED, 2);
		}

	}

	public void setSpeakerphone(boolean on) {
		// Needs the AudioManager that initAudio set, so it only works between the start of the
		// call and releaseAudio.
		if (useSpecialAudio) {
			audioManager.setSpeakerphoneOn(on);
		} else {
			// The stream type is detected again on each toggle, which also updates the static
			// value that releaseAudio reads.
			audioStreamType = CallingNewUI.detectAudioMode();

			audioManager.setMode(AudioManager.MODE_NORMAL);

			Class audioSystemClass = null;
			try {
				audioSystemClass = Class
						.forName("android.media.AudioSystem");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			Method setForceUse = null;
			try {
				setForceUse = audioSystemClass.getMethod("setForceUse",
						int.class, int.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			try {
				if (setForceUse != null && audioStreamType == AudioManager.STREAM_VOICE_CALL) {
					// Calls AudioSystem.setForceUse by reflection with the usage (0 for voice
					// call, 1 for music) and 1 for speaker or 0 for none. If the method lookup
					// failed, setForceUse is null and the route is left as it is.
					setForceUse.invoke(null, 0, on ? 1 : 0);

				} else if (setForceUse != null && audioStreamType == AudioManager.STREAM_MUSIC) {
					setForceUse.invoke(null, 1, on ? 1 : 0);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
	}

	public boolean restoreAudio() {

		if (useSpecialAudio) { // 特殊机型
			Log.d("AL Debug", "istoModel");
			// For the listed devices, this switches to MODE_NORMAL and then to MODE_IN_CALL, and
			// turns the speakerphone off so audio goes to the earpiece.
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(false);
		} else {

			audioStreamType = CallingNewUI.detectAudioMode();

			audioManager.setMode(AudioManager.MODE_NORMAL);
			Class audioSystemClass = null;
			try {
				audioSystemClass = Class
						.forName("android.media.AudioSystem");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			Method setForceUse = null;
			try {
				setForceUse = audioSystemClass.getMethod("setForceUse",
						int.class, int.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			try {
				// Forces the route for the detected usage back to none (0), which is the earpiece
				// state that setSpeakerphone(false) also produces.
				if (audioStreamType == AudioManager.STREAM_VOICE_CALL) {
					setForceUse.invoke(null, 0, 0);

				} else if (audioStreamType == AudioManager.STREAM_MUSIC) {
					setForceUse.invoke(null, 1, 0);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// The selected stream is raised to its maximum. On music-stream models this is
			// STREAM_MUSIC, which is why releaseAudio restores originalMusicVolume. The only
			// return value is true.
			audioManager
					.setStreamVolume(
							audioStreamType,
							audioManager
									.getStreamMaxVolume(audioStreamType), 0);

		}
		return true;
	}

	/**
	 * 主入口 拨打界面
	 * ***/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
		// The screen stays on during the call; the proximity listener registered in onResume deals
		// with the face against the screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.callingnew1);
		ApplicationBase.getInstance().addActivity(this);

		try {

			// A failure here is ignored; onResume tries the lookup again.
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		} catch (Exception e) {
		}

		// Must run before the listener setup and updateCallView, because those dereference the
		// view fields it assigns.
		findViews();

		initTimer();
		setTouchListeners();
		setKeyListeners();
		setCallButtonListeners();
		updateCallView();

		Intent shareIntent = new Intent("com.valnerio.NewDial");
		shareIntent.putExtra("tag", 8);
		shareIntent.putExtra("isHandler", true);
		// Sets NewDial.callingUiOpened right after sending the broadcast.
		ApplicationBase.instance.sendBroadcast(shareIntent);
		NewDial.callingUiOpened = true;
		// The call is placed off the UI thread, so onCreate returns without waiting on the
		// network.
		new Thread(placeCallRunnable).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the ongoing notification and unregisters the same sensorListener instance that
		// onResume registered; any failure during unregistering is ignored.
		cancelCallNotification();
		inForeground = false;
		try {
			sensorManager.unregisterListener(sensorListener);
		} catch (Exception e) {
		}

	}

	/**
	 * 针对实体按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed, so it cannot close the call screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		case KeyEvent.KEYCODE_ENDCALL:
			if (callStateView != null) {
				// The status text is updated before the teardown starts, so the user sees that the
				// call is ending.
				statusMessage = "通话即将结束...";
				callStateView.setText(statusMessage);
			}
			callEnded = true;
			// endCall already starts a cleanup and sets callEnded, so this key path starts the
			// cleanup a second time.
			endCall(true, 1200);
			startCallCleanup();
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// The volume keys always adjust the voice-call stream with the system UI shown, and
			// return true so the default handling does not run.
			if (audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While the call has not ended, leaving the screen posts the ongoing notification, which
		// leads back here.
		if (!callEnded) {
			showCallNotification();
		}

	}

	/***
	 * 注册距离传感器监听
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Coming back removes the notification and clears callEnded, so the next onPause posts the
		// notification again.
		cancelCallNotification();
		callEnded = false;
		inForeground = true;
		try {
			if (sensorManager == null) {
				sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			}
			if (proximitySensor == null) {
				proximitySensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			}
			// A listener is registered on every resume but removed only in onDestroy; any
			// exception here is swallowed.
			sensorManager.registerListener(sensorListener, proximitySensor,
					SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
		}

	}

	/**
	 * Created together with the activity, so registering and unregistering always use the same
	 * object.
	 */
	public SensorEventListener sensorListener = new CallSensorListener(this);

}
