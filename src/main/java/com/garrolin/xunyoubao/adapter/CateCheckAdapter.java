/*
 * Shows an array of names as rows, each with a flag image drawn selected or normal from a parallel
 * list of Booleans, and lets at most one row be marked at a time. selectPosition edits that shared
 * list in place and redraws, and getView reads it by position. The list must therefore hold at
 * least as many entries as there are names.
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

import java.util.List;

public class CateCheckAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private List<Boolean> checked;
	public CateCheckAdapter(Context context,String[] names,List<Boolean> checked){
		this.context=context;
		this.names=names;
		this.checked=checked;
	}
	/**
	 * Toggles the given row and clears every other one. For example, [true,false,false] with
	 * position 0 becomes all false, and with position 2 becomes [false,false,true]. A position
	 * outside the list clears all of them.
	 */
	public void selectPosition(int position){
		for(int i=0;i<checked.size();i++){
			if(position==i){
				if(checked.get(i)){
					checked.set(i, false);
				}else{
					checked.set(i, true);
				}
			}else{
				checked.set(i, false);
			}
			
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Replaces names and flags together so their lengths stay matched before the redraw.
	 */
	public void setData(String[] names,List<Boolean> checked){
		this.names=names;
		this.checked=checked;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and the holder cached only for a new row; recycled rows reuse the
		// holder in their tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.cate_item_layout,null);
			CateCheckHolder holder=new CateCheckHolder(this);
			holder.nameText=(TextView)convertView.findViewById(R.id.cate_name_txt);
			holder.flagImage=(ImageView)convertView.findViewById(R.id.cate_flag_iv);
			convertView.setTag(holder);
		}
		CateCheckHolder holder=(CateCheckHolder)convertView.getTag();
		holder.nameText.setText(names[position]);
		// Each bind sets the image in both branches, so a recycled row never keeps the previous
		// row's flag.
		if(checked.get(position)){
			holder.flagImage.setImageResource(R.drawable.cate_flag_selected);
		}else{
			holder.flagImage.setImageResource(R.drawable.cate_flag_normal);
		}
		return convertView;
	}

}
