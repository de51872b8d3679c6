package com.gezitech.contract;

public interface GezitechManager_I {

	/**
	 * 异步请求的回调：成功时得到服务器返回的 data 文本；失败时 code 为 "-1" 表示服务器拒绝，message 是它的说明。
	 */
	interface OnAsynUpdateListener {
		void onUpdateDone(String result);

		/**
		 * ArticleManager also reports "-2" for an unreadable reply and the HTTP status code for a
		 * failed request.
		 */
		void OnAsynRequestFail(String code, String message);
	}
}
