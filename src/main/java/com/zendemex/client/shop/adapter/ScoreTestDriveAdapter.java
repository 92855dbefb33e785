/*
 * List adapter for test-drive reviews, built like ScoreBuyCarAdapter but without comment tags.
 * Each row shows avatar, nickname, sex icon, score, verification badges and time, plus either the
 * review text or an empty-content placeholder. Callers set the list with setBeans and then notify
 * the adapter, since setBeans only stores the reference.
 */
package com.zendemex.client.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.shop.bean.ScoreTestDriveBean;
import com.zendemex.client.util.StringChecks;

import java.util.List;

public class ScoreTestDriveAdapter extends BaseAdapter {

	private Context context;
	private List<ScoreTestDriveBean> beans;
	private ViewHolder holder;
    
    public ScoreTestDriveAdapter(Context context){
    	this.context = context;
    }
    
    public void setBeans(List<ScoreTestDriveBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data is set.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate item_score_testdrive and cache their child views in a ViewHolder kept
		// in the tag; recycled rows read it back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_score_testdrive, null);
			holder = new ViewHolder();
			holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);			
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			holder.driveAuthImage = (ImageView) convertView.findViewById(R.id.iv_auth_drive);
			holder.moveAuthImage = (ImageView) convertView.findViewById(R.id.iv_auth_move);
			holder.createTimeText = (TextView)convertView.findViewById(R.id.tv_create_time);
			holder.scoreContentText = (TextView) convertView.findViewById(R.id.tv_score_content);
			holder.emptyContentText = (TextView) convertView.findViewById(R.id.tv_empty_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreTestDriveBean bean = beans.get(position);
		if(bean != null){
			holder.headerView.setUsername(bean.uId);
			holder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);
			holder.nicknameText.setText(bean.name);
			// Only "0" and "1" set an icon. Any other value clears the image.
			if("0".equals(bean.sex)){//0：男
				holder.sexImage.setImageResource(R.drawable.man);
    		}
    		else if("1".equals(bean.sex)){//1：女
    			holder.sexImage.setImageResource(R.drawable.female);
    		}
    		else{
    			holder.sexImage.setImageDrawable(null);
    		}
			holder.scoreText.setText(bean.score);
			// Badges show only for the string "1"; anything else, including null, hides them and
			// so resets a recycled row.
			if("1".equals(bean.moveValidate)){
				holder.moveAuthImage.setVisibility(View.VISIBLE);
			}
			else{
				holder.moveAuthImage.setVisibility(View.GONE);
			}
			if("1".equals(bean.driveValidate)){
				holder.driveAuthImage.setVisibility(View.VISIBLE);
			}
			else{
				holder.driveAuthImage.setVisibility(View.GONE);
			}
			// Both text views are set in each branch, so a recycled row never keeps the previous
			// bean's visibility; empty content shows only the placeholder.
			if(!StringChecks.isEmpty(bean.content)){
				holder.scoreContentText.setText(bean.content);
				holder.scoreContentText.setVisibility(View.VISIBLE);
				holder.emptyContentText.setVisibility(View.GONE);
			}
			else{
				holder.emptyContentText.setVisibility(View.VISIBLE);
				holder.scoreContentText.setVisibility(View.GONE);
			}	
			// createTime is shown as received, without formatting.
			holder.createTimeText.setText(bean.createTime);
		}
		return convertView;
	}
	
	class ViewHolder {
		HeaderView headerView;
		TextView nicknameText;
		ImageView sexImage;
		TextView scoreText;
		ImageView driveAuthImage;
		ImageView moveAuthImage;
		TextView scoreContentText;
		TextView emptyContentText;
		TextView createTimeText;
	}

}
