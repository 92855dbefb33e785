/*
 * A RecyclerView adapter that draws friend-invite rows from the list given to setInvites. Each row
 * shows an avatar, a name, a message and an agree button or a status label. onCreateViewHolder
 * inflates item_new_friend_invite into an InviteViewHolder, and onBindViewHolder passes it to
 * bindInvite to fill it. Taps on the row or on the agree button go to the optional
 * InviteActionListener, with the invite and the row's current layout position. setInvites only
 * replaces the list reference, so the caller must notify the adapter afterwards.
 */
package com.zendemex.client.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.msg.bean.NewFriendInvite;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;

import java.util.List;

public class NewFriendInviteAdapter extends RecyclerView.Adapter {

    private Context context;
    private InviteActionListener listener;
    private List<NewFriendInvite> invites;

    public NewFriendInviteAdapter(Context context){
        this.context = context;
    }

    public void setInvites(List<NewFriendInvite> invites){
        this.invites = invites;
    }

    public void setListener(InviteActionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setInvites is
        // called.
        return invites != null ? invites.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only ever creates InviteViewHolder
        // instances and there is one view type.
        bindInvite((InviteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindInvite(final InviteViewHolder holder, int position){
        final NewFriendInvite invite = invites.get(position);
        // This sets the width through the row's layout params on every bind, using the screen
        // width from ScreenUtil.
        holder.layout.getLayoutParams().width = ScreenUtil.getScreenWidth(context);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows later moves of the row. The invite object itself is still the one bound
                // here.
                int position = holder.getLayoutPosition();
                if(listener != null){
                    listener.onItemClick(invite, position);
                }
            }
        });
        holder.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if(listener != null){
                    listener.onAgreeClick(invite, position);
                }
            }
        });
        holder.header.setIsClick(false);
        holder.header.loadImage(invite.photo, R.drawable.default_header_icon);
        holder.nameView.setText(invite.name);
        // Content that StringChecks reports as empty falls back to the default request text.
        if(StringChecks.isNotEmpty(invite.content)){
            holder.contentView.setText(invite.content);
        }else{
            holder.contentView.setText("请求添加您为好友");
        }
        // For invites with isInvite == 1, state 0 shows the agree button and states 1 and 2
        // replace it with a status label. Other invites show neither.
        if(invite.isInvite == 1){
            // A state other than 0, 1 or 2 changes neither view, so a recycled holder keeps the
            // visibility and label from its previous binding.
            if(invite.state == 0){
                holder.agreeView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.GONE);
            }else if(invite.state == 1){//同意
                holder.agreeView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText("已同意");
            }else if(invite.state == 2){//拒绝
                holder.agreeView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText("已拒绝");
            }
        }else{
            holder.agreeView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);
        }
    }

    /**
     * viewType is ignored. attachToRoot is false because RecyclerView adds the view to the parent
     * itself.
     */
    public InviteViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_friend_invite, parent, false);
        InviteViewHolder holder = new InviteViewHolder(view);
        return holder;
    }

    /**
     * Looks up the child views once per inflated row, so bindInvite can reuse them on each bind.
     */
    class InviteViewHolder extends RecyclerView.ViewHolder{
        public ViewGroup layout;
        public HeaderView header;
        public TextView nameView;
        public TextView contentView;
        public TextView stateView;
        public TextView agreeView;
        public InviteViewHolder(View itemView){
            super(itemView);
            layout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            header = (HeaderView) itemView.findViewById(R.id.rv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            agreeView = (TextView) itemView.findViewById(R.id.tv_agree);
        }
    }

    /**
     * Both callbacks receive the invite bound to the row and the layout position read at the
     * moment of the click.
     */
    public interface InviteActionListener{
        public void onAgreeClick(NewFriendInvite invite, int position);
        public void onItemClick(NewFriendInvite invite, int position);
    }
}
