/*
 * List adapter for purchase reviews. Each row shows the reviewer's avatar, nickname, sex icon,
 * score, verification badges and time. Below that it shows comma-separated comment tags, free
 * text, or an empty-content placeholder. ServiceScoreActivity passes in a list through setBeans
 * and then calls notifyDataSetChanged, and getView rebuilds the tag views on every bind.
 */
package com.zendemex.client.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.shop.bean.ScoreBuyCarBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.TextViewLayout;

import java.util.List;

public class ScoreBuyCarAdapter extends BaseAdapter {

	private Context context;
	private List<ScoreBuyCarBean> beans;
	private ViewHolder holder;
    
    public ScoreBuyCarAdapter(Context context){
    	this.context = context;
    }
    
    public void setBeans(List<ScoreBuyCarBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before the first
		// response arrives.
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
		// The holder is kept in the view tag so recycled rows skip the findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_score_buycar, null);
			holder = new ViewHolder();
			holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);	
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			holder.driveAuthImage = (ImageView) convertView.findViewById(R.id.iv_auth_drive);
			holder.moveAuthImage = (ImageView) convertView.findViewById(R.id.iv_auth_move);
			holder.createTimeText = (TextView)convertView.findViewById(R.id.tv_create_time);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_textview);
			holder.evaluateText = (TextView) convertView.findViewById(R.id.tv_evaluate);
			holder.emptyContentText = (TextView) convertView.findViewById(R.id.tv_empty_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreBuyCarBean bean = beans.get(position);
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
			// Badges appear only for the string "1"; null or any other value hides them, which
			// also resets a recycled row.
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
			// Recycled rows still hold the previous bean's tag layout, so it is cleared before the
			// new tags are added.
			holder.commentLayout.removeAllViews();
			if(!StringChecks.isEmpty(bean.commentword)){//评语是“,”分割的字符串，标签样式显示。
				holder.emptyContentText.setVisibility(View.GONE);
				TextViewLayout textViewLayout = new TextViewLayout(context,null);				
				// split drops trailing empty strings but keeps inner ones: "quick,,kind," yields
				// three tags, and the middle one is blank.
				String[] commentwords = bean.commentword.split(",");
				for(int i=0;i<commentwords.length;i++){
					TextView textView = new TextView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins and padding are raw pixels, not dp, while the text size reads an
					// integer resource as sp.
					params.setMargins(10, 10, 10, 10);
					textView.setLayoutParams(params);
					textView.setText(commentwords[i]);
					textView.setTextColor(context.getResources().getColor(R.color.mm_font_black));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.font_size12));
					textView.setPadding(10, 10, 10, 10);
					textView.setBackgroundResource(R.drawable.shape_bg_radius_gray);
					textViewLayout.addView(textView);
				}
				holder.commentLayout.addView(textViewLayout);
				// With tags present, the free text is optional and the placeholder stays hidden.
				// Every branch sets both evaluateText and emptyContentText, because a recycled row
				// may carry either state.
				if(!StringChecks.isEmpty(bean.content)){
					holder.evaluateText.setVisibility(View.VISIBLE);
					holder.evaluateText.setText(bean.content);
				}
				else{
					holder.evaluateText.setVisibility(View.GONE);
				}
			}
			else if(!StringChecks.isEmpty(bean.content)){
				holder.evaluateText.setVisibility(View.VISIBLE);
				holder.evaluateText.setText(bean.content);
				holder.emptyContentText.setVisibility(View.GONE);
			}
			else{
				// With neither tags nor text, only the placeholder is visible.
				holder.evaluateText.setVisibility(View.GONE);
				holder.emptyContentText.setVisibility(View.VISIBLE);
			}	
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
		LinearLayout commentLayout;
		TextView evaluateText;
		TextView emptyContentText;
		TextView createTimeText;
	}

}
