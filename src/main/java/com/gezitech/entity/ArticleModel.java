package com.gezitech.entity;

import com.gezitech.contract.GezitechEntity_I;

/**
 * 文章。c_time 以秒计；imgUrl 是图片地址的 JSON 数组文本。
 */
public class ArticleModel implements GezitechEntity_I {
	public String title, sort, url, imgUrl;
	/**
	 * Field names must match the JSON keys. The long fields are read with getLong.
	 */
	public long c_time, article_id, sort_id;
}
