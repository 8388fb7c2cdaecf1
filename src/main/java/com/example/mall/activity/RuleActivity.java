/*
 * Shows a rule page in a WebView: the page address comes from the "url" intent extra, JavaScript
 * is enabled, and links followed inside the page load in the same view.
 */
package com.example.mall.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RuleActivity extends MyBaseActivity implements View.OnClickListener {
	private final int CODE_DATA = 1;
	private Context context;
	private WebView webView;
	/**
	 * Address of the page to show, read once from the starting intent; it may be null.
	 */
	private String url;

	/**
	 * initData must run before initViews, because initViews loads the url field that initData
	 * fills.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.rule);
		context = this;
		initData();
		initHeadView();
		initViews();
	}

	/**
	 * The shared head layout's confirm icon is hidden, so only back, which closes the screen,
	 * stays.
	 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);

		tv_title.setText("查看规则");
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Without a url extra the WebView stays blank.
		if (url == null) {
		} else {
			webView.loadUrl(url);
		}

	}

	private void initData() {

		url = getIntent().getStringExtra("url");
	}

	private void getData() {
		String url = MyApplication.IPCONFIG + "UserInfo/ColorSizeItem.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Method", "Insert"));
		sendDataToServier(url, params, CODE_DATA);

	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {

		if (map == null) {
			return;
		}

		switch (tag) {
		case CODE_DATA:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
