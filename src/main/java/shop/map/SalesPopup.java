/*
 * Shows a full-width dialog anchored to the bottom of the screen for one map result. The
 * constructor inflates the layout, builds the dialog, looks up its views and fills them from the
 * ResultByScaleListBean. Taps on the shop and chat areas pass that same bean to the matching
 * listener. The dialog appears only when show is called. Listeners may be set at any time before a
 * tap, because the click handlers read the fields when they fire.
 */
package shop.map;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.main.bean.ResultByScaleListBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

/**
 * 地图上点击商家弹窗
 * 
 */
public class SalesPopup implements View.OnClickListener {
	private ResultByScaleListBean bean;
	private Context context;
	private Dialog dialog;
	private LinearLayout shopLayout;
	private LinearLayout chatLayout;

	private HeaderView headerView;
	private NetWorkImageView markImage;
	private TextView nameText;
	private NetWorkImageView signImage;
	private TextView shopText;
	private TextView addressText;
	private TextView distanceText;
	private TextView visitText;

	/**
	 * 点击店铺
	 */
	public interface ShopClickListener {
		void onShopClick(ResultByScaleListBean bean);
	}

	private ShopClickListener shopListener;

	/**
	 * 点击聊天
	 */
	public interface ChatClickListener {
		void onChatClick(ResultByScaleListBean bean);
	}

	private ChatClickListener chatListener;

	/**
	 * With a null bean the views keep their layout defaults and no click handlers are attached.
	 */
	public SalesPopup(Context context, ResultByScaleListBean bean) {
		this.context = context;
		this.bean = bean;
		initViews();
	}

	public void setShopListener(ShopClickListener shopListener) {
		this.shopListener = shopListener;
	}

	public void setChatListener(ChatClickListener chatListener) {
		this.chatListener = chatListener;
	}

	/**
	 * bindData uses every view field assigned below, so it must run after these lookups.
	 */
	private void initViews() {
		View view = View.inflate(context, R.layout.fragment_popup_sales_new, null);

		dialog = new Dialog(context, R.style.MapDialog);
		// Width matches the parent and height wraps the content. With the bottom, fill-horizontal
		// gravity set below, the sheet spans the screen width and is only as tall as its content.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, layoutParams);
		// Touching outside the dialog or pressing back dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

		shopLayout = (LinearLayout) view.findViewById(R.id.ly_popup_shop);
		chatLayout = (LinearLayout) view.findViewById(R.id.ly_popup_chat);
		nameText = (TextView) view.findViewById(R.id.tv_popup_name);
		headerView = (HeaderView) view.findViewById(R.id.header_view);
		shopText = (TextView) view.findViewById(R.id.tv_popup_shop);
		addressText = (TextView) view.findViewById(R.id.tv_popup_address);
		distanceText = (TextView) view.findViewById(R.id.tv_popup_distance);
		signImage = (NetWorkImageView) view.findViewById(R.id.img_sign);
		visitText = (TextView) view.findViewById(R.id.tv_number);
		markImage = (NetWorkImageView) view.findViewById(R.id.img_mark);
		
		initExtras();
		bindData();
	}

	private void bindData() {
		if (bean != null) {
			nameText.setText(bean.name);

			headerView.setIsClick(false);
			headerView.loadImage(bean.image, R.drawable.default_header_icon);
			// An empty visit count is shown as "0" rather than left blank. The distance below gets
			// the same treatment.
			if (StringChecks.isEmpty(bean.visitNum))
				visitText.setText("0");
			else
				visitText.setText(bean.visitNum);
			// mark picks the badge: "0" hides it, and "1" to "4" each show one of four bundled
			// drawables. Any other value, including null, leaves the badge's visibility as the
			// layout set it.
			if ("0".equals(bean.mark)) {
				markImage.setVisibility(View.GONE);
			} else if ("1".equals(bean.mark)) {
				markImage.setVisibility(View.VISIBLE);
				markImage.loadImage("", R.drawable.my_advisor);
			} else if ("2".equals(bean.mark)) {
				markImage.setVisibility(View.VISIBLE);
				markImage.loadImage("", R.drawable.img_home_pin);
			} else if ("3".equals(bean.mark)) {
				markImage.setVisibility(View.VISIBLE);
				markImage.loadImage("", R.drawable.img_home_praise);
			} else if ("4".equals(bean.mark)) {
				markImage.setVisibility(View.VISIBLE);
				markImage.loadImage("", R.drawable.img_home_recommend);
			}
			signImage.loadImage(bean.cartImage, R.drawable.default_empty_branch);

			if (StringChecks.isEmpty(bean.jl))
				distanceText.setText("0");
			else
				distanceText.setText(bean.jl);
			shopText.setText(bean.shopName);
			addressText.setText(bean.address);

			// shopListener is read when the tap happens, so a listener set after construction
			// still receives the bean. With none set, the tap does nothing.
			shopLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shopListener != null) {
						shopListener.onShopClick(bean);
					}
				}
			});

			// Same pattern for chat: the current chatListener, if any, gets the bean.
			chatLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chatListener != null) {
						chatListener.onChatClick(bean);
					}
				}
			});
		}
	}

	private void initExtras() {
	}

	/**
	 * Construction alone does not display the dialog; the owner must call this.
	 */
	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {

	}
}
