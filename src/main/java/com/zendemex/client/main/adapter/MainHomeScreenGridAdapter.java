/*
 * Shows area names in a grid where at most one cell is highlighted. Tapping a cell reports its
 * trimmed text to the OnAreaSelectListener and records the index read from the cell's tag as
 * selectedPosition. It then notifies, so getView repaints every cell and gives the selected one a
 * black background and white text. setList swaps the data and drops the selection without
 * notifying, while clearSelection drops it and notifies.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;

import java.util.List;

/**
 * 首页筛选区域gridview适配器
 */
public class MainHomeScreenGridAdapter extends BaseAdapter{
	private List<String> items;
	private Context context;
	private int selectedPosition = -1;//-1表示未选中任何区域
	
	public MainHomeScreenGridAdapter(Context context) {
		this.context = context;
	}

	/** 新的区域列表,不选中任何一项 */
	public void setList(List<String> items) {
		this.items = items;
		// The old index would point into the previous list, so it is reset. The caller still has
		// to notify for the grid to repaint.
		selectedPosition = -1;
	}

	public void setOnItemClickListener(OnAreaSelectListener listener) {
		this.listener = listener;
	}

	/** 取消选中 */
	public void clearSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaHolder holder = null;
		if(convertView==null){
			holder = new AreaHolder();
			convertView = View.inflate(context, R.layout.item_home_gridview, null);
			holder.areaText = (TextView)convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		}else{
			holder = (AreaHolder)convertView.getTag();
		}
		// Each bind rewrites the tag, so a recycled TextView always carries the position it
		// currently shows, which the click handler reads back.
		holder.areaText.setTag(position);
		
		String area = items.get(position);
		holder.areaText.setText(area);
		
		// Both branches set the colours explicitly, because a recycled cell may still carry the
		// highlight from its last position.
		if(selectedPosition==position){
			holder.areaText.setBackgroundColor(context.getResources().getColor(R.color.mm_font_black));
			holder.areaText.setTextColor(context.getResources().getColor(R.color.mm_font_white));
		}else{
			holder.areaText.setBackgroundColor(context.getResources().getColor(R.color.mm_font_white));
			holder.areaText.setTextColor(context.getResources().getColor(R.color.mm_font_gray));
		}
		// A fresh listener replaces the old one on each bind. The area listener receives the
		// cell's text, not its index.
		holder.areaText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
						String areaText = ((TextView)v).getText().toString().trim();
						listener.onAreaSelected(areaText);
				}
				// The index comes from the tag set when the row was bound; notifying
				// rebinds every row so the colours repaint.
				selectedPosition = (Integer)v.getTag();
				MainHomeScreenGridAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class AreaHolder{
		private TextView areaText;
	}
	
	/**
	 * 区域选择监听
	 */
	public interface OnAreaSelectListener{
		void onAreaSelected(String area);
	}
	
	/**
	 * This stays null until setOnItemClickListener is called. Until then, taps still move the
	 * selection but report nothing.
	 */
	private OnAreaSelectListener listener;
	
}
