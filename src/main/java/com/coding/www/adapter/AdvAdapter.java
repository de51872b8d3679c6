/*
 * Shows each AdvModel in the inherited list as a book row with title, author, page count,
 * publisher and a cover image loaded by Picasso. Tapping the row opens TopbookDetailActivity and
 * passes the model as the serializable extra "detail", so AdvModel has to be Serializable for that
 * call to compile.
 */
package com.coding.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coding.www.R;
import com.coding.www.TopbookDetailActivity;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.entity.AdvModel;
import com.squareup.picasso.Picasso;

public class AdvAdapter extends BasicAdapter {

	private Activity activity;

	public AdvAdapter(Activity observer) {
		super();
		this.activity = observer;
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

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		// A fresh row is inflated on every call and convertView is ignored, so a row never carries
		// over an earlier item's listener or image.
		View v = inflater.inflate(R.layout.list_adv, null);

		// The cast assumes every entry added to this adapter is an AdvModel; any other entity type
		// throws ClassCastException here.
		final AdvModel am = (AdvModel) getItem(i);
		TextView tv_adv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_adv_author = (TextView) v.findViewById(R.id.tv_author);
		TextView tv_adv_pages = (TextView) v.findViewById(R.id.tv_pages);
		TextView tv_adv_publisher = (TextView) v.findViewById(R.id.tv_publisher);
		ImageView img = (ImageView) v.findViewById(R.id.img);

		tv_adv_title.setText(am.title);
		tv_adv_author.setText("作者：" + am.author);
		tv_adv_pages.setText("页数：" + am.pages + "页");
		tv_adv_publisher.setText("出版：" + am.publisher);

		LinearLayout ll_sort_item_box = (LinearLayout) v.findViewById(R.id.ll_sort_item_box);

		ll_sort_item_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (am != null) {
					Intent i = new Intent(activity, TopbookDetailActivity.class);
					Bundle bdl = new Bundle();
					bdl.putSerializable("detail", am);
					i.putExtras(bdl);
					activity.startActivity(i);
				}
			}
		});
		// Any exception thrown while starting the image load is caught, so the row is still
		// returned without a cover.
		try {
			Picasso.with(activity).load(am.img).into(img);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Full screen width with a 6.4:1 ratio; on a screen 1080 px wide that is 1080 x 169, since
	 * 1080 / 6.4 = 168.75 rounds up.
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
	}
}
