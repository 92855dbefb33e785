/*
 * Feeds a pinned-section list of friends to pick for an invitation, from one mixed list of section
 * titles and friend entries. getItemViewType sorts each item into a pinned title or a content row.
 * getView inflates or reuses the matching holder and binds it. Checking a row's box adds that
 * friend to the shared selectedFriends list, and unchecking removes it. setItems must be called
 * before rows appear, and findTitlePosition locates a section header by its text.
 */
package com.zendemex.client.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.setting.bean.ChoiceFriendsContentBean;
import com.zendemex.client.setting.bean.ChoiceFriendsTitleBean;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择邀请好友
 * 
 */
public class ChoiceFriendsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * ChoiceFriendsTitleBean entries are section headers and ChoiceFriendsContentBean entries are
	 * friends; anything else gets type 0 and no row layout.
	 */
	private List<Object> items;
	private Context context;
	private ContentViewHolder contentHolder;// 内容
	private TitleViewHolder titleHolder;// 标题
	/**
	 * Holds the checked state apart from the recycled CheckBox views, so getView can restore each
	 * row's state when it binds.
	 */
	private List<ChoiceFriendsContentBean> selectedFriends = new ArrayList<ChoiceFriendsContentBean>();// 所有选中的好友
	private SelectionListener listener;
	public interface SelectionListener {
		void onSelectionChanged(List<ChoiceFriendsContentBean> selected);
	}

	public ChoiceFriendsAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Type 1 is the title type from getItemViewType, so only section headers stick to the top
		// while scrolling.
		return viewType == 1;
	}

	@Override
	public int getCount() {

		// Returning 0 for a null list keeps ListView from calling getItem or getView before
		// setItems.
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

	@Override
	public int getViewTypeCount() {
		// Covers the values 0 to 2 returned by getItemViewType; ListView hands back a convertView
		// only of the same type, which keeps the getTag casts below correct.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		Object item = items.get(position);
		if (item instanceof ChoiceFriendsTitleBean) {
			type = 1;
		} else if (item instanceof ChoiceFriendsContentBean) {
			type = 2;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:// 标题
				convertView = View.inflate(context,
						R.layout.item_choice_friends_title, null);
				titleHolder = new TitleViewHolder();
				titleHolder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(titleHolder);
				break;
			case 2:// 内容
				convertView = View.inflate(context,
						R.layout.item_choice_friends_content, null);
				contentHolder = new ContentViewHolder();
				contentHolder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				contentHolder.telephoneText = (TextView) convertView
						.findViewById(R.id.tv_telphone);
				contentHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_btn);
				contentHolder.dividerLine = (TextView) convertView
						.findViewById(R.id.tv_line);
				convertView.setTag(contentHolder);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 1:// 标题
				titleHolder = (TitleViewHolder) convertView.getTag();
				break;
			case 2:// 内容
				contentHolder = (ContentViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case 1:// 标题
			ChoiceFriendsTitleBean titleBean = (ChoiceFriendsTitleBean) items.get(position);
			titleHolder.titleText.setText(titleBean.title);
			break;
		case 2:// 内容
			final ChoiceFriendsContentBean contentBean = (ChoiceFriendsContentBean) items.get(position);
			// The old listener is removed before setChecked because a recycled checkbox still
			// carries the listener of its previous row. Restoring the state would otherwise add or
			// remove that earlier friend.
			contentHolder.checkBox.setOnCheckedChangeListener(null);
			// Membership is decided by List.contains, so it uses the bean's equals.
			if (selectedFriends.contains(contentBean)) {
				contentHolder.checkBox.setChecked(true);
			} else {
				contentHolder.checkBox.setChecked(false);
			}
			contentHolder.checkBox.setTag(position);
			contentHolder.nameText.setText(contentBean.name);
			contentHolder.telephoneText.setText(contentBean.telphone);
			
			contentHolder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								selectedFriends.add(contentBean);
							} else {
								selectedFriends.remove(contentBean);
							}
						}
					});
			// The listener gets the live selectedFriends list itself, each time a friend row is
			// bound.
			if (listener != null) {
				listener.onSelectionChanged(selectedFriends);
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	class TitleViewHolder {
		TextView titleText;
	}

	class ContentViewHolder {
		TextView nameText;
		TextView telephoneText;
		CheckBox checkBox;
		TextView dividerLine;
	}

	public int findTitlePosition(String title) {
		// Linear scan that returns the first matching title, or -1 if none matches; title must not
		// be null, since equals is called on it. Example: items [title A, friend, title B] and "B"
		// give 2.
		int position = -1;
		for (int i = 0; i < getCount(); i++) {
			Object item = items.get(i);
			if (item instanceof ChoiceFriendsTitleBean) {
				if (title.equals(((ChoiceFriendsTitleBean) item).title)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

}
