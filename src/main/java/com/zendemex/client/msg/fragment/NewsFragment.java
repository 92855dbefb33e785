/*
 * Shows the chat conversation list under a fixed header with three entries: new friends, system
 * notices and online customer service. setupViews inflates and injects the header, wires its
 * clicks to onViewClick and sends taps on conversation rows to ChatActivity. onShow calls
 * refreshConversations2, which reloads the list and then fills the header badges, times and texts
 * from serviceConversation and from static counters on MainActivity. A long-press menu deletes a
 * conversation and its invite messages, then refreshes both the list and MainActivity's badge.
 * Because the header is list position 0, each row position is reduced by one to find its
 * conversation.
 */
package com.zendemex.client.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.chat.db.InviteMessgeDao;
import com.zendemex.client.chat.fragment.ReEaseConversationListFragment;
import com.zendemex.client.chat.widget.ReEaseConversationList;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.msg.activity.NewsFriendActivity;
import com.zendemex.client.msg.activity.SystemNoticeActivity;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.IntentHelper;

import java.util.Date;

/**
 * 消息
 */
public class NewsFragment extends ReEaseConversationListFragment {

    /**
     * These header fields are filled by ViewUtils.inject from the inflated header layout, not from
     * the fragment's root view, so they stay null until setupViews has run.
     */
    @ViewInject(R.id.rl_news_friend)
    private RelativeLayout friendEntryLayout;
    @ViewInject(R.id.tv_newfriend_count)
    private TextView newFriendCount;

    @ViewInject(R.id.rl_mm_notice)
    private RelativeLayout mmNoticeLayout;

    @ViewInject(R.id.unread_msg_number1)
    private TextView mmUnreadCount;

    @ViewInject(R.id.time1)
    private TextView mmTime;

    @ViewInject(R.id.message1)
    private TextView mmMessage;

    @ViewInject(R.id.rl_online_customer_service)
    private RelativeLayout customerServiceLayout;

    @ViewInject(R.id.unread_msg_number2)
    private TextView customerUnreadCount;

    @ViewInject(R.id.msg_state2)
    private ImageView customerStateIcon;

    @ViewInject(R.id.time2)
    private TextView customerTime;

    @ViewInject(R.id.message2)
    private TextView customerMessage;

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        hideTitleBar();

