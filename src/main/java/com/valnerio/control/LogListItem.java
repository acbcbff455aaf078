/*
 * One row of a Log_List showing a single number. setNumber must be called after isFirst and isLast
 * are set, because it inflates the row, picks the background from those flags, adds the row to
 * this layout and binds a click handler. That handler reads listener only when tapped, so the
 * field may still change after setNumber.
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

public class LogListItem extends LinearLayout {
    private TextView numberText;
    private LinearLayout oneLineLayout;
    private ImageView bottomLine;
    private Context context;
    public boolean isFirst = false;
    public boolean isLast = false;
    public Callback listener = null;

    public LogListItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first row gets the top-rounded drawable, a last row that is not first gets
     * rounded_view_bg, and middle rows keep the layout's own background; every last row hides its
     * bottom divider, so a single-row list shows a top-rounded row with no divider.
     */
    private void setupBackground(final String number, boolean isMobile) {
        if (this.isFirst) {
            if (!this.isLast) {
                this.oneLineLayout.setBackgroundResource(R.drawable.rounded_view_top_bg);
            } else {
                this.oneLineLayout.setBackgroundResource(R.drawable.rounded_view_top_bg);
                this.bottomLine.setVisibility(View.GONE);
            }
        } else {
            if (this.isLast) {
                this.oneLineLayout.setBackgroundResource(R.drawable.rounded_view_bg);
                this.bottomLine.setVisibility(View.GONE);
            }
        }

        this.oneLineLayout.setOnClickListener(new LogItemClickListener(this, number));
    }

    public void setNumber(String number) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.look_log_list, null);
        this.numberText = (TextView) rootView.findViewById(R.id.called_number);
        this.numberText.setText(number);

        this.oneLineLayout = (LinearLayout) rootView.findViewById(R.id.layout_oneLine);
        this.bottomLine = (ImageView) rootView.findViewById(R.id.bottom_line);

        boolean isMobile = Tool.isMobileNumber(number);

        // A null or empty number hides the whole row, yet the background and click handler are
        // still set and the row is still added.
        if (number == null || "".equals(number)) {
            this.numberText.setText("");
            rootView.setVisibility(View.GONE);
        } else {
            this.oneLineLayout.setVisibility(View.VISIBLE);
        }
        setupBackground(number, isMobile);
        this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
