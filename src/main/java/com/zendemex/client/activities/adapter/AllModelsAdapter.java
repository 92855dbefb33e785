/*
 * Shows model names as tappable rows with a selection dot and keeps one selected position. A tap
 * stores that position, rebinds every row so only that row shows the selected dot, and then tells
 * an optional listener which position was picked.
 */
package com.zendemex.client.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;

import java.util.List;

/**
 * 优惠活动的所有车款车系
 */
public class AllModelsAdapter extends RecyclerView.Adapter {
    private List<String> models ;
    /**
     * Starts at 0, so the first row shows the selected dot before any tap.
     */
    private int selectedPosition;
    private OnModelClickListener listener;

    public void setModels(List<String> models){
        this.models = models;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_modelsadapter,parent,false);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String model = models.get(position);
        ModelViewHolder viewHolder = (ModelViewHolder) holder;
        viewHolder.nameText.setText(model);
        viewHolder.nameText.setBackgroundResource(R.drawable.round_corner_gray_nopadding);
        viewHolder.iconImage.setBackgroundResource(position == selectedPosition ? R.drawable.selected_dot : R.drawable.unselected_dot);

        // The last row hides its bottom view, and INVISIBLE keeps its space in the layout. Every
        // other row sets it visible again, because holders are reused.
        if(position == models.size() - 1){
            viewHolder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }

        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound. notifyDataSetChanged rebinds
                // every row, which turns the old dot off.
                selectedPosition = position;
                notifyDataSetChanged();
                if(listener != null){
                    listener.onModelSelected(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        return (models != null && models.size()!=0)? models.size():0;
    }
    public interface OnModelClickListener{
        void onModelSelected(int position);
    }
    class ModelViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private ImageView iconImage;
        private View bottomView;
        public ModelViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_if_selected);
            nameText = (TextView) itemView.findViewById(R.id.tv_typename);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }
}
