package com.valnerio.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

//经典短信(短信模板): 按分类分页获取,选中后返回写短信界面
public class Newsmsjingdian extends BaseActivity {

    public MessageHandler handler;
    public int pageIndex = 1;
    public String smsType = "";
    public int currentPage = 1, pageCount = 0;
    public TextView statusText, typeTitle;
    public View loadingView, reloadButton, moreLayout;
    public PopupWindow typePopup;
    public SmsItemAdapter smsAdapter;
    public ArrayList resultList = new ArrayList();
    public String[] keys = {"content"};
    ListView listView;

    static final String[] TYPE_NAMES = {"全部短信", "爱情短信", "搞笑短信", "节日短信", "祝福短信", "整人短信", "经典短信"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newsmsjingdian);
        // An empty userName triggers a reload of the saved preferences before any request uses it.
        if (Data.userName == null || "".equals(Data.userName)) {
            Data.loadPreferences(this);
        }
        handler = new MessageHandler(this);
        findViewById(R.id.jingdian_back).setOnClickListener(new TemplateBackClickListener(this));
        typeTitle = (TextView) findViewById(R.id.jingdian_type);
        typeTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTypePopup(v);
            }
        });
        listView = (ListView) findViewById(R.id.jingdian_list);
        moreLayout = LayoutInflater.from(this).inflate(R.layout.newsmsjingdian_more, null);
        statusText = (TextView) moreLayout.findViewById(R.id.jingdian_status);
        loadingView = moreLayout.findViewById(R.id.jingdian_loading);
        moreLayout.setOnClickListener(new LoadMoreClickListener(this));
        // The footer is added as not selectable, so list item clicks never land on it.
        listView.addFooterView(moreLayout, null, false);
        smsAdapter = new SmsItemAdapter(this, this, resultList, R.layout.newsmsjingdian_item, keys,
                new int[]{R.id.jingdian_text});
        listView.setAdapter(smsAdapter);
        listView.setOnItemClickListener(new ResultItemClickListener(this));
        listView.setOnScrollListener(new TemplateScrollListener(this));
        reloadButton = findViewById(R.id.jingdian_reload);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        // The first page is requested 300 ms after creation rather than inside onCreate.
        handler.postDelayed(new DelayedLoadTask(this), 300);
    }

    void showTypePopup(View anchor) {
        ListView types = (ListView) LayoutInflater.from(this).inflate(R.layout.sms_type_list, null);
        types.setAdapter(new ArrayAdapter<String>(this, R.layout.sms_type_item, R.id.sms_type_text, TYPE_NAMES));
        types.setOnItemClickListener(new SmsTypeClickListener(this));
        typePopup = new PopupWindow(types, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.showAsDropDown(anchor);
    }

    /** Starts the request for one page; page 1 replaces the list when its reply comes. */
    public void loadPage(int page) {
        pageIndex = page;
        currentPage = page;
        reloadButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        statusText.setText("正在获取短信...");
        new SmsCollectThread(this).start();
    }

    /** Reads count and each item's content; pageCount is count over the page size of 15. */
    public void parseResult(String body, String countName, String itemName, String contentName) {
        // Only page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            resultList.clear();
        }
        String count = valueOf(body, countName);
        try {
            int total = Integer.parseInt(count.trim());
            // Rounds up to whole pages of 15. For example, a count of 31 gives (31 + 14) / 15 = 3
            // pages, and a count of 0 gives 0 pages.
            pageCount = (total + 14) / 15;
        } catch (Exception e) {
            // A missing or non-numeric count makes the current page the last one, so the footer
            // shows "已全部加载" and no further page is offered.
            pageCount = currentPage;
        }
        String open = "<" + itemName + ">";
        String close = "</" + itemName + ">";
        int start = body.indexOf(open);
        while (start > -1) {
            int end = body.indexOf(close, start);
            // An item with no closing tag ends parsing; items before it are kept.
            if (end < 0) {
                break;
            }
            String content = valueOf(body.substring(start + open.length(), end), contentName);
            // Items with blank content are dropped, so a page can add fewer rows than it asked
            // for.
            if (!"".equals(content.trim())) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put(keys[0], content.replace("&nbsp;", " "));
                resultList.add(item);
            }
            // The search resumes at the close tag, so each item is read once.
            start = body.indexOf(open, end);
        }
        smsAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        statusText.setTextColor(0xff333333);
        statusText.setText(currentPage < pageCount ? "查看更多" : "已全部加载");
    }

    static String valueOf(String text, String tag) {
        int start = text.indexOf("<" + tag + ">");
        int end = text.indexOf("</" + tag + ">");
        // A missing tag, or a close tag found before the open tag, yields "". For the count this
        // makes parseInt throw and triggers the fallback below.
        if (start < 0 || end < start) {
            return "";
        }
        // Skips "<tag>", which is the tag length plus 2 for the angle brackets.
        return text.substring(start + tag.length() + 2, end);
    }

    public void onLoadFailed(int reason) {
        loadingView.setVisibility(View.GONE);
        statusText.setText("抱歉,短信获取失败");
        reloadButton.setVisibility(View.VISIBLE);
    }

    public void reload(View view) {
        loadPage(currentPage);
    }
}
