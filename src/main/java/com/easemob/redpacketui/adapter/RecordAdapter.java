/*
 * Feeds a RecyclerView with plain text rows built in code: an optional header row at position 0,
 * then one row per record, where a null list entry stands for the loading row. Adapter positions
 * map to list indexes by subtracting one when a header is set, and getItemViewType,
 * onBindViewHolder and removeItem all apply that same shift. setHeader and addRecords redraw the
 * whole list, while the loading row and removals use item-level notifications.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packet records: a header with the user and the summary of all records, one line per packet
 * (who, greeting, amount, date), and a loading line while the next page comes. The plain lines
 * show no avatars.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.LineHolder> {

    /**
     * View types chosen in getItemViewType; only the header differs in text color when rows are
     * created.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RECORD = 1;
    private static final int TYPE_FOOTER = 2;

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        LineHolder(TextView view) {
            super(view);
            textView = view;
        }
    }

    private final Context context;
    private final String userName;
    private RedPacketInfo header;
    /** Records; a null entry is the loading line. */
    private final List<RedPacketInfo> items = new ArrayList<>();

    public RecordAdapter(Context context, String userName, String userAvatar) {
        this.context = context;
        this.userName = userName;
    }

    public void setHeader(RedPacketInfo summary) {
        header = summary;
        notifyDataSetChanged();
    }

    public void addRecords(List<RedPacketInfo> records) {
        items.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * The null entry stays in the list until removeItem is called with its position, so callers
     * must remove it before or after adding the next page.
     */
    public void addLoadingFooter() {
        items.add(null);
        // The new null is the last row: with a header and 3 records the count becomes 5, so
        // position 4 is reported.
        notifyItemInserted(getItemCount() - 1);
    }

    /** Removes the line at an adapter position (the header counts as the first). */
    public void removeItem(int position) {
        // With a header, position 3 maps to index 2; without one, positions and indexes match.
        int index = header == null ? position : position - 1;
        // Out-of-range positions are ignored, including the header's position 0, which maps to
        // index -1.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        // A null entry gives the loading row; any other entry gives a record row.
        return items.get(header == null ? position : position - 1) == null ? TYPE_FOOTER : TYPE_RECORD;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(context.getResources().getColor(viewType == TYPE_HEADER ? R.color.text_red_color : R.color.text_black));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            // The header row uses the summary's total count and amount, so it is only bound while
            // header is set.
            holder.textView.setText(userName + "  " + header.totalCount + "  "
                    + context.getString(R.string.detail_money_sign, header.redPacketAmount));
        } else if (type == TYPE_FOOTER) {
            holder.textView.setText("…");
        } else {
            RedPacketInfo record = items.get(header == null ? position : position - 1);
            holder.textView.setText(record.fromNickName + "  " + record.redPacketGreeting + "  "
                    + context.getString(R.string.detail_money_sign, record.redPacketAmount) + "  "
                    + DateUtils2.formatDate(record.date));
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row only while it is set.
        return (header == null ? 0 : 1) + items.size();
    }
}
