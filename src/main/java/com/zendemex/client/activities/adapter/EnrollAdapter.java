/*
 * Feeds a ListView of activities with two row layouts: one for user-posted activities and one for
 * official activities, which adds a cover image. getItemViewType maps each bean's type to a view
 * type, and getView inflates or reuses the matching holder for that type. It then fills in text,
 * the sex icon, the cost wording, a list of car names built on the fly and a state label. Beans of
 * any other type get an empty placeholder View and are not filled. The two holder fields hold the
 * holder of the row being bound at that moment.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

// 发现数据适配器
public class EnrollAdapter extends BaseAdapter {

	// 上下文
	private Context context;
	
	// 填充用户item的模板
	private UserViewHolder userHolder;
	
	/**
	 * Like the user holder field, it is reassigned on each getView call for an official row and
	 * read only within that call.
	 */
	private OfficialViewHolder officialHolder;
	
	/**
	 * getCount treats null as empty, while getView and getItem read the list directly.
	 */
	private List<ActivityBean> beans;
	
	public EnrollAdapter(Context context) {
		this.context = context;
	}

	public void setBeans(List<ActivityBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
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
	
	/**
	 * Type "0" maps to view type 1 (user row) and "1" maps to 2 (official row). Any other type, or
	 * an empty list, gives 0.
	 */
	@Override
	public int getItemViewType(int position) {
		
		if(!StringChecks.isListEmpty(beans)){
			ActivityBean bean = beans.get(position);
			
			if("0".equals(bean.type)) {
				return 1;
			} else if("1".equals(bean.type)) {
				return 2;
			}
		}
		
		return 0;//占位条目类型
	}
	
	/**
	 * 返回可以加载的条目的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Must cover view types 0, 1 and 2, so the ListView keeps a separate recycle pool for each
		// type and never hands one layout's view to another type.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The view type is worked out once here and drives inflation, holder lookup and binding,
		// so all three agree for this row.
		final int itemViewType = getItemViewType(position);
		
		// A new view inflates the layout for its type and caches every child lookup in a holder
		// stored as the view's tag, so reuse skips findViewById.
		if (convertView == null) {
			switch (itemViewType) {
			case 1:
				convertView = View.inflate(context, R.layout.item_fragment_enroll_user, null);
				
				userHolder = new UserViewHolder();
				userHolder.headImage = (NetWorkImageView) convertView.findViewById(R.id.iv_head);
				userHolder.sexImage = (ImageView) convertView.findViewById(R.id.iv_sex);
				userHolder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
				userHolder.usernameText = (TextView) convertView.findViewById(R.id.tv_username);
				userHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_km);
				userHolder.payText = (TextView) convertView.findViewById(R.id.tv_whopay);
				userHolder.titleText = (TextView) convertView.findViewById(R.id.tv_active_title);
				userHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				userHolder.placeText = (TextView) convertView.findViewById(R.id.tv_place);
				userHolder.registrationCountText = (TextView) convertView.findViewById(R.id.tv_num_registration);
				userHolder.seeCountText = (TextView) convertView.findViewById(R.id.tv_num_see);
				userHolder.carsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tigongche);
				
				convertView.setTag(userHolder);
				
				break;
				
			case 2:
				convertView = View.inflate(context, R.layout.item_fragment_enroll_official, null);
				
				officialHolder = new OfficialViewHolder();
				officialHolder.headImage = (NetWorkImageView) convertView.findViewById(R.id.iv_headofficial);
				officialHolder.sexImage = (ImageView) convertView.findViewById(R.id.iv_sexofficial);
				officialHolder.typeText = (TextView) convertView.findViewById(R.id.tv_typeofficial);
				officialHolder.usernameText = (TextView) convertView.findViewById(R.id.tv_usernameofficial);
				officialHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_kmofficial);
				officialHolder.payText = (TextView) convertView.findViewById(R.id.tv_whopayofficial);
				officialHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_typeofficial);
				officialHolder.coverImage = (NetWorkImageView) convertView.findViewById(R.id.nwiv_imageofficial);
				officialHolder.carsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tigongcheofficial);
				officialHolder.timeText = (TextView) convertView.findViewById(R.id.tv_timeofficial);
				officialHolder.placeText = (TextView) convertView.findViewById(R.id.tv_placeofficial);
				officialHolder.seeCountText = (TextView) convertView.findViewById(R.id.tv_num_seeofficial);
				officialHolder.registrationCountText = (TextView) convertView.findViewById(R.id.tv_num_registrationofficial);
				officialHolder.titleText = (TextView) convertView.findViewById(R.id.tv_active_titleofficial);
				officialHolder.typeText = (TextView) convertView.findViewById(R.id.tv_typeofficial);
				convertView.setTag(officialHolder);
				break;

			default:
				// Placeholder rows get a bare View with no tag, and both the reuse branch and the
				// bind step skip type 0.
				convertView = new View(context);
				break;
			}
				
		} else {
			// Recycled views come from the pool of the same type, so the tag is always the
			// matching holder class.
			switch (itemViewType) {
			case 1:
				userHolder = (UserViewHolder) convertView.getTag();
				break;
				
			case 2:
				officialHolder = (OfficialViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
				
		}

		// The bean is read for every type, placeholders included. A null bean leaves the row as it
		// was inflated or recycled.
		final ActivityBean bean  = beans.get(position);
		
		if(bean != null) {
			switch (itemViewType) {
			case 1:
				userHolder.headImage.setImageUrl(bean.photo, R.drawable.default_header_icon);
				userHolder.usernameText.setText(bean.name);
				
				userHolder.titleText.setText(bean.title);
				userHolder.timeText.setText(bean.activityTime);
				userHolder.placeText.setText(bean.venue);
				// Car rows are added on each bind, so rows left over from a recycled view are
				// removed first.
				userHolder.carsLayout.removeAllViews();
				
				// An empty distance, apply count or look count shows "0" instead of a blank.
				if(StringChecks.isEmpty(bean.length))
					userHolder.distanceText.setText("0");
				else
					userHolder.distanceText.setText(bean.length);
					
				if("0".equals(bean.sex)) {
					userHolder.sexImage.setImageResource(R.drawable.man);
				} else if("1".equals(bean.sex)) {
					userHolder.sexImage.setImageResource(R.drawable.female);
				} else {
					userHolder.sexImage.setImageDrawable(null);
				}
				
				if(StringChecks.isEmpty(bean.applyNum))
					userHolder.registrationCountText.setText("0");
				else
					userHolder.registrationCountText.setText(bean.applyNum);
				
				if(StringChecks.isEmpty(bean.lookNum))
					userHolder.seeCountText.setText("0");
				else
					userHolder.seeCountText.setText(bean.lookNum);
				
				// costState "0", "1" and "2" pick fixed labels. Any other value clears the text,
				// so a recycled row does not keep the old label.
				if("0".equals(bean.costState)) {
					userHolder.payText.setText("我买单");
				} else if("1".equals(bean.costState)) {
					userHolder.payText.setText("你请客");
				} else if("2".equals(bean.costState)) {
					userHolder.payText.setText("AA");
				} else {
					userHolder.payText.setText("");
				}
				
				// 显示赠送车款项目
				if(bean.activityCars.size() > 0) {
					for (int i = 0; i < bean.activityCars.size(); i++) {
						
						LinearLayout carLayout = new LinearLayout(context);
						carLayout.setOrientation(LinearLayout.HORIZONTAL);
						
						TextView carText = new TextView(context);
						carText.setText(bean.activityCars.get(i).cartTypeName);
						carText.setTextColor(context.getResources().getColor(R.color.mm_font_light_gray));
						// getDimension returns pixels, while setTextSize(float) reads its value as
						// sp, which is why the value is converted first.
						carText.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
						carLayout.addView(carText);
						
						userHolder.carsLayout.addView(carLayout);
					}
				} else {
					TextView noCarText = new TextView(context);
					noCarText.setText("无所谓    有车就行");
					noCarText.setTextColor(context.getResources().getColor(R.color.mm_font_light_gray));
					noCarText.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
					userHolder.carsLayout.addView(noCarText);
				}
				
				// States "1", "2" and "0" set the label and then dim or highlight the title. Any
				// other state changes neither the label nor the title colour.
				if("1".equals(bean.state)) {
					userHolder.typeText.setVisibility(View.VISIBLE);
					userHolder.typeText.setText("已结束");

					userHolder.titleText.setTextColor(context.getResources().getColor(R.color.mm_font_light_gray));
				} else if("2".equals(bean.state)) {
					userHolder.typeText.setVisibility(View.VISIBLE);
					userHolder.typeText.setText("已取消");

					userHolder.titleText.setTextColor(context.getResources().getColor(R.color.mm_font_light_gray));
				} else if("0".equals(bean.state)) {
					userHolder.typeText.setVisibility(View.VISIBLE);
					userHolder.typeText.setText("报名成功");
					
					userHolder.titleText.setTextColor(context.getResources().getColor(R.color.mm_font_yellow));
				}
				
				break;
				
			case 2:
				// Official rows fill the same fields as user rows plus the cover image, and they
				// list cars in black text instead of light gray.
				officialHolder.headImage.setImageUrl(bean.photo, R.drawable.default_header_icon);
				officialHolder.usernameText.setText(bean.name);

				// Official titles are wrapped in # marks, so a title X shows as "#X#".
				officialHolder.titleText.setText("#" + bean.title + "#");
				officialHolder.timeText.setText(bean.activityTime);
				officialHolder.placeText.setText(bean.venue);
				officialHolder.carsLayout.removeAllViews();
				// The cover height is 9/16 of the screen width, with the division done first in
				// integer math. A width of 1080 gives 1080/16 = 67, times 9 = 603.
				officialHolder.coverImage.getLayoutParams().height = ScreenUtil.getScreenWidth(context)/16*9;

				officialHolder.coverImage.setImageUrl(bean.image, R.drawable.default_empty);
				
				if("0".equals(bean.costState)) {
					officialHolder.payText.setText("我买单");
				} else if("1".equals(bean.costState)) {
					officialHolder.payText.setText("你请客");
				} else if("2".equals(bean.costState)) {
					officialHolder.payText.setText("AA");
				} else {
					officialHolder.payText.setText("");
				}
				
				if(StringChecks.isEmpty(bean.length))
					officialHolder.distanceText.setText("0");
				else
					officialHolder.distanceText.setText(bean.length);
				
				if("0".equals(bean.sex)) {
					officialHolder.sexImage.setImageResource(R.drawable.man);
				} else if("1".equals(bean.sex)) {
					officialHolder.sexImage.setImageResource(R.drawable.female);
				} else {
					officialHolder.sexImage.setImageDrawable(null);
				}
				
				if(StringChecks.isEmpty(bean.applyNum))
					officialHolder.registrationCountText.setText("0");
				else
					officialHolder.registrationCountText.setText(bean.applyNum);
				
				if(StringChecks.isEmpty(bean.lookNum))
					officialHolder.seeCountText.setText("0");
				else
					officialHolder.seeCountText.setText(bean.lookNum);
				
				// 显示赠送车款项目，最多三项
				if(!StringChecks.isListEmpty(bean.activityCars)) {
					
					// Official rows show at most three cars. With five cars, only the first three
					// are added.
					for (int i = 0; i < Math.min(3, bean.activityCars.size()); i++) {
						LinearLayout carLayout = new LinearLayout(context);
						carLayout.setOrientation(LinearLayout.HORIZONTAL);
						carLayout.setGravity(Gravity.CENTER_VERTICAL);
						
						TextView carText = new TextView(context);
						carText.setText(bean.activityCars.get(i).cartTypeName);
						carText.setTextColor(context.getResources().getColor(R.color.mm_font_black));
						carText.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
						carLayout.addView(carText);
						
						officialHolder.carsLayout.addView(carLayout);
					}
				} else {
					TextView noCarText = new TextView(context);
					noCarText.setText("无所谓    有车就行");
					noCarText.setTextColor(context.getResources().getColor(R.color.mm_font_black));
					noCarText.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
					officialHolder.carsLayout.addView(noCarText);
				}
				
				// Unlike user rows, official rows do not change the title colour with the state.
				if("1".equals(bean.state)) {
					officialHolder.typeText.setVisibility(View.VISIBLE);
					officialHolder.typeText.setText("已结束");
				} else if("2".equals(bean.state)) {
					officialHolder.typeText.setText("已取消");
					officialHolder.typeText.setVisibility(View.VISIBLE);
				} else if("0".equals(bean.state)) {
					officialHolder.typeText.setText("报名成功");
					officialHolder.typeText.setVisibility(View.VISIBLE);
				}
				
				break;

			default:
				break;
			}
	
		}

		return convertView;
	}
	
	
	/**
	 * 
	 * 用户条目保存视图控件对象
	 *
	 */
	class UserViewHolder {
		NetWorkImageView headImage;
		TextView usernameText;
		ImageView sexImage;
		TextView distanceText;// 公里
		TextView payText;// 我买单
		TextView titleText;// 活动标题
		LinearLayout carsLayout;// 车款列表
		TextView timeText;// 活动时间
		TextView placeText;// 活动地点
		TextView registrationCountText;// 已报名人数
		TextView seeCountText;// 已围观人数
		TextView typeText;// 报名成功、已结束、已取消
	}
	
	/**
	 * 
	 * 条目保存视图控件对象
	 *
	 */
	class OfficialViewHolder {
		NetWorkImageView headImage;
		TextView usernameText;
		ImageView sexImage;
		TextView distanceText;// 公里
		TextView payText;// 我买单
		TextView titleText;// 活动标题
		LinearLayout carsLayout;// 车款列表
		TextView timeText;// 活动时间
		TextView placeText;// 活动地点
		TextView registrationCountText;// 已报名人数
		TextView seeCountText;// 已围观人数
		TextView typeText;// 报名成功、已结束、已取消
		ImageView typeIcon;// 类型图标
		NetWorkImageView coverImage;// 活动封面图片
		
	}

}
