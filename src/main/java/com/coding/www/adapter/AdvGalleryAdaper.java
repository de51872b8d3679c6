package com.coding.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.coding.www.R;
import com.gezitech.entity.AdvModel;
import com.gezitech.entity.PageList;
import com.squareup.picasso.Picasso;

/**
 * Endless gallery: positions run far past the data and wrap back onto it with a modulo.
 */
public class AdvGalleryAdaper extends BaseAdapter {
	PageList list = new PageList();
	Context context;
	AdvGalleryAdaper self = this;

	public AdvGalleryAdaper(Context context, PageList list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Effectively unbounded so the gallery keeps scrolling. Each position is mapped back
		// through position % list.size(), so items added to the list later are reached too. An
		// empty list has no positions.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public AdvModel getItem(int position) {
		// With 3 ads, position 7 maps to ad 1.
		return (AdvModel) list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position % list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ImageView i = new ImageView(context);

			// 图片宽高，必须使用Gallery.LayoutParams对象

			convertView = i;

			i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			i.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 设置背景图，如果没有后面设置的图片,就会显示该默认图片
			i.setBackgroundResource(R.drawable.default_icon);
		}
		AdvModel am = (AdvModel) list.get(position % list.size());
		ImageView img = (ImageView) convertView;
		try {
			Picasso.with(context).load(am.img).error(R.drawable.default_icon).into(img);
		} catch (Exception e) {
		}
		return convertView;
	}
}
