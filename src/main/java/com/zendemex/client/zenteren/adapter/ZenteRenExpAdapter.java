package com.zendemex.client.zenteren.adapter;

import android.content.Context;

import com.zendemex.client.privitro.adapter.SpecialExpandableListAdapter;

import java.util.List;

/**
 * 购车需求的可展开列表: group titles and the rows of each group, as SpecialExpandableListAdapter
 * shows them.
 */
public class ZenteRenExpAdapter extends SpecialExpandableListAdapter {

	public ZenteRenExpAdapter(Context context) {
		super(context);
	}

	public void setGroups(List<String> groups) {
		setGroupList(groups);
	}

	public void setChildren(List<List<String>> children) {
		setChildList(children);
	}
}
