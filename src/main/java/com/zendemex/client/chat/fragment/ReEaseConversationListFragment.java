/*
 * Shows the chat conversations that have messages, newest last message first, and keeps the
 * customer-service conversation apart unless the logged-in user is the service account. setupViews
 * loads the list once and hands that same list object to the list widget. Later refreshes call
 * refreshConversations, which posts message 2; handleMessage then clears and refills the shared
 * list on the handler's thread and asks the widget to redraw. Resuming and un-hiding trigger a
 * refresh. A connection conflict or user removal sets conflict, which blocks the un-hide refresh
 * and is saved into instance state.
 */
package com.zendemex.client.chat.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.widget.ReEaseConversationList;
import com.zendemex.client.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 *
 */
public class ReEaseConversationListFragment extends ReEaseBaseFragment{

    /**
     * Last value passed to onHiddenChanged; onResume reads it so a hidden fragment does not
     * reload.
     */
    protected boolean hidden2;
    /**
     * Read only in setupViews: item clicks are wired only if this is non-null at that moment.
     */
    private OnConversationClickListener conversationClickListener;
    /**
     * Set by loadConversations when the current user is not the service account; a later load that
     * doesn't find the service conversation leaves the previous value here.
     */
    protected EMConversation serviceConversation;

    /**
     * 会话列表控件
     */
    protected ReEaseConversationList conversationList;
    /**
     * 显示所有会话
     */
    protected List<EMConversation> conversations = new ArrayList<EMConversation>();
    /**
     * Sends SDK update callbacks through refreshConversations, so bursts of updates collapse into
     * one reload.
     */
    protected EMConversationListener conversationListener = new EMConversationListener() {

        @Override
        public void onCoversationUpdate() {
            refreshConversations();
        }


    };
    /**
     * Set only by the connection listener and never cleared in this class.
     */
    protected boolean conflict;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reease_conversation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super.onActivityCreated runs first, as the fragment framework requires; after a
        // conflict the saved state carries "isConflict" and the restore goes no further.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // A conflict or removal only sets the flag; no handler message is sent.
            if (error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT) {
                conflict = true;
            } else {
                // handleMessage has no case for 0 or 1, so these messages are simply removed when
                // they arrive.
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * reloads run on that thread.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //当消息发生变化的时候.
                case 2:
                    // The list is refilled in place because the widget's adapter holds this same
                    // list object; reassigning the field would leave the adapter showing the old
                    // list.
                    conversations.clear();
                    conversations.addAll(loadConversations());
                    conversationList.refresh();
                    break;
            }
            // Drops any copies of the same message queued while this one ran, so one reload covers
            // them.
            handler.removeMessages(msg.what);
        }
		
	};

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        conversationList = (ReEaseConversationList) view.findViewById(R.id.list);
        // The first load runs synchronously here, before the list gets its adapter.
        conversations.addAll(loadConversations());
        conversationList.setConversations(conversations);
        if (conversationClickListener != null) {
            conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EMConversation conversation = conversationList.getConversation(position);
                    conversationClickListener.onConversationClick(conversation);
                }
            });
        }
        EMClient.getInstance().addConnectionListener(connectionListener);

        //解决listview与软键盘的冲突的问题
        conversationList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(getActivity());
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });
    }

    public void refreshConversations(){
        // Coalesces requests: several calls made before the handler runs produce a single reload.
        if(! handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    /*
    * 加载会话列表; 客服会话单独保存, 不放入列表(客服本人登录时除外).
     */
    protected List<EMConversation> loadConversations(){

        //获取所有会话
        Map<String,EMConversation> conversions = EMClient.getInstance().chatManager().getAllConversations();
        // Each conversation is paired with its last message time so the sort compares stored
        // numbers.
        List<Pair<Long,EMConversation>> sortList  = new ArrayList<Pair<Long, EMConversation>>();
        // The SDK's map is locked while it is iterated.
        synchronized (conversions) {
            for (EMConversation conversion : conversions.values()) {
                // Empty conversations are skipped, so getLastMessage is only read when messages
                // exist.
                if (conversion.getAllMessages().size() != 0){
                    // When the user's uId equals the serviceId, every non-empty conversation goes
                    // into the list, including the service one.
                    if(SoftApplication.instance.getUserInfo().uId.equals(SoftApplication.instance.getUserInfo().serviceId)){
                        if (conversion.getAllMessages().size() != 0) {
                            sortList.add(new Pair<Long, EMConversation>(conversion.getLastMessage().getMsgTime() ,conversion));
                        }
                    }else {
                        if(conversion.getUserName().equals(SoftApplication.instance.getUserInfo().serviceId)){
                            serviceConversation = conversion;
                        }else{
                            if (conversion.getAllMessages().size() != 0) {
                                sortList.add(new Pair<Long, EMConversation>(conversion.getLastMessage().getMsgTime() ,conversion));
                            }
                        }
                    }

                }

            }
        }
        // If sorting throws, the error is printed and the list keeps map order.
        try {
            sortConversations(sortList);
        }catch(Exception e){
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
        	list.add(sortItem.second);
        }
        return list;
    }
    //会话更新的时候需要更新排序.让信息最新的信息 在前面
    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Descending order. Example: con1 at 100 and con2 at 200 return 1, so 100 sorts
                // after 200 and the newest comes first; equal times return 0 and keep their map
                // order, since Collections.sort is stable.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hidden2 = hidden;
        // After a conflict, un-hiding no longer reloads.
        if (!hidden && !conflict) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onHiddenChanged, this check ignores conflict.
        if (!hidden2) {
            refreshConversations();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupViews.
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(conflict){
            // Read back in onActivityCreated to stop a restore after a conflict.
            outState.putBoolean("isConflict", true);
        }
    }

    public interface OnConversationClickListener{
        void onConversationClick(EMConversation conversation);
    }
}
