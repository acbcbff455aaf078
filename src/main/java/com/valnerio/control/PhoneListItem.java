/*
 * One row of a PhoneList showing a number and a location or carrier line. setNumber inflates the
 * row, fills both texts, decides whether the number is mobile and then binds handlers: a
 * non-mobile number gets a single whole-row handler reporting code 0, while a mobile number gets a
 * left handler reporting 1 and a right handler reporting 2. isFirst and isLast must be set before
 * setNumber, since the background choice reads them.
 */
package com.valnerio.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.R;
import com.valnerio.android.Tool;
import com.valnerio.callback.Callback;
import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;

public class PhoneListItem extends LinearLayout {
    private TextView numberText;
    public TextView addressText;
    private LinearLayout oneLineLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private ImageView bottomLine;
    private Context context;
    public boolean isFirst = false;
    public boolean isLast = false;
    public Callback listener = null;

    public PhoneListItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Non-mobile: the first row is top-rounded and the others use rounded_view_bg. Mobile: the
     * first row gets left- and right-rounded halves and the others use rounded_view_bg on both
     * halves. The bottom divider is hidden on a last row, except that a mobile row which is last
     * but not first keeps it.
     */
    private void setupBackground(final String number, boolean isMobile) {
        if (!isMobile) {
            if (this.isFirst) {
                this.oneLineLayout.setBackgroundResource(R.drawable.rounded_view_top_bg);
                if (this.isLast)
                    this.bottomLine.setVisibility(View.GONE);
            } else {
                this.oneLineLayout.setBackgroundResource(R.drawable.rounded_view_bg);
                if (this.isLast)
                    this.bottomLine.setVisibility(View.GONE);
            }
            this.oneLineLayout.setOnClickListener(new PhoneItemClickListener(this, number));
        } else {
            if (this.isFirst) {
                this.leftLayout.setBackgroundResource(R.drawable.rounded_view_left_bg);
                this.rightLayout.setBackgroundResource(R.drawable.rounded_view_right_bg);
                if (this.isLast) {
                    this.bottomLine.setVisibility(View.GONE);
                }
            } else {
                this.leftLayout.setBackgroundResource(R.drawable.rounded_view_bg);
                this.rightLayout.setBackgroundResource(R.drawable.rounded_view_bg);
            }
            this.leftLayout.setOnClickListener(new PhoneItemCallClickListener(this, number));
            this.rightLayout.setOnClickListener(new PhoneItemSmsClickListener(this, number));
        }
    }

    public void setNumber(String number) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.look_contact_list, null);
        this.numberText = (TextView) rootView.findViewById(R.id.top_phone_number);
        this.numberText.setText(number);
        this.addressText = (TextView) rootView.findViewById(R.id.top_phone_address);
        // number must be non-null, as startsWith is called on it before the empty check below. A
        // leading 00 sends it to the international lookup, whose carrier is shown; the exact
        // string 80000 gets a fixed label; anything else gets Tool's location text.
        if (number.startsWith("00")) {
            PhoneInfo info = PhoneLookup.lookupInternational(number);
            this.addressText.setText(info.carrier);
        } else if ("80000".equals(number)) {
            this.addressText.setText("示例客服");
        } else {
            this.addressText.setText(Tool.getPhoneLocation(number));
        }

        this.oneLineLayout = ((LinearLayout) rootView.findViewById(R.id.layout_oneLine));
        this.leftLayout = ((LinearLayout) rootView.findViewById(R.id.top_left_layout));
        this.rightLayout = ((LinearLayout) rootView.findViewById(R.id.top_right_layout));
        this.bottomLine = ((ImageView) rootView.findViewById(R.id.bottom_line));

        // The number is normalized before the mobile test, while the lookups above use it as
        // given.
        boolean isMobile = Tool.isMobileNumber(Tool.normalizeNumber(number));

        // An empty number hides the row and both areas, though setupBackground still runs and
        // binds handlers.
        if ((number == null) || ("".equals(number))) {
            this.numberText.setText("");
            this.leftLayout.setVisibility(View.GONE);
            this.rightLayout.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
        } else {
            this.oneLineLayout.setVisibility(View.VISIBLE);
            this.leftLayout.setVisibility(View.VISIBLE);
            // Only mobile numbers show the right area, matching the right-side handler bound in
            // setupBackground.
            if (isMobile) {
                this.rightLayout.setVisibility(View.VISIBLE);
            } else {
                this.rightLayout.setVisibility(View.GONE);
            }
        }
        setupBackground(number, isMobile);
        this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
