/*
 * Every field is a String, so Response fills each one from the item's text.
 */
package com.gezitech.entity;

import com.gezitech.contract.GezitechEntity_I;

/**
 * 好书
 */
public class AdvModel implements GezitechEntity_I {
	public String title, author, pages, publisher, img, url, catalog, summary, author_intro;
}
