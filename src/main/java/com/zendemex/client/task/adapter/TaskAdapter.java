/*
 * Binds rows holding either TaskListBean or TaskActivityListBean items into the item_task layout
 * and forwards a tap on a row's claim button to the listener set through setOnRewardListener.
 * Recycled row views keep their three text views in a ViewHolder stored as the view's tag.
 */
package com.zendemex.client.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.task.bean.TaskActivityListBean;
import com.zendemex.client.task.bean.TaskListBean;

import java.io.Serializable;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
	private Context context;
	private List<?> dataList;//适配器数据集
	private ViewHolder holder;
	private OnRewardListener<Serializable> rewardListener;//领取奖励的点击监听器
	
	public TaskAdapter(Context context){
		this.context = context;
	}
	
	public void setOnRewardListener(OnRewardListener<Serializable> listener){
		this.rewardListener = listener;
	}
	@Override
	public int getCount() {
		// A null data list counts as empty, so no rows are shown.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {		
		// Needs dataList set and a position from 0 to getCount() minus 1.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The text views are looked up only for a newly inflated row; a recycled row reuses the
		// holder from its tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_task, null);
			holder = new ViewHolder();
			holder.titleView = ((TextView)convertView.findViewById(R.id.tv_title));
			holder.scoreView = (TextView)convertView.findViewById(R.id.tv_score);
			holder.integralView = (TextView)convertView.findViewById(R.id.tv_integral);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		//绑定数据
		if(dataList.get(position) instanceof TaskListBean){
			final TaskListBean a = (TaskListBean)(dataList.get(position));
			// Type "0", "1" or "2" picks the title text with num inserted; any other type leaves
			// the title unset, so a recycled row keeps its earlier text.
			if("0".equals(a.type)){
				holder.titleView.setText("完成"+a.num+"次试驾");
			}else if("1".equals(a.type)){
				holder.titleView.setText("完成"+a.num+"次试驾评价");
			}else if("2".equals(a.type)){
				holder.titleView.setText("成功发布"+a.num+"次活动");
			}
			holder.integralView.setText(a.integral+"积分");
			holder.scoreView.setText("领  取");
			// A new listener is set on every bind so a recycled row's button claims the bean now
			// shown, not the one shown before.
			holder.scoreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checked at click time, so a listener set after the rows are bound still gets
					// the tap.
					if(rewardListener != null){
						rewardListener.onReward(a);
					}
					
				}
			});
		}else if(dataList.get(position) instanceof TaskActivityListBean){
			final TaskActivityListBean a = (TaskActivityListBean)(dataList.get(position));
			holder.titleView.setText(a.title);
			holder.integralView.setText(a.integral+"积分");
			holder.scoreView.setText("领  取");
			holder.scoreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(rewardListener != null){
						rewardListener.onReward(a);
					}
					
				}
			});
		}
		return convertView;
	}

	class ViewHolder{
		TextView titleView;
		TextView scoreView;
		TextView integralView;
	}
	//领取奖励点击监听接口
	public interface OnRewardListener<T>{
		void onReward(T task);
	}
}
