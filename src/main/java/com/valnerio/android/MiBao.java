/*
 * Builds one of two password-protection screens, chosen by the static mode. Mode 0 is the recovery
 * form: it shows secretQuestion with fields for the answer, the name and an ID number, plus a
 * spinner of ID types. Mode 2 lists nine fixed questions for the user to choose one to protect the
 * account with. Submit and back are handled by separate listener classes that receive this
 * activity. onResume reloads saved credentials when they are missing.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MiBao extends BaseActivity {
    TextView titleText;
    TextView questionText;
    TextView tipText;
    TextView unusedView;
    Button submitButton;
    Button backButton;
    EditText answerEdit;
    EditText nameEdit;
    EditText idEdit;
    EditText extraEdit1;
    EditText extraEdit2;
    Spinner idTypeSpinner;
    String[] questions;
    ListView questionList;
    SimpleAdapter adapter;
    HashMap item;
    ArrayList items;

    /**
     * Read only in onCreate: 0 builds the recovery form and 2 the question list. Other values keep
     * the layout's default visibility and just bind the two buttons. Static, so the caller sets it
     * before starting the screen.
     */
    public static int mode = 0;
    /**
     * Text of the user's question, shown in mode 0; static, so it is set before the screen opens.
     */
    public static String secretQuestion;
    String text1;
    String text2;
    String text3;
    String text4;
    String text5;
    int number;
    Data data;
    Data request;
    String answer;
    String name;
    String idNumber;
    String idType;
    String newPassword;
    int questionIndex;
    EditText newPassEdit;
    EditText newPassEdit2;
    TextView newPassLabel;

    Handler handler = new MiBaoHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.mibao);
        ApplicationBase.getInstance().addActivity(this);

        data = new Data();
        titleText = (TextView) findViewById(R.id.mibaotoptitle);
        submitButton = (Button) findViewById(R.id.queding);
        backButton = (Button) findViewById(R.id.fanhui);
        questionText = (TextView) findViewById(R.id.mibaotv1);
        tipText = (TextView) findViewById(R.id.mibaotv2);

        if (mode == 0) {
            idTypeSpinner = (Spinner) findViewById(R.id.mibaospinner0);

            // The ID type choices come from the R.array.start resource.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                                                                                        R.array.start,
                                                                                        android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            idTypeSpinner.setAdapter(adapter);
            idTypeSpinner.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

            answerEdit = (EditText) findViewById(R.id.mibaoeditdaan);
            nameEdit = (EditText) findViewById(R.id.mibaoeditxm);
            idEdit = (EditText) findViewById(R.id.mibaoeditzjhm);

            answerEdit.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.VISIBLE);
            idEdit.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);


            titleText.setText("密保找回密码");
            questionText.setText("您的密保问题是: " + secretQuestion);
            tipText.setText("温馨提示:请如实填写设置密码保护时所使用的资料"
                                    + ",资料验证通过后才可重新设置密码"
                                    + ",否则无法找回密码.");

        } else if (mode == 2) {
            titleText.setText("设置密码保护");

            tipText.setVisibility(View.GONE);

            questionText.setVisibility(View.VISIBLE);
            questionText.setText("请选择您要设置的密保问题: ");

            questionText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);

            // Nine fixed questions; row position i in the list below corresponds to questions[i].
            questions = new String[] { "父亲的名字?", "母亲的名字?",
                    "配偶的名字?", "爷爷的名字?",
                    "奶奶的名字?", "小学的校名?",
                    "中学的校名?", "小学班主任姓名?",
                    "初中班主任姓名?", };

            questionList = (ListView) findViewById(R.id.listmibao);
            // A transparent cache colour hint keeps the list from drawing a solid background while
            // it scrolls.
            questionList.setCacheColorHint(Color.TRANSPARENT);
            items = new ArrayList();
            int i = 0;
            // Each row map holds the question under ItemMobile and the arrow drawable under
            // ItemRightImg, which the adapter binds to qqlistmobile and qqlistRightImage.
            for (int c = questions.length; i < c; i++) {
                item = new HashMap();
                item.put("ItemMobile", questions[i]);
                item.put("ItemRightImg", R.drawable.right_img_css);
                items.add(item);
            }

            adapter = new SimpleAdapter(
                    this,
                    items,
                    R.layout.qqlist_css,
                    new String[] { "ItemMobile", "ItemRightImg" },
                    new int[] { R.id.qqlistmobile, R.id.qqlistRightImage });
            questionList.setAdapter(adapter);

            questionList.setVisibility(View.VISIBLE);
            questionList.setOnItemClickListener(new QuestionSelectListener(this));
        }

        // Both buttons get listeners in every mode, whatever their visibility.
        backButton.setOnClickListener(new MiBaoBackClickListener(this));
        submitButton.setOnClickListener(new MiBaoSubmitClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored credentials when either the user name or the password is null or
        // empty, so later requests have them.
        if (Data.userName == null || Data.userName.equals("")
                || Data.passWord == null || Data.passWord.equals("")) {
            Data.loadPreferences(this);
        }
    }
}
