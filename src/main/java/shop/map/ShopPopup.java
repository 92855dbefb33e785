/*
 * Builds and immediately shows a bottom dialog for a searched shop. Header fields come from
 * MainHomeSearchShopBean, and its shops list feeds a ListView through HomePopupAdapter. Tapping a
 * row opens a chat with that entry when logged in, or the login screen otherwise. After showing,
 * the height of the popup's content is set to the combined measured heights of the header, the
 * online row and the list, capped at two thirds of the screen height.
 */
package shop.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.adapter.HomePopupAdapter;
import com.zendemex.client.main.bean.MainHomeSearchDescribeBean;
import com.zendemex.client.main.bean.MainHomeSearchShopBean;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

public class ShopPopup {
	private Dialog dialog;
	private HomePopupAdapter adapter;
	private Context context;
	private MainHomeSearchShopBean shop;

	/**
	 * The dialog is shown during construction. context is cast to FragmentActivity when a row is
	 * tapped, so it must be one.
	 */
	public ShopPopup(Context context, MainHomeSearchShopBean shop) {
		this.context = context;
		this.shop = shop;
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.fragment_popup_shop_new, null);

		final LinearLayout mPopupLl = (LinearLayout) view.findViewById(R.id.ll_popup);
		final RelativeLayout mPopupRl = (RelativeLayout) view.findViewById(R.id.rl_layout);
		final LinearLayout mRankLl = (LinearLayout) view.findViewById(R.id.ll_online);
		ListView mPopupLv = (ListView) view.findViewById(R.id.lv_list);
		NetWorkImageView mShopIv = (NetWorkImageView) view.findViewById(R.id.img_view);
		TextView mDistanceTv = (TextView) view.findViewById(R.id.tv_distance);
		TextView mShopTv = (TextView) view.findViewById(R.id.tv_home_shop);
		TextView mAdviserTv = (TextView) view.findViewById(R.id.tv_home_adviser);
		TextView mReadTv = (TextView) view.findViewById(R.id.tv_number);
		TextView mNumberTv = (TextView) view.findViewById(R.id.tv_number1);

		if (shop != null) {
			mShopIv.loadImage(shop.cartImage, R.drawable.default_header_icon);
			// A missing distance, visit count or shop count is shown as "0".
			if (StringChecks.isEmpty(shop.jl))
				mDistanceTv.setText("0");
			else
				mDistanceTv.setText(shop.jl);
			mShopTv.setText(shop.shopName);
			mAdviserTv.setText(shop.address.trim());
			if (StringChecks.isEmpty(shop.visitNum))
				mReadTv.setText("0");
			else
				mReadTv.setText(shop.visitNum);
			if (StringChecks.isEmpty(shop.shopNum))
				mNumberTv.setText("0");
			else
				mNumberTv.setText(shop.shopNum);
		}

		adapter = new HomePopupAdapter(context);
		// The rows come from shop.shops, and notifyDataSetChanged makes the ListView draw them.
		adapter.setPopupList(shop.shops);
		mPopupLv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mPopupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's bean is read from the adapter at tap time. Login is checked first, so
				// a logged-out user goes to LoginActivity whichever row was tapped.
				MainHomeSearchDescribeBean shop = (MainHomeSearchDescribeBean) parent.getAdapter().getItem(position);
				if (SoftApplication.instance.isLoggedIn()) {
					if (shop != null) {
						Bundle shopBundle = new Bundle();
						shopBundle.putString("userId", shop.id);
						// Before the chat opens, the tapped entry's id, name and image are saved
						// as a UserBean and ChatManager is cleared. ChatActivity then receives the
						// id under "userId".
						UserBean user = new UserBean();
						user.uId = shop.id;
						user.nickName = shop.name;
						user.avatar = shop.image;
						user.saveUser(user);
						ChatManager.getInstance().clear();
						IntentHelper.startActivityWithExtras((FragmentActivity) context, ChatActivity.class, shopBundle);
					}
				} else {
					IntentHelper.startActivity((FragmentActivity) context, LoginActivity.class);
				}
			}
		});
		dialog = new Dialog(context, R.style.MapDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

		// The dialog is shown first. Its height is adjusted afterwards by the posted runnable.
		show();

		// 测量控件高度
		final int rankHeight = measureLayoutHeight(mRankLl);
		final int listHeight = measureListHeight(mPopupLv);
		// measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural size with no
		// parent limit.
		mPopupRl.measure(0, 0);

		// The sizing is posted to the view's message queue, so it runs after initView returns. The
		// cap is screenHeight / 3 * 2 in integer math. Example: a 1920 px screen gives 640 * 2 =
		// 1280, so a 900 px total is used as is while 1500 px is cut to 1280.
		mPopupRl.post(new Runnable() {
			@Override
			public void run() {
				int layoutHeight = mPopupRl.getMeasuredHeight() + rankHeight + listHeight;
				if (layoutHeight < ScreenUtil.getScreenHeight(context) / 3 * 2) {
					ViewGroup.LayoutParams lp = mPopupLl.getLayoutParams();
					lp.height = layoutHeight;
					mPopupLl.setLayoutParams(lp);
				} else {
					ViewGroup.LayoutParams lp = mPopupLl.getLayoutParams();
					lp.height = ScreenUtil.getScreenHeight(context) / 3 * 2;
					mPopupLl.setLayoutParams(lp);
				}
			}
		});
	}

	/**
	 * 展示弹窗
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * 测量线性布局的高度
	 */
	private int measureLayoutHeight(LinearLayout layout) {
		layout.measure(0, 0);
		int measuredHeight = layout.getMeasuredHeight();
		return measuredHeight;
	}

	/**
	 * 测量列表的高度
	 */
	private int measureListHeight(ListView listView) {
		// A list without an adapter measures 0.
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null)
			return 0;
		int totalHeight = 0;
		// Each row is inflated fresh, with no convertView, and measured unconstrained. Dividers
		// count only between rows. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 * 2
		// = 304, and an empty adapter gives 0.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View listItem = mAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		totalHeight += listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1);
		return totalHeight;
	}
}
