/*
 * Builds the home screen: one ListView whose adapter is swapped between articles, books and
 * messages, a GridView for media, and a Gallery of books. onCreate sends four independent requests
 * through ArticleManager. Each reply is parsed by Response into the model class given and added to
 * its own adapter, so the lists fill in whatever order the replies arrive. Tab clicks only change
 * what is shown and send no new requests; the last tab opens UserActivity for a result with
 * request code 1.
 */
package com.coding.www;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.coding.www.adapter.AdvAdapter;
import com.coding.www.adapter.AdvGalleryAdaper;
import com.coding.www.adapter.ArticleAdapter2;
import com.coding.www.adapter.BasicAdapter;
import com.coding.www.adapter.MediaAdapter;
import com.coding.www.adapter.MsgAdapter;
import com.coding.www.manager.ArticleManager;
import com.gezitech.basic.GezitechActivity;
import com.gezitech.basic.GezitechException;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.contract.GezitechManager_I;
import com.gezitech.entity.AdvModel;
import com.gezitech.entity.ArticleModel;
import com.gezitech.entity.MsgModel;
import com.gezitech.entity.PageList;
import com.gezitech.entity.SortModel;
import com.gezitech.http.Response;

/**
 * 主页：顶部好书画廊，下面是文章、好书、消息、媒体四个列表和我的
 */
public class MainActivity extends GezitechActivity implements View.OnClickListener {

	private MainActivity self = this;
	private Gallery gallery;
	private ListView lv_list;
	private GridView gv_media;
	private ArticleAdapter2 articleAdapter;
	private AdvAdapter advAdapter;
	private MsgAdapter msgAdapter;
	private MediaAdapter mediaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self.setContentView(R.layout.activity_main);
		gallery = (Gallery) findViewById(R.id.gallery);
		lv_list = (ListView) findViewById(R.id.lv_list);
		gv_media = (GridView) findViewById(R.id.gv_media);
		articleAdapter = new ArticleAdapter2(self, 0);
		advAdapter = new AdvAdapter(self);
		msgAdapter = new MsgAdapter(self);
		mediaAdapter = new MediaAdapter(self);
		// Articles are the first list shown; the media grid keeps its adapter for good, while the
		// list's adapter changes with the tab.
		lv_list.setAdapter(articleAdapter);
		gv_media.setAdapter(mediaAdapter);
		for (int id : new int[] { R.id.tab_article, R.id.tab_book, R.id.tab_msg, R.id.tab_media, R.id.tab_user }) {
			findViewById(id).setOnClickListener(self);
		}
		loadList("article", articleAdapter, ArticleModel.class);
		loadList("book", advAdapter, AdvModel.class);
		loadList("msg", msgAdapter, MsgModel.class);
		loadList("media", mediaAdapter, SortModel.class);
	}

	/**
	 * All four lists share this request path: type picks the server list, model is the class each
	 * JSON item becomes, and adapter receives the parsed list. A reply that is not a JSON array of
	 * objects leaves the adapter untouched and shows a toast; a failed or refused request shows
	 * the message passed to the listener.
	 */
	private void loadList(String type, final BasicAdapter adapter, final Class<? extends GezitechEntity_I> model) {
		ArticleManager.getInstance().getList(type, new GezitechManager_I.OnAsynUpdateListener() {
			@Override
			public void onUpdateDone(String result) {
				try {
					PageList list = new Response(result).asList(model);
					adapter.addList(list, false);
					// 书单到了才设置画廊
					if (adapter == advAdapter) {
						gallery.setAdapter(new AdvGalleryAdaper(self, list));
					}
				} catch (GezitechException e) {
					Toast("数据格式错误");
				}
			}

			@Override
			public void OnAsynRequestFail(String code, String message) {
				Toast(message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_article:
			showList(articleAdapter);
			break;
		case R.id.tab_book:
			showList(advAdapter);
			break;
		case R.id.tab_msg:
			showList(msgAdapter);
			break;
		case R.id.tab_media:
			// Media is the only tab that hides the list instead of swapping its adapter.
			lv_list.setVisibility(View.GONE);
			gv_media.setVisibility(View.VISIBLE);
			break;
		case R.id.tab_user:
			startActivityForResult(new Intent(self, UserActivity.class), 1);
			break;
		}
	}

	/**
	 * The adapters keep their loaded rows, so switching back to a tab shows its data without
	 * reloading.
	 */
	private void showList(BasicAdapter adapter) {
		gv_media.setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		lv_list.setAdapter(adapter);
	}
}
