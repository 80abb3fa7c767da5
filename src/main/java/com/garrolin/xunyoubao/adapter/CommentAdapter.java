/*
 * Renders a list of comments as rows with the commenter's avatar, name, source note with posting
 * time, and comment text. Avatars load through a FinalBitmap created per adapter. Names pass
 * through CommonUtils masking when needsMasking says so, and times go through
 * CommonUtils.formatTime. The selected id is stored for callers and is not read while binding.
 */
package com.garrolin.xunyoubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.Comment;
import com.garrolin.xunyoubao.utils.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	private List<Comment> comments;
	/**
	 * Held only for the getter and setter; binding ignores it.
	 */
	private long selectedId;
	public long getSelectedId() {
		return selectedId;
	}
	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}
	public CommentAdapter(Context context,List<Comment> comments){
		this.context=context;
		this.comments=comments;
		// One FinalBitmap instance serves every row's avatar.
		bitmap=FinalBitmap.create(context);
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A shared field reassigned on each getView call, so it refers to the last row bound.
	 */
	private CommentHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment=comments.get(position);
		holder=null;
		if(convertView==null){
			holder=new CommentHolder(this);
			convertView=LayoutInflater.from(context).inflate(R.layout.comment_listview_item_layout,null);
			holder.avatar=(ImageView)convertView.findViewById(R.id.user_avatar_iv);
			holder.userName=(TextView)convertView.findViewById(R.id.user_name_txt);
			holder.dateText=(TextView)convertView.findViewById(R.id.comment_date_txt);
			holder.contentText=(TextView)convertView.findViewById(R.id.comment_msg_txt);
			convertView.setTag(holder);
		}
		// Read back from the tag so new and recycled rows take the same binding path.
		holder=(CommentHolder)convertView.getTag();
		bitmap.display(holder.avatar, comment.user_avatar);
		// Shows the masked form of the name only when CommonUtils.needsMasking returns true for
		// it.
		holder.userName.setText(CommonUtils.needsMasking(comment.username)?CommonUtils.maskName(comment.username):comment.username);
		// Joins the comment's note and its formatted add time into one line.
		holder.dateText.setText("来自："+comment.note+" 评论于："+CommonUtils.formatTime(comment.addtime));
		holder.contentText.setText(comment.comment_content);
		return convertView;
	}
	
	
}
