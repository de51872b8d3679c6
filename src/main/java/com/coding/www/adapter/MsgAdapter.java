/*
 * Lists MsgModel messages as collapsible rows: the name and publish time always show, and the HTML
 * content shows only while the row is expanded. Expansion state lives on the model in isshow,
 * where a value above 0 means open, so a re-inflated row restores it. A tap toggles the views and
 * the flag together, then writes the model back with setItemNo, which skips notifyDataSetChanged
 * because the row already shows the change.
 */
package com.coding.www.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coding.www.R;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.entity.MsgModel;
import com.gezitech.util.DateUtil;

public class MsgAdapter extends BasicAdapter {

	private Context activity;

	public MsgAdapter(Context observer) {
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		View v = inflater.inflate(R.layout.list_msg, null);
		// The cast assumes every entry in this adapter is a MsgModel.
		final MsgModel sm = (MsgModel) getItem(position);
		RelativeLayout ll_item_box = (RelativeLayout) v.findViewById(R.id.ll_msg_box);
		TextView tv_sort_name = (TextView) v.findViewById(R.id.tv_sort_name);
		TextView tv_article_count = (TextView) v.findViewById(R.id.tv_article_count);
		final ImageButton ib_arrow = (ImageButton) v.findViewById(R.id.ib_arrow);
		final TextView tv_content = (TextView) v.findViewById(R.id.tv_content);

		if(sm.isshow > 0) {
			ib_arrow.setImageResource(R.drawable.channel_arrow_up);
			tv_content.setVisibility(View.VISIBLE);
		}else {
			ib_arrow.setImageResource(R.drawable.channel_arrow_down);
			tv_content.setVisibility(View.GONE);
		}
		tv_sort_name.setText(sm.name);
		tv_article_count.setText("发布时间：" + DateUtil.getShortTime(sm.c_time*1000L));
		// Html.fromHtml parses the markup, and concatenating with "" turns the result into a plain
		// String, so the tags are removed and no styling is kept.
		tv_content.setText(""+Html.fromHtml(sm.content));
		
		ll_item_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The current visibility, not sm.isshow, decides the toggle; isshow is then set to
				// match, 1 when opened and 0 when closed.
				if(tv_content.getVisibility() == View.VISIBLE) {
					ib_arrow.setImageResource(R.drawable.channel_arrow_down);
					tv_content.setVisibility(View.GONE);
					sm.isshow = 0;
				}else {
					ib_arrow.setImageResource(R.drawable.channel_arrow_up);
					tv_content.setVisibility(View.VISIBLE);
					sm.isshow = 1;
				}
				// sm is the same object the list holds at position, so this write-back keeps the
				// stored item in step without a redraw.
				setItemNo(sm, position);
			}
		});

		return v;
	}


}
