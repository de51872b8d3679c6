/*
 * Shows one book's details from an AdvModel passed in the "detail" extra: title, author, page
 * count, publisher and cover image, plus catalog, summary and author introduction rendered from
 * HTML. A buy link opens CommonWebActivity with the book's title and url, and it is hidden when
 * the url is null or empty. A banner is added to adLayout only when GezitechApplication.advStart
 * equals "1".
 */
package com.coding.www;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gezitech.basic.GezitechActivity;
import com.gezitech.basic.GezitechApplication;
import com.gezitech.entity.AdvModel;
import com.squareup.picasso.Picasso;

public class TopbookDetailActivity extends GezitechActivity {
	private TopbookDetailActivity self = this;
	private AdvModel am;
	private TextView tv_buy,tv_catalog,tv_summary,author_intro;
	private Button bt_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self.setContentView(R.layout.activity_top_book_detail);
		// The launching intent must carry extras with a serializable AdvModel under "detail",
		// because _init reads am's fields without a null check.
		this.am=(AdvModel)getIntent().getExtras().getSerializable("detail");
		_init();
	}

	private void _init() {
		
		bt_back=(Button) self.findViewById(R.id.bt_back);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				self.finish();
			}
		});
		
		TextView tv_title=(TextView) this.findViewById(R.id.tv_title);
		TextView tv_book_title=(TextView) this.findViewById(R.id.tv_book_title);
		TextView tv_author=(TextView) this.findViewById(R.id.tv_author);
		TextView tv_pages=(TextView) this.findViewById(R.id.tv_pages);
		TextView tv_publisher=(TextView) this.findViewById(R.id.tv_publisher);
		ImageView img=(ImageView)this.findViewById(R.id.img);
		tv_title.setText(am.title);
		tv_book_title.setText(am.title);
		tv_author.setText("作者："+am.author);
		tv_pages.setText("页数："+am.pages+"页");
		tv_publisher.setText("出版："+am.publisher);
		// Any exception thrown while starting the image load is swallowed, so the rest of the
		// screen is still filled in.
		try {
			Picasso.with(self).load(am.img).into(img);
		} catch (Exception e) {
		}
		tv_buy=(TextView) this.findViewById(R.id.tv_buy);
		// The click listener below is still attached, but a GONE view receives no clicks.
		if(am.url==null||am.url.equals("")){
			tv_buy.setVisibility(View.GONE);
		}
		tv_buy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, CommonWebActivity.class);
				intent.putExtra("title",""+am.title);
				intent.putExtra("url",""+am.url);
				startActivity(intent);
			}
		});
		
		tv_catalog=(TextView) this.findViewById(R.id.tv_catalog);
		tv_summary=(TextView) this.findViewById(R.id.tv_summary);
		author_intro=(TextView) this.findViewById(R.id.author_intro);
		
		// Line breaks become <br/> and spaces become &#160, so Html.fromHtml keeps layout that
		// HTML would collapse; "1 Intro\r\n2 Setup" becomes "1&#160Intro<br/>2&#160Setup". These
		// edits change am's fields in place.
		if(am.catalog!=null&&!am.catalog.equals("")){
			am.catalog=am.catalog.replace("\r\n","<br/>");
			am.catalog=am.catalog.replace(" ","&#160");
		}
		
		if(am.summary!=null&&!am.summary.equals("")){
			am.summary=am.summary.replace("\r\n","<br/>");
			am.summary=am.summary.replace(" ","&#160");
		}
		
		if(am.author_intro!=null&&!am.author_intro.equals("")){
			am.author_intro=am.author_intro.replace("\r\n","<br/>");
			am.author_intro=am.author_intro.replace(" ","&#160");
		}
		
		// A null or empty field shows fixed placeholder text instead of an empty view.
		tv_catalog.setText((am.catalog!=null&&!am.catalog.equals(""))?Html.fromHtml(am.catalog):"暂无目录信息");
		tv_summary.setText((am.summary!=null&&!am.summary.equals(""))?Html.fromHtml(am.summary):"暂无内容介绍");
		author_intro.setText((am.author_intro!=null&&!am.author_intro.equals(""))?Html.fromHtml(am.author_intro):"暂无作者简介");
		if(GezitechApplication.advStart.equals("1")){
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
			getBanner(adLayout);
		}
	}
	
}
