/*
 * Lists bank cards with the view-holder pattern: a row is inflated once, its three text views are
 * kept in its tag, and a recycled row only gets new text. The card number is masked to its last
 * four characters before it is shown; setCards only swaps the list, leaving the refresh to the
 * caller.
 */
package com.zendemex.client.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.wallet.bean.CardBean;

import java.util.List;

/**
 * 我的银行卡列表: one row a card, with its bank, card type and the card number's last four digits.
 */
public class CardAdapter extends BaseAdapter {

	private Context context;
	private List<CardBean> cards;

	public CardAdapter(Context context) {
		this.context = context;
	}

	public void setCards(List<CardBean> cards) {
		this.cards = cards;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_card, null);
			holder = new ViewHolder();
			holder.bankText = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_card_type);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_card_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardBean card = cards.get(position);
		holder.bankText.setText(card.bankname);
		holder.typeText.setText(card.banktype);
		// A null number shows as "**** " alone; four characters or fewer show whole, e.g. "123"
		// gives "**** 123", while "6222000011112345" gives "**** 2345".
		String number = card.cardNo == null ? "" : card.cardNo;
		holder.numberText.setText("**** " + (number.length() > 4 ? number.substring(number.length() - 4) : number));
		return convertView;
	}

	/**
	 * Keeps a row's text views so reuse skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView bankText;
		TextView typeText;
		TextView numberText;
	}
}
