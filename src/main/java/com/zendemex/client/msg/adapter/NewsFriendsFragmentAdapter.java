/*
 * A ListView adapter for an alphabetically grouped friend list. A letter header is shown only on
 * the first row of each initial, and each row has a sliding delete button. getView reuses rows
 * through FriendViewHolder tags, and the section lookups decide whether the header shows. Delete
 * taps and row taps go to the optional FriendActionListener. As the listener of each row's
 * SlidingButtonView, the adapter keeps track of the one open menu and closes it when another row
 * starts sliding. setFriends must be called before the list is shown, because getCount uses the
 * list without a null check.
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
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.SlidingButtonView;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class NewsFriendsFragmentAdapter extends BaseAdapter implements SlidingButtonView.SlidingButtonListener {

	private List<NewFriend> friends;

	private Context context;

	private FriendActionListener listener;

	private SlidingButtonView openView = null;

	public NewsFriendsFragmentAdapter(Context context) {
		this.context = context;
	}

	public void setListener(FriendActionListener listener) {
		this.listener = listener;
	}

	public void setFriends(List<NewFriend> list) {
		this.friends = list;
	}

	public int getCount() {
		return this.friends.size();
	}

	public Object getItem(int position) {
		return this.friends.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across removals.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		FriendViewHolder holder;

		final NewFriend friend = this.friends.get(position);

		// A new row is inflated only when the ListView has no recycled view to offer. Otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {

			holder = new FriendViewHolder();
			convertView = View.inflate(this.context,
					R.layout.item_fragment_friends_adapter, null);
			holder.letterView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.slidingLayout = (SlidingButtonView) convertView
					.findViewById(R.id.sliding_layout);
			holder.contentLayout = (ViewGroup) convertView
					.findViewById(R.id.layout_content);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.salesView = (TextView) convertView
					.findViewById(R.id.tv_sales_consultant);
			holder.imageView = (NetWorkImageView) convertView
					.findViewById(R.id.image);
			holder.letterLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_Letter);
			holder.header = (HeaderView) convertView
					.findViewById(R.id.header_view);

			convertView.setTag(holder);

		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == this.getPositionForSection(this.getSectionForPosition(position))) {
			// Example: sortLetters "A", "A", "B". Row 1 has section 65, getPositionForSection(65)
			// returns 0, and 0 is not 1, so the header stays hidden. Row 2 finds 'B' first at 2,
			// so its header shows.
			holder.letterLayout.setVisibility(View.VISIBLE);
			holder.letterView.setText(friend.sortLetters);
		} else {
			holder.letterLayout.setVisibility(View.GONE);
		}

		holder.nameView.setText(friend.name);

		holder.header.setIsClick(false);
		holder.header.loadImage(friend.photo, R.drawable.default_header_icon);

		// A state other than 0 or 1 leaves the sales label and image as the recycled row last set
		// them.
		if (friend.state == 1) {
			holder.salesView.setText("销售顾问");
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.loadImage(friend.image, R.drawable.default_empty);
		} else if (friend.state == 0) {
			holder.salesView.setText("");
			holder.imageView.setVisibility(View.GONE);
		}

		holder.contentLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(this.context);
		// The listener and click handlers are reattached on every bind, because a recycled row may
		// have belonged to a different friend.
		holder.slidingLayout.setSlidingButtonListener(this);
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (NewsFriendsFragmentAdapter.this.listener != null) {
					// The friend and position are captured at bind time. After removeItem, the
					// list refreshes and the row is bound again with new values.
					NewsFriendsFragmentAdapter.this.listener.onDelete(friend, position);
				}
			}
		});

		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (NewsFriendsFragmentAdapter.this.listener != null) {
					NewsFriendsFragmentAdapter.this.listener.onItemClick(friend, position);
				}
			}
		});

		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, for example "B" gives 66. An empty
		// sortLetters throws StringIndexOutOfBoundsException.
		return this.friends.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top that compares the upper-cased first letter. It returns the
		// first match, or -1 if no friend has that initial.
		for (int i = 0; i < getCount(); i++) {
			if (this.friends.get(i).sortLetters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}

		return -1;
	}

	class FriendViewHolder {
		private TextView letterView;
		private SlidingButtonView slidingLayout;
		private ViewGroup contentLayout;
		private TextView deleteView;
		private TextView nameView;
		private TextView salesView;
		private NetWorkImageView imageView;
		private LinearLayout letterLayout;
		private HeaderView header;
	}

	/**
	 * Removes the friend, refreshes the list so the headers are recomputed, and returns how many
	 * friends remain.
	 */
	public int removeItem(int position) {
		this.friends.remove(position);
		this.notifyDataSetChanged();
		return this.friends.size();
	}

	@Override
	public void onSlidingStart(View view) {
		// Records the row that started sliding as the open menu, so a later slide on another row
		// can close it.
		this.openView = (SlidingButtonView) view;
	}

	@Override
	public void onOtherItemSliding(SlidingButtonView view) {
		// Closes the recorded menu only when a different row slides. The same row sliding again
		// leaves its menu alone.
		if (this.hasOpenMenu()) {
			if (this.openView != view) {
				this.closeMenu();
			}
		}
	}

	public void closeMenu() {
		// Requires an open menu. With openView null this throws, so check hasOpenMenu first.
		this.openView.close();
		this.openView = null;
	}

	public boolean hasOpenMenu() {
		return this.openView != null;
	}

	public interface FriendActionListener {
		public void onDelete(NewFriend friend, int position);

		public void onItemClick(NewFriend friend, int position);
	}
}
