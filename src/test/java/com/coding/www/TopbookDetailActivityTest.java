/*
 * Opens TopbookDetailActivity directly, with no server, using a hand-made AdvModel passed the way
 * a book row passes it. Checks the text shown, the placeholders for missing sections, the ad area,
 * and the page the buy button opens.
 */
package com.coding.www;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gezitech.basic.GezitechApplication;
import com.gezitech.entity.AdvModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopbookDetailActivityTest {

	/** Opens the detail as a book row does: the model in a Bundle under "detail". */
	private TopbookDetailActivity open(AdvModel book) {
		Bundle bdl = new Bundle();
		bdl.putSerializable("detail", book);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopbookDetailActivity.class).putExtras(bdl);
		return Robolectric.buildActivity(TopbookDetailActivity.class, intent).setup().get();
	}

	private static String text(TopbookDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheBookAndBuyOpensItsPage() {
		// advStart is a static field, so setting it here turns ads on for this activity without
		// going through the preferences.
		GezitechApplication.advStart = "1";
		AdvModel book = new AdvModel();
		book.title = "围城";
		book.pages = "359";
		// The catalog uses CRLF line breaks and is expected back with plain newlines.
		book.catalog = "序\r\n第一章";
		book.url = "https://example.org/books/1";
		TopbookDetailActivity activity = open(book);
		assertEquals("围城", text(activity, R.id.tv_title));
		// The raw page number is expected with a label before it and a unit after it.
		assertEquals("页数：359页", text(activity, R.id.tv_pages));
		assertEquals("序\n第一章", text(activity, R.id.tv_catalog));
		LinearLayout ad = activity.findViewById(R.id.adLayout);
		assertEquals("广告", ((TextView) ad.getChildAt(0)).getText().toString());

		// Buying opens CommonWebActivity with the book's title and url, and that page's back
		// button finishes it.
		activity.findViewById(R.id.tv_buy).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
		assertEquals("围城", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(book.url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
		page.findViewById(R.id.bt_back).performClick();
		assertTrue(page.isFinishing());
		activity.findViewById(R.id.bt_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptySectionsShowPlaceholdersAndNoUrlHidesBuy() {
		// A model with every field null is expected to give placeholder texts, a hidden buy button
		// and an empty ad layout.
		TopbookDetailActivity activity = open(new AdvModel());
		assertEquals("暂无目录信息", text(activity, R.id.tv_catalog));
		assertEquals("暂无内容介绍", text(activity, R.id.tv_summary));
		assertEquals("暂无作者简介", text(activity, R.id.author_intro));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_buy).getVisibility());
		assertEquals(0, activity.<LinearLayout>findViewById(R.id.adLayout).getChildCount());
	}
}