        View header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_news_header, null);
        // Injection must follow inflation and come before the setOnClickListener calls below,
        // which would otherwise hit null fields.
        ViewUtils.inject(this, header);

        // The fragment itself is the listener, and the switch in onViewClick tells the three
        // header entries apart by view id.
        mmNoticeLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        friendEntryLayout.setOnClickListener(this);

        // The header takes list position 0, so every conversation row sits one position lower than
        // its index in the conversation list.
        conversationList.addHeaderView(header);

        // A long-press on a row opens the menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(conversationList);

        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one skips the header: tapping the first conversation gives position
                // 1, which maps to conversation index 0.
                EMConversation conversation = conversationList.getConversation(position - 1);
                // 进入聊天页面
                String username = conversation.getUserName();
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);

                    // A chat room is sent as chatType 3 and any other group as 2, while a
                    // one-to-one chat carries no chatType extra.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // chat room
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }

                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }

            }
        });

        conversationList.setConversationListHelper(new ReEaseConversationList.ConversationListHelper() {
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onShow() {
        refreshConversations2();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_news_friend:
                // Each header entry needs a logged-in user; otherwise it opens LoginActivity
                // instead of its own screen.
                if (app.isLoggedIn())
                    IntentHelper.startActivity(getActivity(), NewsFriendActivity.class);
                else
                    IntentHelper.startActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.rl_mm_notice:
                if (app.isLoggedIn())
                    IntentHelper.startActivity(getActivity(), SystemNoticeActivity.class);
                else
                    IntentHelper.startActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.rl_online_customer_service:
                if (app.isLoggedIn()) {
                    // The service account id comes from the user's profile, and chatting with it
                    // is refused when it equals the user's own uId.
                    String id = app.getUserInfo().serviceId;
                    if (id.equals(app.getUserInfo().uId)) {
                        showToast("您自己就是客服，不能和自己聊天");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", id);

                        // A UserBean is saved for the service id with a fixed nickname and the
                        // drawable resource id stored as a string in avatar, before the chat
                        // screen starts.
                        UserBean bean = new UserBean();
                        bean.uId = id;
                        bean.nickName = "在线客服";
                        bean.avatar = String.valueOf(R.drawable.customer);
                        bean.saveUser(bean);
                        IntentHelper.startActivityWithExtras(getActivity(), ChatActivity.class, bundle);
                        break;
                    }
                } else
                    IntentHelper.startActivity(getActivity(), LoginActivity.class);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_conversation) {

        }
        // The menu position includes the header row, so it is reduced by one, as in the item click
        // handler.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        EMConversation tobeDeleteCons = conversationList.getConversation(menuInfo.position - 1);
        // 删除此会话
        if (tobeDeleteCons != null) {
            // For group chats, the group is also removed from the @-me tracking helper.
            if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
                EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.getUserName());
            }
            try {
                // 删除conversation
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), false);

                InviteMessgeDao dao = new InviteMessgeDao(getActivity());
                dao.deleteMessage(tobeDeleteCons.getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshConversations();
            // 更新消息未读数
            ((MainActivity) getActivity()).refreshBadge();
        }
        // The handler returns true for any menu item, so every selection goes through the delete
        // path.
        return true;
    }

    public void refreshConversations2() {
        refreshConversations();
        // The header updates are posted to the UI thread, so this method can also be called from a
        // background thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When serviceConversation is null, the customer-service row keeps whatever it
                // showed before.
                if (serviceConversation != null) {
                    if (serviceConversation.getUnreadMsgCount() > 0) {
                        customerUnreadCount.setVisibility(View.VISIBLE);
                        customerUnreadCount.setText(String.valueOf(serviceConversation.getUnreadMsgCount()));
                    } else {
                        customerUnreadCount.setVisibility(View.GONE);
                    }

                    // The preview text, time and state icon change only when the conversation
                    // holds messages, so an empty conversation keeps its old preview.
                    if (serviceConversation.getAllMsgCount() != 0) {
                        // 把最后一条消息的内容作为item的message内容
                        EMMessage lastMessage = serviceConversation.getLastMessage();
                        customerMessage.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, (context))),
                                TextView.BufferType.SPANNABLE);
                        customerTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                        // The state icon appears only for a message this user sent that failed to
                        // send.
                        if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                            customerStateIcon.setVisibility(View.VISIBLE);
                        } else {
                            customerStateIcon.setVisibility(View.GONE);
                        }
                    }
                }
                // The new-friend and system-notice figures come from static fields on
                // MainActivity, not from the conversation list.
                if (MainActivity.newFriendsCount > 0) {
                    newFriendCount.setText(String.valueOf(MainActivity.newFriendsCount));
                    newFriendCount.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space in the layout, whereas the customer unread
                    // badge uses GONE.
                    newFriendCount.setVisibility(View.INVISIBLE);
                }
                if (app.isLoggedIn()) {
                    if (MainActivity.unreadSysNum > 0) {
                        mmUnreadCount.setText(String.valueOf(MainActivity.unreadSysNum));
                        mmUnreadCount.setVisibility(View.VISIBLE);
                    } else {
                        mmUnreadCount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mmUnreadCount.setVisibility(View.INVISIBLE);
                }
                // The system notice time is parsed from MainActivity's string field into
                // milliseconds before it is formatted.
                long time = DateUtil.parseToMillis(MainActivity.sysMsgCreateTime);
                mmTime.setText(DateUtils.getTimestampString(new Date(time)));
                mmMessage.setText(MainActivity.sysMsgContent);
            }

        });
    }
}
