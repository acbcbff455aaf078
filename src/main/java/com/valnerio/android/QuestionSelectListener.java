/*
 * Moves MiBao from the question list (mode 2) to detail entry (mode 3) when a question is tapped.
 * It looks up the answer, name and ID inputs and labels, stores them on the activity and fills the
 * ID-type spinner from R.array.start. It also shows the chosen question with a warning. The tapped
 * position is kept as questionIndex, which MiBaoSubmitClickListener sends as the question number.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

class QuestionSelectListener implements AdapterView.OnItemClickListener {
	final MiBao activity;

	QuestionSelectListener(MiBao activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MiBao.mode = 3;
		activity.questionList.setVisibility(View.INVISIBLE);
		activity.submitButton.setVisibility(View.VISIBLE);
		// Views are looked up here and written into activity fields, which the submit and back
		// listeners then use.
		activity.idTypeSpinner = (Spinner) activity
				.findViewById(R.id.mibaospinner0);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				activity, R.array.start, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.idTypeSpinner.setAdapter(adapter);
		activity.answerEdit= (EditText) activity.findViewById(R.id.mibaoeditdaan);
		activity.nameEdit = (EditText) activity.findViewById(R.id.mibaoeditxm);
		activity.idEdit = (EditText) activity.findViewById(R.id.mibaoeditzjhm);
		activity.questionText = (TextView) activity
				.findViewById(R.id.mibaotv1);
		activity.tipText = (TextView) activity.findViewById(R.id.mibaotv2);
		// position indexes activity.questions directly; tapping the third row shows questions[2]
		// and stores 2.
		activity.questionText.setText("您选择的密保问题是: " + activity.questions[position]);
		// The tip warns that the details cannot be changed once submitted and act as the final
		// proof of the account.
		activity.tipText
				.setText("温馨提示:请仔细、如实填写您的个人资料.请注意,资料一经填写,将无法修改.它将作为您账号的终极凭证.");
		activity.questionIndex = position;
		activity.answerEdit.setVisibility(View.VISIBLE);
		activity.nameEdit.setVisibility(View.VISIBLE);
		activity.idEdit.setVisibility(View.VISIBLE);
		activity.submitButton.setVisibility(View.VISIBLE);
		activity.idTypeSpinner.setVisibility(View.VISIBLE);
		activity.questionText.setVisibility(View.VISIBLE);
		activity.tipText.setVisibility(View.VISIBLE);
	}
}
