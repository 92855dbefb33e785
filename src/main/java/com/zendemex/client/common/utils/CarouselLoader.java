/*
 * Fetches carousel entries for one type and city and hands the list to a listener. The type is
 * fixed at construction. The city number and listener are set afterwards and only read when
 * loadCarousel runs, so they must be set before calling it. The request goes through
 * SoftApplication, and its result arrives later in a callback.
 */
package com.zendemex.client.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.response.CarouselResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;
import java.util.List;

import common.parser.CarouselResponseParser;

/**
 * 轮播图片加载辅助类
 */
public class CarouselLoader {
	
	// 上下文
	private Context context;
	// 类型
	private String type;
	// 城市NO
	private String cityNo;
	
	private OnCarouselLoadedListener listener;
	
	public CarouselLoader(Context context, String type) {
		this.context = context;
		this.type = type;
	}
	
	/**
	 * 数据加载监听
	 */
	public interface OnCarouselLoadedListener {
		public void onCarouselLoaded(List<CarouselBean> carouselBeans);
	}

	public void setCityNo(String cityNo) {
		this.cityNo = cityNo;
	}

	public void setListener(OnCarouselLoadedListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取轮播图
	 */
	public void loadCarousel() {
		// 检查网络状态
		if (!NetUtil.isNetworkAvailable(context)) {
			// With no network only a toast is shown, and the listener is not called.
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", type);
			// If setCityNo was never called, null goes into the map as the city value.
			map.put("cityNo", cityNo);
			// 应用类型
			map.put("appType", "0");
			RequestData requestData = RequestFactory.getInstance().buildRequest(map,
					new CarouselResponseParser(), ServerInterfaceDefinition.OPT_GET_ALL_CAROUSEL);
			SoftApplication.instance.executeRequest(requestData, new RequestTask.ResultCallback<CarouselResponse>() {				
				@Override
				public void onResult(CarouselResponse result, String message) {
					// Only a successful response (code 0) with a non-empty list reaches the
					// listener. Failures, a null listener and empty lists all end silently, so the
					// caller gets no callback in those cases.
					if (result != null && result.code == 0 && listener != null) {
						if(!StringChecks.isListEmpty(result.carouselBeans)){
							listener.onCarouselLoaded(result.carouselBeans);
						}
					}
				}
			});
		}
	}
}
