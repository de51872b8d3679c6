/*
 * Base for the list adapters. It holds a PageList of entities and a LayoutInflater built from the
 * application context, and offers helpers to add, replace and remove entries. Each mutator except
 * setItemNo calls notifyDataSetChanged so the attached view redraws. The shown subclasses
 * implement getCount, getItem and getView over this same list.
 */
package com.coding.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.gezitech.basic.GezitechApplication;
import com.gezitech.contract.GezitechEntity_I;
import com.gezitech.entity.PageList;

import java.util.ArrayList;

public abstract class BasicAdapter extends BaseAdapter {

	/**
	 * instance is this object, so instance.list and list name the same field.
	 */
	public BasicAdapter instance = this;
	public PageList list = new PageList();
	public Context context = GezitechApplication.getContext();
	public LayoutInflater inflater;

	public BasicAdapter() {
		super();
		instance.inflater = LayoutInflater.from(context);
	}

	/**
	 * With isFirst the whole batch is prepended in its own order: adding [c,d] first to [a,b]
	 * gives [c,d,a,b].
	 */
	public void addList(ArrayList<GezitechEntity_I> addList, boolean isFirst) {
		if (isFirst) {
			instance.list.addAll(0, addList);
		} else {
			instance.list.addAll(addList);
		}
		instance.notifyDataSetChanged();
	}

	public void addItem(GezitechEntity_I entity, boolean isFirst) {
		if (isFirst) {
			instance.list.add(0, entity);
		} else {
			instance.list.add(entity);
		}
		instance.notifyDataSetChanged();
	}

	public void addItem(GezitechEntity_I entity, int position) {
		// position must lie within 0..size, or the list throws IndexOutOfBoundsException.
		instance.list.add(position, entity);
		instance.notifyDataSetChanged();
	}

	public ArrayList<GezitechEntity_I> getList() {
		return instance.list;
	}

	public GezitechEntity_I getItemList(int position) {
		return instance.list.get(position);
	}

	public void removeAll() {
		instance.list.clear();
		instance.notifyDataSetChanged();
	}
	
	public void remove(int position){
		instance.list.remove(position);
		instance.notifyDataSetChanged();
	}

	public void setItem(GezitechEntity_I entity, int position) {
		// A null entity or an out-of-range position is ignored instead of throwing.
		if (entity == null || instance.list.size() <= position || position < 0)
			return;
		instance.list.set(position, entity);
		instance.notifyDataSetChanged();
	}
	
	/**
	 * Same checks as setItem, but without notifyDataSetChanged, for changes the visible row
	 * already shows, as MsgAdapter does after toggling a message.
	 */
	public void setItemNo(GezitechEntity_I entity, int position) {
		if (entity == null || instance.list.size() <= position || position < 0)
			return;
		instance.list.set(position, entity);
	}
	

}
