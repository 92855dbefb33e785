/*
 * RecyclerView adapter that shows shops in cells half the screen wide. Each cell shows a sales
 * count, car image, name, type and price taken from FourSShopListBean fields. onCreateViewHolder
 * inflates a cell and caches its child views in ViewHolder, and onBindViewHolder sizes and fills
 * them and sends cell taps to the ShopClickListener. setShops only stores the list, so the display
 * does not change until the adapter is notified.
 */
package com.zendemex.client.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.shop.bean.FourSShopListBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class FourSShopAdapter extends RecyclerView.Adapter<FourSShopAdapter.ViewHolder> {

	private List<FourSShopListBean> shops;
	private Context context;
	private ShopClickListener listener;
	
    public FourSShopAdapter(Context context){
    	this.context = context;    	    	
    }    
    
    public void setShops(List<FourSShopListBean> shops) {
		this.shops = shops;
	}
    
    // 设置点击监听
    public void setOnShopClickListener(ShopClickListener listener) {
    	this.listener = listener;
    }
    
    // 点击监听接口
    public interface ShopClickListener {
    	public void onShopClick(FourSShopListBean shopBean);
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the item layout params from the
		// RecyclerView without adding it; RecyclerView adds the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_fours_shop, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return null != shops ? shops.size() : 0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {	
		if(null != shops) {
			final FourSShopListBean shop = shops.get(position);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llView.getLayoutParams();
			// The cast requires ll_view to sit inside a LinearLayout in item_fours_shop. The width
			// is recomputed on every bind; for example, a 1080 px screen gives 540 px.
			layoutParams.width = ScreenUtil.getScreenWidth(context)/2;
			holder.llView.setLayoutParams(layoutParams);
			
			// The listener is reattached on each bind so the captured shop matches the recycled
			// holder's current position.
			holder.llView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != listener) {
						listener.onShopClick(shop);
					}
				}
			});
			holder.tvNum.setText(shop.saleNum);
			holder.carImage.setImageUrl(shop.image, R.drawable.default_empty);
			holder.tvSelling.setText(shop.bareCar);
			holder.tvCarName.setText(shop.name);
			holder.tvCarType.setText(shop.title);
			holder.tvPrice.setText(shop.price);
			ViewGroup.LayoutParams layoutParams2 = holder.carImage.getLayoutParams();
			// The image width is half of the screen minus 21 dp. If the screen is 1080 px and 21
			// dp converts to 63 px, the width is (1080-63)/2 = 508 and the height is 508*9/16 =
			// 285 with integer division, giving a 16:9 box.
			layoutParams2.width = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(context,21.0F))/2;
			layoutParams2.height = layoutParams2.width*9/16;
		}		
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout llView;
		public LinearLayout llMonthlySales;
		public TextView tvNum;
		public NetWorkImageView carImage;
		public TextView tvSelling;
		public TextView tvCarName;
		public TextView tvCarType;
		public TextView tvPrice;
		public TextView tvRorderCar;
		
		public ViewHolder(View itemView) {
			super(itemView);

			llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
			llMonthlySales = (LinearLayout) itemView
					.findViewById(R.id.ll_shop_monthly_sales);
			tvNum = (TextView) itemView.findViewById(R.id.tv_num);
			carImage = (NetWorkImageView) itemView
					.findViewById(R.id.nwiv_car);
			tvSelling = (TextView) itemView.findViewById(R.id.tv_selling);
			tvCarName = (TextView) itemView.findViewById(R.id.tv_car_name);
			tvCarType = (TextView) itemView.findViewById(R.id.tv_car_type);
			tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			tvRorderCar = (TextView) itemView.findViewById(R.id.tv_rorder_car);
		}

	}

}
