/*
 * Shows a page with a back button that finishes it, a title taken from the intent's "title" extra
 * and a WebView that loads the intent's "url" extra; ArticleActivity reuses all of it unchanged.
 */
package com.coding.www;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gezitech.basic.GezitechActivity;

/**
 * 网页：标题栏显示 "title"，WebView 打开 "url"
 */
public class CommonWebActivity extends GezitechActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		View bt_back = findViewById(R.id.bt_back);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		WebView web = (WebView) findViewById(R.id.web);
		// 链接在本页内打开
		web.setWebViewClient(new WebViewClient());
		// The client is set before loading, so links followed from the first page also open in
		// this view.
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
