/*
 * Feeds the main list from the cursor owned by ChengyuListFragment, reading rows on demand rather
 * than copying them. getCount is the cursor's row count, items and ids are just the position, and
 * getView moves the cursor to that position and fills a recycled row through ListItemViewHolder.
 * The fragment replaces its cursor on every resume, so it builds a new adapter alongside each new
 * cursor.
 */
package com.obsarel.chengyu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主列表对应的ListView的BaseAdapter
 * 
 */
class ChengyuListAdapter extends BaseAdapter {
	/**
	 * 持有cursor的fragment
	 */
	final ChengyuListFragment fragment;
	/**
	 * Built once from the given context and reused for every row inflated in getView.
	 */
	private LayoutInflater inflater;

	public ChengyuListAdapter(ChengyuListFragment fragment, Context context) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获得适配器总共元素个数
	 */
	@Override
	public int getCount() {
		return fragment.cursor.getCount();
	}

	/**
	 * 获得对应位置的对象
	 */
	@Override
	public Object getItem(int pos) {
		// No row object is exposed: the position serves as both item and id, so position 5 gives
		// item 5 and id 5.
		return pos;
	}

	/**
	 * 获得对应元素的id
	 */
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * 根据ConvertView是否为空来决定是否需要重新加载布局文件； 当ConvertView不为空的时候，采用以前缓存的itemView
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ListItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			viewHolder = new ListItemViewHolder();
			viewHolder.chengyuText = (TextView) convertView
					.findViewById(R.id.item_chengyu);
			viewHolder.dianguText = (TextView) convertView
					.findViewById(R.id.item_diangu);
			viewHolder.starImage = (ImageView) convertView
					.findViewById(R.id.item_shoucang_img);
			// Storing the holder on the row lets a recycled view skip the three findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListItemViewHolder) convertView.getTag();
		}
		// If the move fails, a recycled row keeps the text it showed before.
		if (fragment.cursor.moveToPosition(pos)) {
			viewHolder.chengyuText.setText(fragment.cursor.getString(fragment.cursor
					.getColumnIndex("chengyu")));
			viewHolder.dianguText.setText(fragment.cursor.getString(fragment.cursor
					.getColumnIndex("diangu")));
			String shoucang = fragment.cursor.getString(fragment.cursor
					.getColumnIndex("shoucang"));
			// Only the exact string "yes" marks a favorite; any other value, including null, hides
			// the star.
			if ("yes".equals(shoucang)) {
				viewHolder.starImage.setImageResource(R.drawable.star_full);
				viewHolder.starImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.starImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
