/*
 * Drives MainActivity against the local back-end started by BackendTest with the ad switch off,
 * checking what each tab shows and what each row or cell starts. Every test begins after open has
 * waited for the two articles and the book gallery. Tabs whose data may still be loading wait
 * again with until.
 */
package com.coding.www;

import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.coding.www.adapter.AdvGalleryAdaper;
import com.coding.www.adapter.ArticleAdapter2;
import com.coding.www.adapter.BasicAdapter;
import com.gezitech.entity.AdvModel;
import com.gezitech.entity.ArticleModel;
import com.gezitech.entity.MsgModel;
import com.gezitech.entity.PageList;
import com.gezitech.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends BackendTest {

	private MainActivity activity;
	private ListView list;

	@Before
	public void open() throws Exception {
		startServer("0");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.lv_list);
		Gallery gallery = activity.findViewById(R.id.gallery);
		// Waiting on the gallery also matters, because MainActivity sets it only when the book
		// reply arrives, so the book tab's rows are ready by then.
		until(() -> list.getAdapter().getCount() == 2 && gallery.getAdapter() != null);
	}

	private View row(int position) {
		// Builds a fresh row from the list's current adapter, so after a tab click it reads that
		// tab's data.
		return list.getAdapter().getView(position, null, list);
	}

	private void tab(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void articlesShowAndOpenTheArticlePage() {
		View first = row(0);
		assertEquals("读书的方法", text(first, R.id.tv_sort_name));
		// The expected time also goes through DateUtil, so the check holds in whatever time zone
		// the test runs.
		assertEquals("时间：" + DateUtil.getShortTime(1765500000000L), text(first, R.id.tv_article_count));
		assertEquals("#读书", text(first, R.id.tv_read_count));
		// Only the first article is expected to show its image frame.
		assertEquals(View.VISIBLE, first.findViewById(R.id.fl_img).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.fl_img).getVisibility());

		first.findViewById(R.id.ll_sort_item_box).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		// The article id travels as a long extra. The page built from the same intent must show
		// the title and load the article's URL, which exercises CommonWebActivity through
		// ArticleActivity.
		assertEquals(1L, intent.getLongExtra("article_id", 0));
		ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		assertEquals("读书的方法", text(page.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("https://example.org/articles/1", shadowOf(page.<android.webkit.WebView>findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void booksShowInTheListAndTheEndlessGallery() {
		tab(R.id.tab_book);
		View first = row(0);
		assertEquals("作者：钱锺书", text(first, R.id.tv_author));
		first.findViewById(R.id.ll_sort_item_box).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopbookDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("围城", ((AdvModel) intent.getSerializableExtra("detail")).title);

		Adapter gallery = activity.<Gallery>findViewById(R.id.gallery).getAdapter();
		// The gallery reports Integer.MAX_VALUE items, so it scrolls without end over the books.
		assertEquals(Integer.MAX_VALUE, gallery.getCount());
		assertEquals("围城", ((AdvModel) gallery.getItem(2)).title);

		// An adapter on an empty list reports 0, and it reports the endless count once the same
		// list gains an item, so it reads the list it was given. Index 3 of a one-book list
		// returns that book, so positions wrap around the list.
		PageList later = new PageList();
		AdvGalleryAdaper filledLater = new AdvGalleryAdaper(activity, later);
		assertEquals(0, filledLater.getCount());
		later.add((AdvModel) gallery.getItem(0));
		assertEquals(Integer.MAX_VALUE, filledLater.getCount());
		assertSame(later.get(0), filledLater.getItem(3));
	}

	@Test
	public void messagesOpenAndCloseKeepingTheirState() throws Exception {
		tab(R.id.tab_msg);
		// Messages may still be loading, hence the extra wait.
		until(() -> list.getAdapter().getCount() == 1);
		View row = row(0);
		MsgModel msg = (MsgModel) list.getAdapter().getItem(0);
		View content = row.findViewById(R.id.tv_content);
		assertEquals(View.GONE, content.getVisibility());
		// The click flips isshow on the model itself, and a fresh row for the same position still
		// shows the content, so the open state survives row recycling.
		row.performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(1, msg.isshow);
		assertEquals("欢迎使用阅读。", text(row(0), R.id.tv_content));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_content).getVisibility());
		// A second click closes the message again, setting isshow back to 0.
		row.performClick();
		assertEquals(0, msg.isshow);
	}

	@Test
	public void mediaCellsOpenTheBrowserAndTheLastTabOpensTheProfile() throws Exception {
		tab(R.id.tab_media);
		GridView grid = activity.findViewById(R.id.gv_media);
		until(() -> grid.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, grid.getVisibility());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("示例", text(cell, R.id.tv_sort_name));
		cell.performClick();
		// The browser launch is looked for in the application's record of started activities.
		Intent browser = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.org/", browser.getDataString());

		tab(R.id.tab_user);
		assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void articleRowsOpenTheBrowserForSort16Stage19() {
		ArticleAdapter2 adapter = (ArticleAdapter2) list.getAdapter();
		// With sort 16 and stage 19 set on the adapter, a row is expected to open the article URL
		// in the browser instead of ArticleActivity.
		adapter.setsort_id(16);
		adapter.setstage_id(19);
		row(0).findViewById(R.id.ll_sort_item_box).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/articles/1", intent.getDataString());
	}

	@Test
	public void setItemIgnoresNullAndBadIndexes() {
		BasicAdapter adapter = (BasicAdapter) list.getAdapter();
		AtomicInteger changes = new AtomicInteger();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes.incrementAndGet();
			}
		});
		ArticleModel other = new ArticleModel();
		// Index 2 is past the two loaded rows and -1 is before them; these, and a null model, must
		// not notify observers.
		adapter.setItem(other, 2);
		adapter.setItem(other, -1);
		adapter.setItem(null, 0);
		assertEquals(0, changes.get());
		// A valid index replaces the item and notifies exactly once.
		adapter.setItem(other, 1);
		assertSame(other, adapter.getItem(1));
		assertEquals(1, changes.get());
	}
}
