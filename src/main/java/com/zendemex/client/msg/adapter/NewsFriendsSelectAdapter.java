/*
 * A ListView adapter for choosing a friend from an alphabetically grouped list. It has the same
 * rows as the friends fragment, but no sliding delete button and no click handling. getView reuses
 * rows through SelectViewHolder tags. A letter header shows only where getPositionForSection finds
 * the row to be the first with its initial. setFriends must be called before the list is shown,
 * because getCount and getView use the list without null checks.
 */
package com.zendemex.client.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.msg.bean.NewFriend;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class NewsFriendsSelectAdapter extends BaseAdapter {

	private List<NewFriend> friends;

	private Context context;

	public NewsFriendsSelectAdapter(final Context context) {
		this.context = context;
	}

	public void setFriends(final List<NewFriend> list) {
		this.friends = list;
	}

	@Override
	public int getCount() {

		return this.friends.size();
	}

	@Override
	public Object getItem(final int position) {

		return this.friends.get(position);
	}

	@Override
	public long getItemId(final int position) {

		// Returns the position as the item id, so ids only stay valid while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup viewGroup) {

		NewsFriendsSelectAdapter.SelectViewHolder holder;

		final NewFriend newFriend = this.friends.get(position);

		// A new row is inflated only when no recycled view is offered. Otherwise the tagged holder
		// is reused.
		if (view == null) {

			holder = new NewsFriendsSelectAdapter.SelectViewHolder();
			view = View.inflate(this.context, R.layout.item_select_friends_adapter, null);
			holder.letterView = (TextView)view.findViewById(R.id.catalog);
			holder.nameView = (TextView)view.findViewById(R.id.tv_name);
			holder.salesView = (TextView)view.findViewById(R.id.tv_sales_consultant);
			holder.imageView = (NetWorkImageView)view.findViewById(R.id.image);
			holder.letterLayout = (LinearLayout)view.findViewById(R.id.ll_Letter);
			holder.header = (HeaderView)view.findViewById(R.id.header_view);

			view.setTag(holder);

		} else {
			holder = (NewsFriendsSelectAdapter.SelectViewHolder)view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == this.getPositionForSection(this.getSectionForPosition(position))) {
			// Example: sortLetters "C", "D", "D". Row 2 has section 68, and the first 'D' is found
			// at 1, so only row 1 shows the "D" header.
			holder.letterLayout.setVisibility(View.VISIBLE);
			holder.letterView.setText(newFriend.sortLetters);
		} else {
			holder.letterLayout.setVisibility(View.GONE);
		}

		holder.nameView.setText(newFriend.name);

		holder.header.setIsClick(false);
		holder.header.loadImage(newFriend.photo, R.drawable.default_header_icon);

		// State 1 shows the sales consultant label and image, and state 0 clears them. Other
		// states keep the recycled row's previous values.
		if (newFriend.state == 1) {
			holder.salesView.setText("销售顾问");
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.loadImage(newFriend.image, R.drawable.default_empty);
		} else if (newFriend.state == 0) {
			holder.salesView.setText("");
			holder.imageView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(final int position) {
		// Returns the first character's code without changing its case. An empty sortLetters
		// throws StringIndexOutOfBoundsException.
		return this.friends.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(final int section) {
		// Scans from the start and returns the first index whose upper-cased initial equals the
		// section, or -1 if none does.
		for (int i = 0; i < getCount(); i++) {
			if (this.friends.get(i).sortLetters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}

		return -1;
	}

	class SelectViewHolder {
		private TextView letterView;
		private TextView nameView;
		private TextView salesView;
		private NetWorkImageView imageView;
		private LinearLayout letterLayout;
		private HeaderView header;
	}
}
