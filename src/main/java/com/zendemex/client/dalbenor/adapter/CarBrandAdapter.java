/*
 * Feeds an expandable list of car brands grouped by sort letter, with a pinned group header. Each
 * group is a CarBrandBean shown by its sortLetters, and its children are the bean's
 * carBrandListBeans, each with a name, image and sold count. The pinned-header callbacks read the
 * list view given to setListView to choose a header state, and they record section positions in a
 * SparseIntArray. setBrands must be called before the list asks for views, and setListView before
 * it asks for pinned state.
 */
package com.zendemex.client.dalbenor.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.dalbenor.bean.CarBrandBean;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zendemex.client.widget.pinnedlistview.PinnedHeaderExpandableListView;

import java.util.List;

/**
 * 车品牌适配器
 */
public class CarBrandAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderProvider {

	private Context context;

	private CarBrandGroupHolder groupHolder;// 组元素holder

	private CarBrandChildHolder childHolder;// 子元素holder

	private List<CarBrandBean> brands;// 车品牌列表

	/**
	 * Defaults to true, so the count row shows unless setShowNum(false) is called.
	 */
	private boolean showNum = true;// 是否显示已售车型集合

	private PinnedHeaderExpandableListView listView;// ExpandableListView

	/**
	 * Maps a section number to a list position; setSectionPosition fills it and getSectionPosition
	 * reads it.
	 */
	private SparseIntArray sectionPositions = new SparseIntArray();// 索引

	public CarBrandAdapter(Context context) {
		this.context = context;
	}
	
	public void setBrands(List<CarBrandBean> brands) {
		this.brands = brands;
	}
	
	/**
	 * 设置是否显示
	 * @param showNum
	 */
	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}

	/**
	 * 设置ExpandableListView
	 * 
	 * @param listView
	 */
	public void setListView(PinnedHeaderExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public int getGroupCount() {
		return brands != null ? brands.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes brands is set; a group whose child list is null counts as having zero children.
		return brands.get(groupPosition).carBrandListBeans != null
				? brands.get(groupPosition).carBrandListBeans.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return brands.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return brands.get(groupPosition).carBrandListBeans.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and change when the list changes, which is why hasStableIds
		// returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// 组元素
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expandablelist_car_brand_group, null);

			groupHolder = new CarBrandGroupHolder();
			groupHolder.letterText = (TextView) convertView
					.findViewById(R.id.tv_letter);

			convertView.setTag(groupHolder);
		} else {
			// A recycled view brings back its holder through the tag, so only the letter text is
			// rebound.
			groupHolder = (CarBrandGroupHolder) convertView.getTag();
		}

		CarBrandBean bean = brands.get(groupPosition);
		if (bean != null) {
			groupHolder.letterText.setText(bean.sortLetters);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expandablelist_car_brand_child, null);
			childHolder = new CarBrandChildHolder();
			childHolder.image = (NetWorkImageView) convertView
					.findViewById(R.id.nwiv_car);
			childHolder.nameText = (TextView) convertView
					.findViewById(R.id.title);
			childHolder.numLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_num);
			childHolder.numText = (TextView) convertView
					.findViewById(R.id.tv_num);
			childHolder.divider = convertView.findViewById(R.id.view_line);

			convertView.setTag(childHolder);
		} else {
			childHolder = (CarBrandChildHolder) convertView.getTag();
		}

		CarBrandListBean bean = brands.get(groupPosition).carBrandListBeans
				.get(childPosition);
		if (bean != null) {
			childHolder.nameText.setText(bean.name);
			childHolder.image.setImageUrl(bean.image, R.drawable.default_empty);
			
			// 是否显示售车型集合
			if (showNum) {
				childHolder.numLayout.setVisibility(View.VISIBLE);
			} else {
				childHolder.numLayout.setVisibility(View.GONE);
			}
			// The count text is set even when its layout is hidden, so it is current if showNum is
			// switched back on.
			childHolder.numText.setText(bean.num);
			
			// Hides the divider under the last child of each group only.
			if (isLastChild) {
				childHolder.divider.setVisibility(View.GONE);
			} else {
				childHolder.divider.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the index of the first brand whose sortLetters, uppercased, starts with the char
	 * whose code equals sectionIndex, or -1 if none does. For example, sectionIndex 66 ('B')
	 * matches the first brand with sortLetters "b" or "B". Every sortLetters must be non-empty, or
	 * charAt(0) throws.
	 */
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < brands.size(); i++) {
			String sortStr = brands.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getPinnedState(int groupPosition, int childPosition) {
		// Returns 2 for a group's last child, 0 for the header row (childPosition -1) of a
		// collapsed group, and 1 otherwise. For a group with 3 children, childPosition 2 gives 2.
		// An empty group at childPosition -1 meets the first test (0 - 1 = -1) and gets 2 before
		// the collapsed check runs.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return 2;
		} else if (childPosition == -1
				&& !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// The header view must contain a tv_letter TextView, as the group layout does.
		String sortLetters = brands.get(groupPosition).sortLetters;
		TextView textView = (TextView) header.findViewById(R.id.tv_letter);
		textView.setText(sortLetters);
	}

	@Override
	public void setSectionPosition(int section, int position) {
		sectionPositions.put(section, position);
	}

	@Override
	public int getSectionPosition(int position) {
		// Sections never recorded map to position 0.
		return sectionPositions.indexOfKey(position) >= 0
				? sectionPositions.get(position) : 0;
	}

	/**
	 * 组元素ViewHolder
	 */
	class CarBrandGroupHolder {
		private TextView letterText;// 字母
	}

	/**
	 * 子元素ViewHolder
	 */
	class CarBrandChildHolder {
		private NetWorkImageView image;// 图片

		private TextView nameText;// 名称

		private LinearLayout numLayout;// 已售车型布局

		private TextView numText;// 已售车型

		private View divider;// 分隔线
	}
}
