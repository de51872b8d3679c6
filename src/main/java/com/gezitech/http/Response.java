/*
 * Wraps one reply text and parses it as a JSON array. Each object becomes an instance of a given
 * entity class, with its keys matched to public field names through reflection. Any parse or
 * reflection failure is thrown as a GezitechException.
 */
package com.gezitech.http;

import com.gezitech.basic.GezitechException;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.entity.PageList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 服务器返回的文本
 */
public class Response {

	private String text;

	public Response(String text) {
		this.text = text;
	}

	public JSONArray asJSONArray() throws GezitechException {
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			throw new GezitechException(e);
		}
	}

	/**
	 * 数组的每一项变成一个实体：项的键就是实体的字段名，没有的键保留默认值。
	 */
	public PageList asList(Class<? extends GezitechEntity_I> type) throws GezitechException {
		JSONArray jArray = asJSONArray();
		PageList list = new PageList();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				// newInstance needs a public no-argument constructor, which the model classes have
				// because they declare no constructor.
				GezitechEntity_I entity = type.newInstance();
				for (Field f : type.getFields()) {
					String name = f.getName();
					if (!item.has(name)) {
						continue;
					}
					// Only int and long fields get numeric reads; every other field is set from
					// getString. Example: {"title":"A","c_time":5} read into ArticleModel sets
					// title to "A" and c_time to 5, and leaves url null and article_id 0.
					if (f.getType() == int.class) {
						f.setInt(entity, item.getInt(name));
					} else if (f.getType() == long.class) {
						f.setLong(entity, item.getLong(name));
					} else {
						f.set(entity, item.getString(name));
					}
				}
				list.add(entity);
			}
		} catch (JSONException | ReflectiveOperationException e) {
			throw new GezitechException(e);
		}
		return list;
	}
}
