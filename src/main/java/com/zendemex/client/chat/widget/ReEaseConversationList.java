/*
 * A ListView that shows conversations through EaseConversationAdapter, styled with colors and text
 * sizes read from its XML attributes when it is built. setConversations builds a new adapter over
 * the caller's list object, so callers change that list and then call refresh. refresh posts a
 * coalesced message whose handler calls notifyDataSetChanged. getConversation reads from the
 * current adapter, so setConversations must run first.
 */
package com.zendemex.client.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.zendemex.client.R;

import java.util.ArrayList;
import java.util.List;

//会话列表控件.

/** 会话列表
 *
 */
public class ReEaseConversationList extends ListView {

    protected Context context;
    /**会话列表adapter
     *
     */
    protected EaseConversationAdapter adapter;
    /**
     * Passed to the adapter through a cast to EaseConversationListHelper, so a non-null helper
     * must also implement that type; null passes the cast.
     */
    private ConversationListHelper helper;
    protected final int initialCount = 0;
    protected int primarySize;
    protected int secondarySize;
    protected float timeSize;
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;
    protected List<EMConversation> conversations = new ArrayList<EMConversation>();

    public ReEaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ReEaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Called by both constructors, so attributes are read before any adapter is built.
     */
    private void readAttributes(Context context, AttributeSet attrs){
        this.context = context;
        //obtainStyledAttributes设置自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReEaseConversationList);
        // Sizes default to 0.
        primaryColor = ta.getColor(R.styleable.ReEaseConversationList_reeasePrimaryTextColor, getResources().getColor(R.color.mm_black));
        secondaryColor = ta.getColor(R.styleable.ReEaseConversationList_reeaseSecondaryTextColor, getResources().getColor(R.color.mm_bg_gray));
        timeColor = ta.getColor(R.styleable.ReEaseConversationList_reeaseTimeTextColor, getResources().getColor(R.color.mm_bg_gray));
        primarySize = ta.getDimensionPixelSize(R.styleable.ReEaseConversationList_reeasePrimaryTextSize, 0);
        secondarySize = ta.getDimensionPixelSize(R.styleable.ReEaseConversationList_reeaseSecondaryTextSize, 0);
        timeSize = ta.getDimension(R.styleable.ReEaseConversationList_reeaseTimeTextSize, 0);
        // The TypedArray is recycled once every value has been copied into fields.
        ta.recycle();
    }



    public void setConversations(List<EMConversation> conversationList){
        // Passing null keeps any helper set earlier.
        setConversations(conversationList, null);
    }

    /**
     * init ConversationListView with conversation list and helper
     */
    public void setConversations(List<EMConversation> conversationList, ConversationListHelper helper){
        this.conversations = conversationList;
        // A null helper does not clear one set earlier through setConversationListHelper.
        if(helper != null) {
            this.helper = helper;
        }
        adapter = new EaseConversationAdapter(context, 0, conversationList);
        adapter.setCvsListHelper((EaseConversationList.EaseConversationListHelper) this.helper);
        adapter.setPrimaryColor(primaryColor);
        adapter.setPrimarySize(primarySize);
        adapter.setSecondaryColor(secondaryColor);
        adapter.setSecondarySize(secondarySize);
        adapter.setTimeColor(timeColor);
        adapter.setTimeSize(timeSize);
        // Each call replaces the adapter, so attribute styling is applied again to every new list.
        setAdapter(adapter);
    }

    public EMConversation getConversation(int position){
        // Position indexes the adapter built by the last setConversations call.
        return adapter.getItem(position);
    }

    public void refresh(){
        // Refresh calls made before the handler runs collapse into one notifyDataSetChanged.
        if(!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //当消息发生变化的时候.
                case 0:
                    // Guards refresh calls made before setConversations has built an adapter.
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        };
    };

    public interface ConversationListHelper{

    }

    public void setConversationListHelper(ConversationListHelper helper){
        // A helper set here reaches the adapter only at the next setConversations call.
        this.helper = helper;
    }
}
