/*
 * Shows the logged-in user's friend list, fetched from the server each time the fragment is shown,
 * sorted by pinyin initial with a letter sidebar for jumping to a section. onShow calls
 * loadFriendList, whose callback stores the list, extracts the names and passes them to
 * sortAndShow, which assigns sort letters, sorts the list and binds it to the adapter. loadData
 * sets the adapter listener, which opens a shop or person profile or calls deleteFriend. An empty
 * list, a logged-out user or the removal of the last friend swaps contentLayout for loadingLayout.
 */
package com.zendemex.client.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import msg.friend.NewFriendComparator;
import msg.parse.NewFriendListParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.msg.adapter.NewsFriendsFragmentAdapter;
import com.zendemex.client.msg.bean.NewFriend;
import com.zendemex.client.msg.response.NewFriendResponse;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.sortlist.CharacterParser;
import com.zendemex.client.widget.sortlist.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 好友
 */
public class NewsFriendsFragment extends BaseFragment {

    /**
     * These are injected from the fragment's root view in setupViews.
     */
    @ViewInject(R.id.listView)
    private ListView listView;

    @ViewInject(R.id.sidebar)
    private SideBar sideBar;

    @ViewInject(R.id.loading_empty)
    private RelativeLayout loadingLayout;

    @ViewInject(R.id.fl_layout)
    private RelativeLayout contentLayout;

    /**
     * Created in initViews; loadData sets its listener and sortAndShow gives it the sorted
     * friends.
     */
    private NewsFriendsFragmentAdapter adapter;

    private CharacterParser characterParser;
    /**
     * Replaced by each successful list response; assignSortLetters writes into it by index, and it
     * is then sorted in place.
     */
    private List<NewFriend> friends;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_friends, null);
    }

    @Override
    protected void initViews() {
        adapter = new NewsFriendsFragmentAdapter(context);
    }

    @Override
    protected void setupViews(View v) {
        ViewUtils.inject(this, v);
    }

    @Override
    protected void loadData() {
        adapter.setListener(new NewsFriendsFragmentAdapter.FriendActionListener() {

            @Override
            public void onItemClick(NewFriend friend, int position) {
                Bundle bundle = new Bundle();
                // State 1 opens the shop profile with sId, and state 0 the person profile with
                // uId. Both bundles are nested under the "bundle" extra. Any other state does
                // nothing.
                if (friend.state == 1) {
                    bundle.putString("sId", friend.uId);
                    bundle.putBoolean("needAgree", false); // 不需要申请好友
                    IntentHelper.startActivityFromFragmentWithBundle(NewsFriendsFragment.this, PersonToShopActivity.class, bundle);
                } else if (friend.state == 0) {
                    Intent intent = new Intent(context, PersonToPersonActivity.class);
                    bundle.putString("uId", friend.uId);
                    bundle.putBoolean("needAgree", false); // 不需要申请好友
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onDelete(NewFriend friend, int position) {
                deleteFriend(friend, position);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * contents[i] must be the name of friends.get(i) in the unsorted order, and characterParser
     * must already be set; sortAndShow ensures both. For example, a name whose pinyin starts with
     * "zh" gets "Z", while one starting with a digit gets "#".
     */
    private void assignSortLetters(final String[] contents) {
        for (int i = 0; i < contents.length; i++) {
            String pinyin = characterParser.parse(contents[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                friends.get(i).sortLetters = sortString.toUpperCase();
            } else {
                friends.get(i).sortLetters = "#";
            }
        }
    }

    /**
     * The sidebar listener is set again on every call, and the adapter is rebound, which returns
     * the list to its top.
     */
    public void sortAndShow(final String[] contents) {
        characterParser = CharacterParser.getInstance();
        NewFriendComparator pinyinComparator = new NewFriendComparator();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter gives the first row for the touched letter, or -1 when no friend has
                // that letter, in which case the list stays put.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        // This must run before sorting, because it matches names to friends by their position in
        // the unsorted list.
        assignSortLetters(contents);

        // 根据a-z进行排序
        Collections.sort(friends, pinyinComparator);

        adapter.setFriends(friends);
        listView.setAdapter(adapter);
    }

    private String[] extractNames(List<NewFriend> friends) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < friends.size(); ++i) {
            names.add(friends.get(i).name);
        }
        // Yields the names in the same order as friends, which assignSortLetters relies on.
        String[] namesArr = names.toArray(new String[friends.size()]);
        return namesArr;
    }

    @Override
    protected void onShow() {
        // A logged-out user sees the empty layout, and no request is made.
        if (app.isLoggedIn()) {
            loadFriendList();
        } else {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 好友列表
     */
    private void loadFriendList() {
        // Without a network connection only a toast is shown, and the current list is left
        // unchanged.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showToastResId(R.string.network_is_not_available);
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uId", app.getUserInfo().uId);
        sendRequest(RequestFactory.getInstance()
                .buildRequest(map, new NewFriendListParser(),
                        ServerInterfaceDefinition.OPT_GET_FRIEND_LIST),
                new RequestTask.ResultCallback<NewFriendResponse>() {

            @Override
            public void onResult(NewFriendResponse response, String error) {
                if (response != null) {
                    if (response.code == 0) {
                        friends = response.list;
                        // A null or empty list shows the empty layout and skips sorting, so the
                        // adapter keeps its previous data.
                        if (friends == null || StringChecks.isListEmpty(friends)) {
                            contentLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        String[] names = extractNames(friends);
                        sortAndShow(names);
                    } else {
                        // A non-zero code shows the server message and logs both the code and the
                        // message at level 4.
                        showToast(response.msg);
                        FileLogger.log("NewsFriendsFragment", 4,
                                getString(R.string.network_request_code)
                                        + response.code);
                        FileLogger.log("NewsFriendsFragment", 4,
                                getString(R.string.network_request_msg)
                                        + response.msg);
                    }
                } else {
                    // A null response is only logged, and the user sees nothing.
                    FileLogger.log(
                            "NewsFriendsFragment",
                            4,
                            getString(R.string.network_request_error));
                }
            }
        });
    }

    /**
     * 删除好友
     */
    private void deleteFriend(NewFriend friend, final int position) {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showToastResId(R.string.network_is_not_available);
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uId", app.getUserInfo().uId);
        // The request carries both the user's own uId and the id of the friend to remove.
        map.put("deleteId", friend.uId);
        sendRequest(RequestFactory.getInstance()
                .buildRequest(map, new NewFriendListParser(),
                        ServerInterfaceDefinition.OPT_DELETE_FRIEND),
                new RequestTask.ResultCallback<NewFriendResponse>() {

            @Override
            public void onResult(NewFriendResponse response, String error) {
                // A null response is ignored, so the row stays in place.
                if (response != null) {
                    if (response.code == 0) {
                        // The adapter returns how many rows remain; when none remain, the empty
                        // layout replaces the list.
                        int size = adapter.removeItem(position);
                        if (size == 0) {
                            contentLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(response.msg);
                    }
                }
            }
        });
    }

}
