/*
 * Fills an idiom detail view from its argument bundle and lets the user star it as a favorite.
 * onCreateView reads the "position", "pinyin", "chengyu", "diangu", "chuchu" and "shoucang"
 * entries, and sets the star image and the favorite field. The fields rowId, starImage and
 * favorite are shared with FavoriteClickListener, which toggles them.
 */
package com.obsarel.chengyu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ChengyuItemFragment extends Fragment {
	/**
	 * Holds the "position" argument as text; FavoriteClickListener passes it as the _id in its
	 * update.
	 */
	String rowId;
	ImageView starImage;
	boolean favorite = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_item, container, false);
		
		TextView pinyinText = (TextView) v.findViewById(R.id.frag_item_pinyin_text);
		final TextView chengyuText = (TextView) v.findViewById(R.id.frag_item_chengyu_text);
		final TextView dianguText = (TextView) v.findViewById(R.id.frag_item_diangu_text);
		TextView chuchuText = (TextView) v.findViewById(R.id.frag_item_chuchu_text);
		starImage = (ImageView) v.findViewById(R.id.frag_item_star_img);
		
		Bundle bundle = getArguments();
		
		// String.valueOf takes the Object overload here, so a missing key gives the text "null"
		// instead of failing.
		rowId = String.valueOf(bundle.get("position"));
		pinyinText.setText((String) bundle.get("pinyin"));
		chengyuText.setText((String) bundle.get("chengyu"));
		dianguText.setText((String) bundle.get("diangu"));
		
		// chuchu and shoucang may be null
		String chuchu = (String) bundle.get("chuchu");
		if (chuchu != null && !"".equals(chuchu)) {
			chuchuText.setText(chuchu);
		}
		
		// Any non-empty value counts as a favorite, which matches the "yes" or "" that
		// FavoriteClickListener writes.
		String shoucang = (String) bundle.get("shoucang");
		if (shoucang != null && !"".equals(shoucang)) {
			starImage.setImageResource(R.drawable.star_full);
			favorite = true;
		} else {
			starImage.setImageResource(R.drawable.star_empty);
			favorite = false;
		}
		starImage.setOnClickListener(new FavoriteClickListener(this));
		
		return v;
	}
	
}
