/*
 * Builds a contact picker from the phone's contacts and sends the chosen numbers as friend
 * invitations. buildContactList groups contacts under sorted letter headers in one mixed item list
 * for the pinned-section adapter, and the side bar jumps to a header by letter. The adapter
 * reports each selection change into selectedContents, which both invite buttons read. A
 * successful invite toasts the server message, broadcasts "com.zendemex.invitefriends"
 * (InviteFriendsActivity listens for it to reload its list), and closes this screen.
 */
package com.zendemex.client.setting.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.setting.adapter.ChoiceFriendsAdapter;
import com.zendemex.client.setting.bean.ChoiceFriendsContentBean;
import com.zendemex.client.setting.bean.ChoiceFriendsTitleBean;
import com.zendemex.client.util.ContactLoader;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.ContactMemberBean;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;
import com.zendemex.client.widget.sortlist.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 选择好友页面
 *
 */
public class ChoiceFriendsActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.pslv_list)
	private PinnedSectionListView listView;
	@ViewInject(R.id.sidebar)
	private SideBar sideBar;
	@ViewInject(R.id.tv_invite_shop)
	private TextView inviteShopView;
	@ViewInject(R.id.tv_invite_client)
	private TextView inviteClientView;


	/**
	 * Holds header beans and contact beans in display order: each ChoiceFriendsTitleBean is
	 * followed by the contacts whose sortKey equals its title.
	 */
	private List<Object> items;
	private ChoiceFriendsAdapter adapter;
	/**
	 * Holds the selected numbers joined with commas; it is rebuilt from scratch on every invite
	 * attempt.
	 */
	private String telephones;
	private List<ContactMemberBean> contacts;

	/**
	 * Null until the adapter first reports a selection; each report replaces the whole list.
	 */
	private List<ChoiceFriendsContentBean> selectedContents;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_choice_friends);
	}

	@Override
	public void initVariables() {
		adapter = new ChoiceFriendsAdapter(this);
		contacts = new ArrayList<ContactMemberBean>();
	}

	@Override
	public void initViews() {

		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.invite_friends_title);

		inviteShopView.setOnClickListener(this);
		inviteClientView.setOnClickListener(this);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// findTitlePosition returns -1 when no header carries the touched letter, so the
				// list only scrolls for letters that exist.
				int position = adapter.findTitlePosition(s);
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		adapter.setListener(new ChoiceFriendsAdapter.SelectionListener() {

			@Override
			public void onSelectionChanged(List<ChoiceFriendsContentBean> lst) {
				selectedContents = lst;
			}
		});
	}

	@Override
	public void loadData() {

		buildContactList();
	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.tv_invite_shop:
			// The shop button sends inviteType "1" and the client button sends "0".
			inviteFriends("1");
			break;
		case R.id.tv_invite_client:
			inviteFriends("0");
			break;
		default:
			break;
		}
	}

	/**
	 * 创建联系人列表
	 * 
	 */
	private void buildContactList() {

		// The item list is rebuilt on every call, so a second call does not append duplicates.
		items = new ArrayList<Object>();
		ContactLoader loader = new ContactLoader();

		contacts = loader.getContacts(this);

		if (!StringChecks.isListEmpty(contacts)) {
			// 生成索引
			TreeSet<String> keys = new TreeSet<String>();
			for (ContactMemberBean c : contacts) {
				keys.add(c.sortKey);
			}

			List<String> ks = new ArrayList<String>();
			for (String k : keys) {
				ks.add(k);
			}

			// The list is non-empty here because contacts is. Only the smallest key is checked: if
			// it is not a single uppercase letter, it is removed and "#" is appended. Since "#"
			// and digits sort before "A", keys [#, A, C] become [A, C, #], which moves that group
			// to the end.
			if (!ks.get(0).matches("[A-Z]")) {
				ks.remove(0);
				ks.add("#");
			}

			// 生成项目集合
			for (String key : ks) {

				ChoiceFriendsTitleBean c = new ChoiceFriendsTitleBean();
				c.title = key;
				items.add(c);

				// Each header scans every contact and keeps only those whose sortKey equals the
				// header exactly, so the "#" header lists only contacts keyed "#".
				for (ContactMemberBean m : contacts) {
					ChoiceFriendsContentBean u = new ChoiceFriendsContentBean();
					u.name = m.contact_name;
					u.telphone = m.contact_phone;
					if (key.equals(m.sortKey)) {
						items.add(u);
					}
				}
			}
		}
		// Runs even when no contacts were found, which gives the adapter an empty list.
		adapter.setItems(items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 邀请好友
	 * 
	 * @param type
	 */
	private void inviteFriends(String type) {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastResId(R.string.network_is_not_available);
		} else {

			String uid = app.getUserInfo().uId;
			String inviteCode = app.getUserInfo().myCode;
			String name = app.getUserInfo().name;
			HashMap<String, Object> parameterMap = new HashMap<String, Object>();
			parameterMap.put("uId", uid);
			parameterMap.put("type", "0");
			parameterMap.put("uId", uid);
			parameterMap.put("inviteType", type);
			// Reset here so that numbers from an earlier attempt are not sent again.
			telephones = null;
			if (!StringChecks.isListEmpty(selectedContents)) {
				for (ChoiceFriendsContentBean content : selectedContents) {
					// Joins numbers in selection order, e.g. 111 then 222 gives "111,222".
					if (StringChecks.isEmpty(telephones)) {
						telephones = content.telphone;
					} else {
						telephones = telephones + "," + content.telphone;
					}
				}
			}
			parameterMap.put("telephones", telephones);
			parameterMap.put("inviteCode", inviteCode);
			parameterMap.put("name", name);
			// Checked after the map is filled; with nothing selected, only a toast is shown and no
			// request is sent.
			if (StringChecks.isEmpty(telephones)) {
				showToast("请选择一个邀请的人");
				return;
			}
			SubBaseResponseParser parser = new SubBaseResponseParser();
			RequestData requestData = RequestFactory.getInstance().buildRequest(parameterMap, parser,
					ServerInterfaceDefinition.OPT_ADD_INVITE_FRIENDS);
			sendRequest(requestData, new RequestTask.ResultCallback<SubBaseResponse>() {

				@Override
				public void onResult(SubBaseResponse result, String errorMsg) {
					if (result != null) {
						// Code 0 is success; otherwise the code and msg are only logged and the
						// screen stays open.
						if (result.code == 0) {
							showToast(result.msg);
							Intent sendIntent = new Intent(
									"com.zendemex.invitefriends");
							sendBroadcast(sendIntent);
							finish();
						} else {
							FileLogger.log("ChoiceFriendsActivity", Log.INFO, getString(R.string.network_request_code)
									+ result.code);
							FileLogger.log("ChoiceFriendsActivity", Log.INFO, getString(R.string.network_request_msg)
									+ result.msg);
						}
					} else {
						FileLogger.log("ChoiceFriendsActivity", Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

}
