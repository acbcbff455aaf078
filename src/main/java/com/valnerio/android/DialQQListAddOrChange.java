package com.valnerio.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Adds a family number (mode 0) or changes editNumber (mode 1); each number is typed twice.
 */
public class DialQQListAddOrChange extends Activity {

	/**
	 * Both are read in onCreate, so they must be set before this screen starts.
	 */
	public static String editNumber;
	public static int mode;

	EditText addNumberInput, confirmNumberInput, newNumberInput, confirmNewNumberInput;
	Data data;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialqqlist_addorchange);
		data = new Data();
		handler = new DialQQListAddOrChangeHandler(this);
		addNumberInput = (EditText) findViewById(R.id.qq_add_number);
		confirmNumberInput = (EditText) findViewById(R.id.qq_add_number2);
		newNumberInput = (EditText) findViewById(R.id.qq_new_number);
		confirmNewNumberInput = (EditText) findViewById(R.id.qq_new_number2);
		// Only one section shows; a mode other than 0 or 1 hides both.
		findViewById(R.id.qq_add_layout).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.qq_change_layout).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.qq_old_number)).setText(editNumber);
		findViewById(R.id.qq_save).setOnClickListener(new DialQQListAddOrChangeSaveListener(this));
		findViewById(R.id.qq_back).setOnClickListener(new DialQQListAddOrChangeBackListener(this));
	}
}
