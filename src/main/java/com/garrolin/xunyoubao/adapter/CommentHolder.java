/*
 * Caches the avatar and three text views of one comment row for reuse.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentHolder {
	ImageView avatar;
	TextView userName;
	TextView dateText;
	TextView contentText;
	final CommentAdapter adapter;

	CommentHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}
}
