/*
 * Response fills both fields as text when the item has those keys.
 */
package com.gezitech.entity;

import com.gezitech.contract.GezitechEntity_I;

/**
 * 媒体链接
 */
public class SortModel implements GezitechEntity_I {
	public String name, url;
}
