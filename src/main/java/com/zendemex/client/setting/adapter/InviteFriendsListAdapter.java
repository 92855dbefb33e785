/*
 * Feeds a list of invited contacts, drawing each with one of three row layouts. getItemViewType
 * maps each bean's state and inviteType to a view type. getView inflates or reuses the row and
 * holder for that type, then fills it from the bean. getViewTypeCount reports four types, so
 * ListView recycles rows only within a type. Unregistered contacts show a fixed label and the
 * phone number. Registered shops and users show a name, photo and sex icon, and users also show
 * two validation icons. setItems must be called before rows are shown.
 */
package com.zendemex.client.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.setting.bean.InviteFriendsListBean;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 邀请好友列表
 * 
 */
public class InviteFriendsListAdapter extends BaseAdapter {

	private Context context;
	private List<InviteFriendsListBean> items;
	/**
	 * Each holder field is set again from inflate or getTag on every getView call before use, so
	 * it always refers to the row being bound.
	 */
	private NoResViewHolder noResHolder;// 未注册
	private UserViewHolder userHolder;// 用户
	private ShopViewHolder shopHolder;// 商户

	public InviteFriendsListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<InviteFriendsListBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {

		// Returning 0 for a null list keeps ListView from calling getView before setItems.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * State "0" (not registered) always gives type 1, whatever the invite type. State "1" gives
	 * type 3 for a user ("0") and type 2 for a shop ("1"). Any other combination gives type 0, for
	 * which getView returns an empty placeholder View.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// With a null or empty list the type stays 0; otherwise the bean at position decides it.
		if (!StringChecks.isListEmpty(items)) {
			InviteFriendsListBean b = items.get(position);
			if ("0".equals(b.state)) {// 未注册
				type = 1;
			} else if ("1".equals(b.state)) {// 已注册
				if ("0".equals(b.inviteType)) {// 用户
					type = 3;
				} else if ("1".equals(b.inviteType)) {// 商户
					type = 2;
				}
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Covers types 0 to 3; since ListView passes back a convertView only of the same type, the
		// getTag casts below match their holders.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:// 未注册
				convertView = View.inflate(context,
						R.layout.item_invite_friends_nores, null);
				noResHolder = new NoResViewHolder();
				noResHolder.header = (HeaderView) convertView
						.findViewById(R.id.header_view);
				noResHolder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				noResHolder.telephoneText = (TextView) convertView
						.findViewById(R.id.tv_telphone);
				noResHolder.inviteTypeText = (TextView) convertView
						.findViewById(R.id.tv_invite_type);
				convertView.setTag(noResHolder);
				break;
			case 2:// 商户
				convertView = View.inflate(context, R.layout.item_invite_friends_shop, null);
				shopHolder = new ShopViewHolder();
				shopHolder.header = (HeaderView) convertView.findViewById(R.id.header_view);
				shopHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				shopHolder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
				shopHolder.telephoneText = (TextView) convertView.findViewById(R.id.tv_telphone);
				shopHolder.inviteTypeText = (TextView) convertView.findViewById(R.id.tv_invite_type);
				convertView.setTag(shopHolder);
				break;
			case 3:// 用户
				convertView = View.inflate(context, R.layout.item_invite_friends_user, null);
				userHolder = new UserViewHolder();
				userHolder.header = (HeaderView) convertView
						.findViewById(R.id.header_view);
				userHolder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				userHolder.moveIcon = (ImageView) convertView.findViewById(R.id.iv_move);
				userHolder.driveIcon = (ImageView) convertView.findViewById(R.id.iv_drive);
				userHolder.sexIcon = (ImageView) convertView
						.findViewById(R.id.iv_sex);
				userHolder.telephoneText = (TextView) convertView
						.findViewById(R.id.tv_telphone);
				userHolder.inviteTypeText = (TextView) convertView
						.findViewById(R.id.tv_invite_type);
				convertView.setTag(userHolder);
				break;
			default:
				// A type 0 row is a bare View with no tag, and nothing is bound to it.
				convertView = new View(context);
				break;
			}
		} else {
			switch (type) {
			case 1:// 未注册
				noResHolder = (NoResViewHolder) convertView.getTag();
				break;
			case 2:// 商户
				shopHolder = (ShopViewHolder) convertView.getTag();
				break;
			case 3:// 用户
				userHolder = (UserViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// Example: state "1" with inviteType "0" gives type 3, so the user layout is filled from
		// the u-prefixed fields. State "0" with inviteType "1" gives type 1, which uses sPhoto. A
		// null entry leaves the row unbound.
		InviteFriendsListBean bean = items.get(position);
		if (bean != null) {
			switch (type) {
			case 1:// 未注册
				// Both invite types share the unregistered layout; only the photo field and the
				// type label differ. For any other inviteType nothing is bound.
				if ("0".equals(bean.inviteType)) {// 用户
					noResHolder.header.setIsClick(false);
					noResHolder.header.loadImage(bean.uPhoto, R.drawable.default_header_icon);
					noResHolder.nameText.setText("未注册");
					noResHolder.telephoneText.setText(bean.telephone);
					noResHolder.inviteTypeText.setText("用户");
				} else if ("1".equals(bean.inviteType)) {// 商户
					noResHolder.header.setIsClick(false);
					noResHolder.header.loadImage(bean.sPhoto, R.drawable.default_header_icon);
					noResHolder.nameText.setText("未注册");
					noResHolder.telephoneText.setText(bean.telephone);
					noResHolder.inviteTypeText.setText("商户");
				}
				break;
			case 2:// 商户
				shopHolder.header.setUsername(bean.sId);
				shopHolder.header.loadImage(bean.sPhoto, R.drawable.default_header_icon);
				shopHolder.nameText.setText(bean.sName);
				// a recycled row may have hidden the icon
				shopHolder.sexIcon.setVisibility(View.VISIBLE);
				// Sex "0" shows the man icon, "1" shows the female icon, and any other value, null
				// included, hides the icon.
				if ("0".equals(bean.sSex)) {// 男
					shopHolder.sexIcon.setImageResource(R.drawable.man);
				} else if ("1".equals(bean.sSex)) {// 女
					shopHolder.sexIcon.setImageResource(R.drawable.female);
				} else {
					shopHolder.sexIcon.setVisibility(View.GONE);
				}
				shopHolder.telephoneText.setText(bean.telephone);
				shopHolder.inviteTypeText.setText("商户");
				break;
			case 3:// 用户
				userHolder.header.setUsername(bean.uId);
				userHolder.header.loadImage(bean.uPhoto, R.drawable.default_header_icon);
				userHolder.nameText.setText(bean.uName);
				// Each flag sets the icon to either VISIBLE or GONE, because a recycled user row
				// may still show the previous contact's icons.
				if ("1".equals(bean.uMoveValidate)) {// 搬车
					userHolder.moveIcon.setVisibility(View.VISIBLE);
				} else {
					userHolder.moveIcon.setVisibility(View.GONE);
				}
				if ("1".equals(bean.uValidate)) {// 代驾
					userHolder.driveIcon.setVisibility(View.VISIBLE);
				} else {
					userHolder.driveIcon.setVisibility(View.GONE);
				}
				// a recycled row may have hidden the icon
				userHolder.sexIcon.setVisibility(View.VISIBLE);
				// Uses the same sex mapping as the shop rows, read from uSex.
				if ("0".equals(bean.uSex)) {
					userHolder.sexIcon.setImageResource(R.drawable.man);
				} else if ("1".equals(bean.uSex)) {
					userHolder.sexIcon.setImageResource(R.drawable.female);
				} else {
					userHolder.sexIcon.setVisibility(View.GONE);;
				}
				userHolder.moveIcon = (ImageView) convertView.findViewById(R.id.iv_move);
				userHolder.telephoneText.setText(bean.telephone);
				userHolder.inviteTypeText.setText("用户");
				break;

			default:
				break;
			}
		}

		return convertView;
	}

	class NoResViewHolder {
		HeaderView header;
		TextView nameText;
		TextView telephoneText;
		TextView inviteTypeText;
	}

	class UserViewHolder {
		HeaderView header;
		TextView nameText;
		ImageView moveIcon ,driveIcon ,sexIcon;
		TextView telephoneText;
		TextView inviteTypeText;
	}
	
	class ShopViewHolder {
		HeaderView header;
		TextView nameText;
		ImageView sexIcon;
		TextView telephoneText;
		TextView inviteTypeText;
	}
}
