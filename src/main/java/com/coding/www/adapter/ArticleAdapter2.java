/*
 * Renders article rows with the same content and click routing as ArticleAdapter, split into two
 * steps. getView inflates a layout for the row's view type and fills a ViewHolder, then
 * initItemView binds the ArticleModel to the holder's views. getItemViewType returns NORMAL_ITEM
 * for every position, so every row uses list_article2; the BDTUISONG_ITEM case inflates
 * item_ad_unified and binds nothing to it. sort_id, stage_id and firstword are read at click time
 * and forwarded to ArticleActivity, unless sort 16 with stage 19 sends the URL to an external
 * viewer.
 */
package com.coding.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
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

/**
 * 文章适配器，按条目类型加载不同布局
 * 
 */
public class ArticleAdapter2 extends BasicAdapter {

	private Activity activity;
	private DisplayMetrics dm;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int type = 0;
	private String firstword = "";
	private long sort_id;
	private long stage_id;

	/**
	 * Type codes shared by getItemViewType, getView and initItemView; the two switches must agree,
	 * or initItemView reads holder fields that were never set.
	 */
	private static final int BDTUISONG_ITEM = 1;
	private static final int NORMAL_ITEM = 2;

	private final AQuery mAQuery;

	public ArticleAdapter2(Activity observer, int type) {
		super();
		this.activity = observer;
		this.type = type;
		dm = observer.getResources().getDisplayMetrics();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).showImageOnFail(R.drawable.default_logo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		mAQuery = new AQuery(observer);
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

	/**
	 * Every position reports NORMAL_ITEM, so each row goes through the list_article2 branches
	 * below.
	 */
	@Override
	public int getItemViewType(int position) {
		return NORMAL_ITEM;
	}

	public void setsort_id(long sort_id) {
		this.sort_id = sort_id;
	}

	public void setstage_id(long stage_id) {
		this.stage_id = stage_id;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {

		// v starts as convertView, but both switch cases replace it with a freshly inflated
		// layout, so recycled views are not reused.
		View v = convertView;
		// A new holder is built per call and not stored on the view with setTag, so it lives only
		// for this one binding.
		ViewHolder viewHolder = new ViewHolder();
		int dataType = getItemViewType(i);
		switch (dataType) {
		case BDTUISONG_ITEM:
			v = inflater.inflate(R.layout.item_ad_unified, null);
			viewHolder.native_ad_container = (FrameLayout) v.findViewById(R.id.express_ad_container);
			break;
		case NORMAL_ITEM:
			v = inflater.inflate(R.layout.list_article2, null);
			viewHolder.tv_sort_name = (TextView) v.findViewById(R.id.tv_sort_name);
			viewHolder.tv_article_count = (TextView) v.findViewById(R.id.tv_article_count);
			viewHolder.tv_read_count = (TextView) v.findViewById(R.id.tv_read_count);
			viewHolder.ll_sort_item_box = (LinearLayout) v.findViewById(R.id.ll_sort_item_box);
			viewHolder.ll_item_box = (LinearLayout) v.findViewById(R.id.ll_item_box);
			viewHolder.fl_img = (LinearLayout) v.findViewById(R.id.fl_img);
			viewHolder.ll_text_des = (LinearLayout) v.findViewById(R.id.ll_text_des);
			break;
		}
		// Binding runs after the switch so the holder is fully populated for this view type before
		// any field is read.
		initItemView(i, v, viewHolder, dataType);
		return v;
	}

	/**
	 * The holder must come from getView for the same dataType, since getView fills only that
	 * case's fields.
	 */
	private void initItemView(final int i, View v, ViewHolder viewHolder, int dataType) {
		switch (dataType) {
		case BDTUISONG_ITEM:

			break;
		case NORMAL_ITEM:
			final ArticleModel am = (ArticleModel) getItem(i);
			viewHolder.tv_sort_name.setText(am.title);
			// The multiplication by 1000L is done in long, so a seconds value such as 1500000000
			// becomes 1500000000000 before formatting.
			viewHolder.tv_article_count.setText("时间：" + DateUtil.getShortTime(am.c_time * 1000L));
			viewHolder.tv_read_count.setText("#" + am.sort);

			viewHolder.ll_sort_item_box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (am != null) {
						/**
						 * sort_id ==16，stage_id == 19 时直接打开外部链接
						 */
						if (sort_id == 16 && stage_id == 19) {
							// 用系统浏览器打开链接
							Uri uri = Uri.parse(am.url);
							// Only sort 16 with stage 19 gets here, and the URL goes to any app
							// handling ACTION_VIEW instead of ArticleActivity.
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(i);

						} else {
							Intent intent = new Intent(activity, ArticleActivity.class);
							intent.putExtra("url", am.url);
							intent.putExtra("title", am.title);
							intent.putExtra("article_id", am.article_id);
							intent.putExtra("sort_id", sort_id);
							// The stage id is sent under "ssort_id", the key ArticleActivity must
							// read.
							intent.putExtra("ssort_id", stage_id);
							intent.putExtra("firstword", firstword);
							activity.startActivity(intent);
						}
					}
				}
			});
			ViewGroup.LayoutParams text_param = viewHolder.ll_text_des.getLayoutParams();
			LinearLayout.LayoutParams img_param = (LinearLayout.LayoutParams) viewHolder.fl_img.getLayoutParams();

			text_param.width = ViewGroup.LayoutParams.FILL_PARENT;
			// Cleared first so the container holds at most one thumbnail.
			viewHolder.fl_img.removeAllViews();
			// Only non-empty imgUrl values in sort 31 or 32 get an image; all other rows hide the
			// container and let the text wrap its content.
			if (am.imgUrl != null && !am.imgUrl.equals("") && (am.sort_id == 32 || am.sort_id == 31)) {
				viewHolder.fl_img.setVisibility(View.VISIBLE);
				// 把数据处理成Json对象
				Response res = new Response(am.imgUrl);

				try {
					// imgUrl holds a JSON array and only index 0 is shown; a parse error or an
					// empty array throws before addView, leaving the container visible but empty.
					JSONArray jArray = res.asJSONArray();
					ImageView img = new ImageView(activity);

					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// 120 x 80 dp in pixels, for example 240 x 160 px at density 2.0.
					img.setLayoutParams(new LinearLayout.LayoutParams((int) (120.0f * dm.density), (int) (80.0f * dm.density)));
					imageLoader.displayImage(jArray.getString(0), img, options);

					viewHolder.ll_item_box.setOrientation(LinearLayout.HORIZONTAL);
					img_param.rightMargin = (int) (10.0f * dm.density);
					viewHolder.fl_img.addView(img);
					// The text block gets the image's 80 dp height so the two columns line up side
					// by side.
					text_param.height = (int) (80.0f * dm.density);
					viewHolder.fl_img.setLayoutParams(img_param);

				} catch (GezitechException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				viewHolder.fl_img.setVisibility(View.GONE);
				text_param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			// Applied in both branches so the chosen width and height take effect.
			viewHolder.ll_text_des.setLayoutParams(text_param);
			break;
		}
	}

	/**
	 * native_ad_container is filled only for BDTUISONG_ITEM, and the other fields only for
	 * NORMAL_ITEM.
	 */
	public static class ViewHolder {
		FrameLayout native_ad_container;
		TextView tv_sort_name;
		TextView tv_article_count;
		TextView tv_read_count;
		LinearLayout ll_sort_item_box;
		LinearLayout ll_item_box;
		LinearLayout fl_img;
		LinearLayout ll_text_des;

	}

}
