/*
 * Bottom tab bar with five tabs (call, contact, SMS, charge, more), each a button, label and
 * layout found in the inflated desktopbuttom1 layout. setup must run before the other methods,
 * since it inflates the layout and fills every public view field they use. updateSelection resets
 * all tabs to their normal drawables and colours, then highlights the one matching the given
 * screen class. setMode switches the call tab between dial pad states and keeps DesktopUI's shared
 * static flags in step.
 */
package com.valnerio.control;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.ApplicationBase;
import com.valnerio.android.Charge;
import com.valnerio.android.Contect;
import com.valnerio.android.DesktopUI;
import com.valnerio.android.MoreTop;
import com.valnerio.android.NewDial;
import com.valnerio.android.Newsmsmain;
import com.valnerio.android.R;
import com.valnerio.android.Tool;

public class DesktopButtomBar extends LinearLayout {
    /**
     * Replaced by the context passed to setup; used to resolve drawables and colours.
     */
    private Context context;

    /**
     * All view fields stay null until setup runs.
     */
    public Button callButton;
    public Button contactButton;
    public Button smsButton;
    public Button chargeButton;
    public Button moreButton;

    public TextView callText;
    public TextView contactText;
    public TextView smsText;
    public TextView chargeText;
    public TextView moreText;

    public LinearLayout callLayout;
    public LinearLayout contactLayout;
    public LinearLayout smsLayout;
    public LinearLayout chargeLayout;
    public LinearLayout moreLayout;

    public LinearLayout buttonsLayout;

    public DesktopButtomBar(Context context) {
        super(context);
        this.context = context;
    }

    public DesktopButtomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Adds the inflated layout as a full-width child, then looks up the child views by id; each
     * call adds another copy of the layout, and findViewById then returns the first matching view.
     */
    public void setup(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.addView(inflater.inflate(R.layout.desktopbuttom1, null),
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
        this.callButton = (Button) this.findViewById(R.id.button_call);
        this.contactButton = (Button) this.findViewById(R.id.button_contact);
        this.smsButton = (Button) this.findViewById(R.id.button_sms);
        this.chargeButton = (Button) this.findViewById(R.id.button_charge);
        this.moreButton = (Button) this.findViewById(R.id.button_more);

        // Non-focusable buttons are skipped when focus moves by keys or trackball.
        this.callButton.setFocusable(false);
        this.contactButton.setFocusable(false);
        this.smsButton.setFocusable(false);
        this.chargeButton.setFocusable(false);
        this.moreButton.setFocusable(false);

        this.callText = (TextView) findViewById(R.id.text_call);
        this.contactText = (TextView) findViewById(R.id.text_contact);
        this.smsText = (TextView) findViewById(R.id.text_sms);
        this.chargeText = (TextView) findViewById(R.id.text_charge);
        this.moreText = (TextView) findViewById(R.id.text_more);

        this.callLayout = (LinearLayout) findViewById(R.id.layout_call);
        this.contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
        this.smsLayout = (LinearLayout) findViewById(R.id.layout_sms);
        this.chargeLayout = (LinearLayout) findViewById(R.id.layout_charge);
        this.moreLayout = (LinearLayout) findViewById(R.id.layout_more);

        this.buttonsLayout = (LinearLayout) findViewById(R.id.layout_desktop_buttons);

    }

    /**
     * Mode 1: the dial pad is hidden, and the call tab shows the pad-up icon; else the pad-down one.
     */
    public void setMode(int mode) {
        // Any mode other than 1, such as 0 or 2, sets dialPadShown true and callMenuUp false; both
        // are static fields on DesktopUI, so the change is visible to all code that reads them.
        DesktopUI.dialPadShown = mode != 1;
        DesktopUI.callMenuUp = mode == 1;
        Tool.setViewBackground(this.callButton, mode == 1 ? R.drawable.call_menu_up : R.drawable.call_menu_downs, this.context);
    }

    /**
     * Takes the class of the screen being shown; a class matching none of the five tabs leaves
     * every tab in its normal state after the reset.
     */
    public void updateSelection(Class selectedFrom) {
        // 重置上次的状态
        Tool.setViewBackground(this.callButton, R.drawable.menu_1, this.context);
        Tool.setViewBackground(this.contactButton, R.drawable.menu_2, this.context);
        Tool.setViewBackground(this.smsButton, R.drawable.menu_3, this.context);
        Tool.setViewBackground(this.chargeButton, R.drawable.menu_4, this.context);
        Tool.setViewBackground(this.moreButton, R.drawable.menu_5, this.context);
        Tool.setViewTextColor(this.callText, R.color.buttoncolor, this.context);
        Tool.setViewTextColor(this.smsText, R.color.buttoncolor, this.context);
        Tool.setViewTextColor(this.contactText, R.color.buttoncolor, this.context);
        Tool.setViewTextColor(this.chargeText, R.color.buttoncolor, this.context);
        Tool.setViewTextColor(this.moreText, R.color.buttoncolor, this.context);

        // Selecting the dial tab also broadcasts com.valnerio.NewDial with isnewshow set to true.
        if (selectedFrom == NewDial.class) {
            Intent i = new Intent();
            i.setAction("com.valnerio.NewDial");
            i.putExtra("isnewshow", true);
            // Sent through the application instance rather than this view's context.
            ApplicationBase.instance.sendBroadcast(i);

            // The call tab mirrors the shared dial pad flag, overriding the menu_1 reset above:
            // pad shown gives call_menu_downs, hidden gives call_menu_up.
            if (DesktopUI.dialPadShown) {
                Tool.setViewBackground(this.callButton, R.drawable.call_menu_downs, this.context);
            } else {
                Tool.setViewBackground(this.callButton, R.drawable.call_menu_up, this.context);
            }
            // The selected tab uses the buttoncolor_s colour; the others keep buttoncolor from the
            // reset.
            Tool.setViewTextColor(this.callText, R.color.buttoncolor_s, this.context);
        } else if (selectedFrom == Contect.class) {
            // The other tabs swap to their s-suffixed drawable; comparisons use class identity, so
            // subclasses of these screens match no tab.
            Tool.setViewBackground(this.contactButton, R.drawable.menu_2s, this.context);
            Tool.setViewTextColor(this.contactText, R.color.buttoncolor_s, this.context);
        } else if (selectedFrom == Newsmsmain.class) {
            Tool.setViewBackground(this.smsButton, R.drawable.menu_3s, this.context);
            Tool.setViewTextColor(this.smsText, R.color.buttoncolor_s, this.context);
        } else if (selectedFrom == Charge.class) {
            Tool.setViewBackground(this.chargeButton, R.drawable.menu_4s, this.context);
            Tool.setViewTextColor(this.chargeText, R.color.buttoncolor_s, this.context);
        } else if (selectedFrom == MoreTop.class) {
            Tool.setViewBackground(this.moreButton, R.drawable.menu_5s, this.context);
            Tool.setViewTextColor(this.moreText, R.color.buttoncolor_s, this.context);
        }
    }
}
