/*
 * Shows each SortModel as a grid cell with only its name, the logo hidden. Tapping a cell opens
 * sm.url through the application context. It first targets the stock Android browser component
 * and, if starting it throws, falls back to a generic ACTION_VIEW intent for text/html in the
 * browsable category.
 */
package com.coding.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coding.www.R;
import com.gezitech.basic.GezitechApplication;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.entity.SortModel;

public class MediaAdapter extends BasicAdapter {

	private Activity activity;

	public MediaAdapter(Activity observer) {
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		View v = inflater.inflate(R.layout.grid_sort, null);

		TextView tv_sort_name = (TextView) v.findViewById(R.id.tv_sort_name);
		ImageView iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
		LinearLayout ll_sort_item_box = (LinearLayout) v.findViewById(R.id.ll_sort_item_box);

		// The cast assumes every entry in this adapter is a SortModel.
		final SortModel sm = (SortModel) getItem(position);
		tv_sort_name.setText(sm.name);
		iv_logo.setVisibility(View.GONE);
		ll_sort_item_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent();
					intent.setData(Uri.parse(sm.url));
					intent.setAction(Intent.ACTION_VIEW);
					// NEW_TASK is required because the activity is started from the application
					// context rather than from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Pinning the component makes startActivity throw on devices that lack it, and
					// the catch below then sends the same URL through the generic fallback.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					GezitechApplication.getInstance().startActivity(intent);

				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// setDataAndType sets both at once, because setType on its own would clear the
					// data URI.
					intent.setDataAndType(Uri.parse(sm.url), "text/html");
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GezitechApplication.getInstance().startActivity(intent);
				}
			}
		});
		return v;
	}

}
