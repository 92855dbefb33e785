/*
 * Shows the user's friends as a letter-indexed list sorted by the pinyin of each name, and hands
 * the tapped friend back to the screen that opened this one. When logged in, loadData fetches the
 * list. An empty result shows the empty layout. Otherwise the names are read in list order, each
 * friend gets a sort letter, and the list is sorted and given to the adapter. The side bar jumps
 * to a letter's first row, and a row tap returns that friend as the "newFriend" extra with
 * RESULT_OK.
 */
package com.zendemex.client.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import msg.parse.NewFriendListParser;

import msg.friend.NewFriendComparator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.msg.adapter.NewsFriendsSelectAdapter;
import com.zendemex.client.msg.bean.NewFriend;
import com.zendemex.client.msg.response.NewFriendResponse;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.sortlist.CharacterParser;
import com.zendemex.client.widget.sortlist.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListSelectActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView; // 标题栏
    @ViewInject(R.id.lv_car_brand)
    private ListView listView;
    @ViewInject(R.id.sidebar)
    private SideBar sideBar;
    @ViewInject(R.id.rl_car_brand)
    private RelativeLayout listLayout;
    @ViewInject(R.id.loading_empty)
    private RelativeLayout loadingEmptyLayout;

    /**
     * Created in setupPage and used by the response path and the side bar listener, so it has to
     * exist before a successful response arrives.
     */
    private NewsFriendsSelectAdapter adapter;
    /**
     * Replaced by each successful response and sorted in place; item clicks index into it by list
     * position.
     */
    private List<NewFriend> friends;
    private CharacterParser characterParser; // 汉字转换成拼音的类


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_friend_list);
    }

    @Override
    public void initPage() {
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle("选择朋友");
    }

    @Override
    public void setupPage() {
        adapter = new NewsFriendsSelectAdapter(this);
    }

    @Override
    public void loadData() {
        // Without a login no request is sent and neither layout's visibility is changed.
        if(app.isLoggedIn()){
            loadFriends();
        }
    }

    @Override
    public void onClickEvent(View v) {

    }

    // 好友列表
    private void loadFriends() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uId", app.getUserInfo().uId);

        executeRequest(RequestFactory.getInstance().
                buildRequest(params, new NewFriendListParser(), ServerInterfaceDefinition.OPT_GET_FRIEND_LIST),
                new RequestTask.ResultCallback<NewFriendResponse>() {
            @Override
            public void onResult(NewFriendResponse resultInfo, String error) {
                // A null response changes no view; a non-zero code shows the server's message
                // instead.
                if (resultInfo != null) {
                    if (resultInfo.code == 0) {
                        friends = resultInfo.list;
                        if (friends == null || StringChecks.isListEmpty(friends)) {
                            listLayout.setVisibility(View.GONE);
                            loadingEmptyLayout.setVisibility(View.VISIBLE);
                        } else { // 有数据
                            // Names are read before sorting, so names[i] still belongs to
                            // friends.get(i) when setSortLetters runs.
                            String[] names = extractNames(friends);

                            setupSideBar(names);

                            listLayout.setVisibility(View.VISIBLE);
                            loadingEmptyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(resultInfo.msg);
                    }
                }
            }
        });
    }

    private void setSortLetters(String[] names) {
        for (int i = 0; i < names.length; i++) {
            // names[i] pairs with friends.get(i) only because setupSideBar calls this before
            // Collections.sort reorders the list. Example: pinyin "wang" gives "W", while pinyin
            // starting with "3" gives "#".
            String pinyin = characterParser.getSelling(names[i]);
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
     * 设置侧边栏
     */
    public void setupSideBar(String[] names) {
        characterParser = CharacterParser.getInstance();
        NewFriendComparator pinyinComparator = new NewFriendComparator();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list does not move.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the sorted friends list, the same list given to the adapter, so
                // the tapped row and the returned friend match while the adapter keeps that order.
                NewFriend friend = friends.get(position);

                Intent i = new Intent(FriendListSelectActivity.this, PersonToShopActivity.class);
                i.putExtra("newFriend", friend);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        // Order matters: letters are set while names and friends are still index-aligned, and the
        // sort comes after, so the comparator can use sortLetters.
        setSortLetters(names);

        Collections.sort(friends, pinyinComparator);

        adapter.setFriends(friends);
        listView.setAdapter(adapter);
    }

    /**
     * Copies each friend's name in list order, so the array length equals friends.size().
     */
    private String[] extractNames(List<NewFriend> friends) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < friends.size(); i++) {
            names.add(friends.get(i).name);
        }
        return names.toArray(new String[friends.size()]);
    }

}
