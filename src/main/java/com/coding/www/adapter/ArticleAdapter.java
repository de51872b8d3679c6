/*
 * Renders ArticleModel entries as list rows with title, short time and sort label, and for some
 * sorts a thumbnail. Callers set sort_id, stage_id and firstword before rows are tapped, because
 * the click handler reads these fields at click time. It either forwards them to ArticleActivity
 * or, for one sort/stage pair, opens the article URL in an external viewer. The thumbnail is the
 * first URL of a JSON array stored in imgUrl, loaded through the shared Universal Image Loader
 * instance with default_logo as placeholder.
 */
package com.coding.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coding.www.ArticleActivity;
import com.coding.www.R;
import com.gezitech.basic.GezitechException;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.entity.ArticleModel;
import com.gezitech.http.Response;
import com.gezitech.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleAdapter extends BasicAdapter {

	private Activity activity;
	private DisplayMetrics dm;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int type = 0;
	private String firstword = "";
	/**
	 * Read only inside the click listener, so a later call to setsort_id or setstage_id also
	 * changes where rows already on screen lead.
	 */
	private long sort_id;
	private long stage_id;

	public ArticleAdapter(Activity observer, int type) {
		super();
		this.activity = observer;
		this.type = type;
		dm = observer.getResources().getDisplayMetrics();
		imageLoader = ImageLoader.getInstance();
		// default_logo shows while loading, for empty URIs and on failure; RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888, at the cost of transparency.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).showImageOnFail(R.drawable.default_logo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setfirstword(String firstword) {
		this.firstword = firstword;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GezitechEntity_I getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setsort_id(long sort_id){
		this.sort_id = sort_id;
	}
	
	public void setstage_id(long stage_id){
		this.stage_id = stage_id;
	}
	
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {

		View v = inflater.inflate(R.layout.list_article, null);

		
		final ArticleModel am = (ArticleModel) getItem(i);
		TextView tv_sort_name = (TextView) v.findViewById(R.id.tv_sort_name);
		TextView tv_article_count = (TextView) v.findViewById(R.id.tv_article_count);
		TextView tv_read_count = (TextView) v.findViewById(R.id.tv_read_count);

		tv_sort_name.setText(am.title);
		// The multiplication by 1000L is done in long, so a seconds value such as 1500000000
		// becomes 1500000000000 without int overflow before formatting.
		tv_article_count.setText("时间：" + DateUtil.getShortTime(am.c_time*1000L));
		tv_read_count.setText("#" + am.sort);

		LinearLayout ll_sort_item_box = (LinearLayout) v.findViewById(R.id.ll_sort_item_box);

		ll_sort_item_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (am != null) {
					/**
					 * sort_id ==16，stage_id == 19 时直接打开外部链接
					 */
					if (sort_id==16&&stage_id==19) {
						// 用系统浏览器打开链接
						Uri uri = Uri.parse(am.url);
						// Only sort 16 with stage 19 takes this path, handing am.url to whatever
						// app handles ACTION_VIEW for that URI instead of ArticleActivity.
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(i);
						
					}else{
						Intent intent = new Intent(activity, ArticleActivity.class);
						intent.putExtra("url", am.url);
						intent.putExtra("title", am.title);
						intent.putExtra("article_id", am.article_id);
						intent.putExtra("sort_id", sort_id);
						// The stage id travels under the key "ssort_id", so ArticleActivity must
						// read that key, not "stage_id".
						intent.putExtra("ssort_id", stage_id);
						intent.putExtra("firstword", firstword);
						activity.startActivity(intent);
					}
				}
			}
		});

		LinearLayout ll_item_box = (LinearLayout) v.findViewById(R.id.ll_item_box);
		LinearLayout fl_img = (LinearLayout) v.findViewById(R.id.fl_img);
		LinearLayout ll_text_des = (LinearLayout) v.findViewById(R.id.ll_text_des);
		ViewGroup.LayoutParams text_param = ll_text_des.getLayoutParams();
		LinearLayout.LayoutParams img_param = (LinearLayout.LayoutParams) fl_img.getLayoutParams();

		text_param.width = ViewGroup.LayoutParams.FILL_PARENT;
		// Cleared before adding, so the container holds at most one thumbnail.
		fl_img.removeAllViews();
		// Only a non-empty imgUrl in sort 31 or 32 gets a thumbnail; every other row hides the
		// image container and lets the text wrap its content.
		if (am.imgUrl != null && !am.imgUrl.equals("") && (am.sort_id == 32||am.sort_id ==31)) {
			fl_img.setVisibility(View.VISIBLE);
			// 把数据处理成Json对象
			Response res = new Response(am.imgUrl);

			try {
				// imgUrl is parsed as a JSON array and only index 0 is shown; a parse failure or
				// an empty array throws before addView, leaving the container visible but empty.
				JSONArray jArray = res.asJSONArray();
				ImageView img = new ImageView(activity);

				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 120 x 80 dp converted to pixels; at density 2.0 that is 240 x 160 px.
				img.setLayoutParams(new LinearLayout.LayoutParams((int) (120.0f * dm.density), (int) (80.0f * dm.density)));
				imageLoader.displayImage(jArray.getString(0), img, options);

				// Image and text sit side by side, 10 dp apart, and the text block is fixed to the
				// same 80 dp height as the image so both columns line up.
				ll_item_box.setOrientation(LinearLayout.HORIZONTAL);
				img_param.rightMargin = (int) (10.0f * dm.density);
				fl_img.addView(img);
				text_param.height = (int) (80.0f * dm.density);
				fl_img.setLayoutParams(img_param);

			} catch (GezitechException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fl_img.setVisibility(View.GONE);
			text_param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// Applied in both branches so the width and the height chosen above take effect.
		ll_text_des.setLayoutParams(text_param);

		return v;
	}

	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
	}
}
