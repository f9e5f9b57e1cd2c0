/*
 * Caches the three child views of one main-list row; ChengyuListAdapter stores it as the row's
 * tag.
 */
package com.obsarel.chengyu;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemViewHolder {
	public TextView chengyuText;
	public TextView dianguText;
	public ImageView starImage;
}
