/*
 * Runs a search from a shared filter condition and the device's location, and gives the result to
 * an expandable list. initData builds the adapter and reads the filter held by
 * FilterConditionHolder. initViews injects the list view and attaches group-expand, child-click
 * and group-click listeners, each given this fragment. When lazyLoad runs, loadSearchResults sends
 * the search request and SearchResultCallback handles the reply. loadShopDetail fetches one
 * merchant by id, with the result going to ShopDetailCallback.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.NetworkRequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.adapter.HomeExpFragmentAdapter;
import com.zendemex.client.main.bean.FilterConditionBean;
import com.zendemex.client.main.bean.MainHomeSearchBean;
import com.zendemex.client.util.NetUtil;

import java.util.HashMap;
import java.util.List;

import filter.FilterConditionHolder;
import location.LocationManager;
import parser.SearchResultParser;
import parser.ShopDetailParser;

public class MainHomeSearchResultFragment extends BaseFragment {

    @ViewInject(R.id.expandableList)
    ExpandableListView expandableList;

    /**
     * Copied from FilterConditionHolder in initData; loadSearchResults reads its fields with no
     * null check, so it must be set before a search is sent.
     */
    private FilterConditionBean filterCondition;

    List<MainHomeSearchBean> searchResults;

    HomeExpFragmentAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root means layout parameters on the XML root are not resolved against the
        // container.
        return inflater.inflate(R.layout.main_home_search_result_layout, null);
    }

    @Override
    protected void initData() {
        adapter = new HomeExpFragmentAdapter(context);
        filterCondition = FilterConditionHolder.getInstance().getFilterCondition();

    }

    @Override
    protected void initViews(View view) {
        // Fills expandableList from its @ViewInject id; the listener calls below need it, so this
        // must come first.
        ViewUtils.inject(this, view);

        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));

        expandableList.setOnChildClickListener(new ChildClickListener(this));

        expandableList.setOnGroupClickListener(new GroupClickListener(this));

    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onViewCreated(View view) {
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadSearchResults();
    }

    /**
     * 获取查询结果
     */
    private void loadSearchResults() {
        // With no network the user gets a toast and no request is sent; nothing here retries
        // later.
        if (!NetUtil.isNetworkAvailable(context)) {
            showToast(R.string.network_unavailable_toast);
            return;
        }

        System.out.println("===========getDate()=======");
        // 获取经纬度

        String lon = LocationManager.getInstance(application).getLongitude();
        String lat = LocationManager.getInstance(application).getLatitude();

        HashMap<String, String> map = new HashMap<>();
        // Logged-out users still send the uId key, with an empty value.
        if (application.isLogin()) {
            map.put("uId", application.getUser().uId);
        } else {
            map.put("uId", "");
        }
        map.put("type", filterCondition.type);
        map.put("location", filterCondition.location);
        map.put("searchWord", filterCondition.searchWord);
        map.put("county", filterCondition.county);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("searchType", filterCondition.searchType);
        map.put("cartTypeId", filterCondition.cartTypeId);
        map.put("cartId", filterCondition.cartId);
        map.put("city", filterCondition.city);
        map.put("cityNo", filterCondition.cityNo);

        // The reply is parsed by SearchResultParser and passed to SearchResultCallback, which
        // holds this fragment.
        sendRequest(NetworkRequestManager.getInstance().createRequest(map, new SearchResultParser(), ServerInterfaceDefinition.OPT_GET_BUY_CAR_MAP_SEARCH), new SearchResultCallback(this));
    }

    /**
     * arraySize is not part of the request; it is only handed through to ShopDetailCallback.
     */
    private void loadShopDetail(MainHomeSearchBean shop, int arraySize) {
        if (!NetUtil.isNetworkAvailable(context)) {
            showToast(R.string.network_unavailable_toast);
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        // The merchant id is the only parameter sent for the detail lookup.
        map.put("merchantId", shop.merchantId);

        sendRequest(NetworkRequestManager.getInstance().createRequest(map, new ShopDetailParser(), ServerInterfaceDefinition.OPT_GET_4S_SHOP), new ShopDetailCallback(this, arraySize));
    }

}
