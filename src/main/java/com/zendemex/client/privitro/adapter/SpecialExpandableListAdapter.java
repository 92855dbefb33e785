/*
 * Expandable list adapter for the special-price car details. Each group's title comes from
 * groupList, and its children's texts come from the list at the same index in childList. Both
 * lists are set from outside and kept by reference, and every count falls back to 0 while a list
 * is missing.
 */
package com.zendemex.client.privitro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zendemex.client.R;

import java.util.List;

/**
 * 特价车详情的可展开列表: one title per group, the texts of a group as its children.
 */
public class SpecialExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupList;			// 组标题
	private List<List<String>> childList;	// 每组的内容

	/**
	 * Both lists start null, so the adapter reports no groups until setGroupList is called.
	 */
	public SpecialExpandableListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept, not copied. notifyDataSetChanged must follow for a shown list to redraw.
	 */
	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}

	public void setChildList(List<List<String>> childList) {
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// childList may be shorter than groupList. For example, 3 titles with 2 child lists show
		// the third group with no children, and a null inner list also counts as empty.
		if (childList == null || groupPosition >= childList.size() || childList.get(groupPosition) == null) {
			return 0;
		}
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Unlike the counts, this does not guard against a null list. It is only reached for
		// positions the counts allowed.
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, which is consistent with hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its text is replaced.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_special_expand_group, null);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
		titleView.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_special_expand_child, null);
		}
		TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
		contentView.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected, so taps on content rows do nothing.
		return false;
	}
}
