/*
 * An ImageView that layouts can inflate through its two-argument constructor, and that loads a
 * remote image into itself through Picasso on request.
 */
package com.gezitech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 显示网络图片的 ImageView
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示 url 处的图片；后两个参数没有用到
	 */
	public void setImageUrl(String url, boolean isRound, boolean isCache) {
		Picasso.with(getContext()).load(url).into(this);
	}
}
