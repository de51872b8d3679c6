/*
 * Response fills these fields by name; isshow is an int and is read with getInt.
 */
package com.gezitech.entity;

import com.gezitech.contract.GezitechEntity_I;

/**
 * 消息。isshow 大于 0 时展开。
 */
public class MsgModel implements GezitechEntity_I {
	public String name, content;
	public long c_time;
	public int isshow;
}
