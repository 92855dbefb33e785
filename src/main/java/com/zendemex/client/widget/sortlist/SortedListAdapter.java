package com.zendemex.client.widget.sortlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of names sorted by first letter, a letter heading above the first row of each letter; a hot list
 * (setHot) shows the names without headings.
 */
public class SortedListAdapter extends BaseAdapter {

	private Context context;
	private List<SortModel> list;
	private boolean hot;

	public SortedListAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** First position whose letters start with the character section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).sortLetters;
			if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == section)
				return i;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
			letter.setPadding(pad, pad / 2, pad, pad / 2);
			row.addView(letter);
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setPadding(pad, pad, pad, pad);
			row.addView(name);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		String letters = model.sortLetters;
		boolean firstOfLetter = letters != null && !letters.isEmpty()
				&& position == getPositionForSection(letters.toUpperCase().charAt(0));
		letter.setVisibility(!hot && firstOfLetter ? View.VISIBLE : View.GONE);
		letter.setText(letters);
		((TextView) row.getChildAt(1)).setText(model.name);
		return row;
	}
}
