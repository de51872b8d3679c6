package com.gezitech.entity;

/**
 * 用户资料。id 是本地数据库的行号，0 表示还没保存过。
 */
public class User {
	/**
	 * GezitechDBHelper uses this as the primary key and writes the row id back after save.
	 */
	public long id;
	public String name, qq, mail, img;
	public int sex;
}
