/*
 * Holds its own copy of the cards, refilled by setBankInfos and shrunk by removeItem. Each row is
 * a plain TextView built in code. A long press hands the card and its current adapter position to
 * the listener, which is the same kind of position removeItem takes.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;

import java.util.ArrayList;

/**
 * The user's bank cards, one line each (bank and last digits); a long press asks to remove one.
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardHolder> {

    /** Asked to confirm the removal of a card. */
    public interface OnRemoveCardListener {
        void showRemoveDialog(BankInfo bankCard, int position);
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        CardHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }

    private final Context context;
    private final ArrayList<BankInfo> cards = new ArrayList<>();
    private OnRemoveCardListener listener;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    public void setOnRemoveCardListener(OnRemoveCardListener listener) {
        this.listener = listener;
    }

    public void setBankInfos(ArrayList<BankInfo> bankInfos) {
        // The caller's list is copied, so later changes to it do not reach the rows without
        // another setBankInfos.
        cards.clear();
        cards.addAll(bankInfos);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions, including -1, are ignored.
        if (position >= 0 && position < cards.size()) {
            cards.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The padding is in pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(context.getResources().getColor(R.color.text_black));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final BankInfo card = cards.get(position);
        holder.nameView.setText(context.getString(R.string.jd_pay, card.bankName, card.cardSuffix));
        holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // The position is read at press time, so it stays right after earlier
                    // removals. It can be -1 while the row is being removed, and removeItem
                    // ignores that value.
                    listener.showRemoveDialog(card, holder.getAdapterPosition());
                }
                // Returning true consumes the press even when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
