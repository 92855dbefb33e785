/*
 * A panel that lets the user pick one shop for a test drive and submit that choice to the server.
 * The host must call setTestDriveDetailsBean before getShopList or the submit click, since both
 * read cardriveId from that bean, and setBtnView wires an outside button to onClick. getShopList
 * fills shopListBeans from the server and stretches the list to show every row. The adapter's
 * choice callback toggles row flags and tracks selectedShopId, which submitChoiceOrder sends, and
 * a success raises a broadcast. The push-number panel shows when the returned list is empty or
 * when ustate is "-2" or "-1".
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import order.ShopListParser;

import click.ClickFilter;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.adapter.ShopListAdapter;
import com.zendemex.client.order.bean.ShopListBean;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.order.response.ShopListResponse;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.StringChecks;

import api.parse.SubBaseResponseParser;

import java.util.HashMap;
import java.util.List;

/**
 * give the client the layer when choice traders submit the order
 * 
 */
public class TestDriveWaitingView extends RelativeLayout implements OnClickListener{

	private Context context;
	protected ClickFilter clickGuard;
	private RelativeLayout listViewLayout;
	private RelativeLayout pushNumLayout;
	private TextView pushNumText;
	private ListView listView;
	private ShopListAdapter shopListAdapter;
	private List<ShopListBean> shopListBeans;
	
	/**
	 * Supplies cardriveId to both requests, and ustate and pushNum to the push-number panel; stays
	 * null until setTestDriveDetailsBean runs.
	 */
	private TestDriveDetailsBean testDriveDetails; 
	/**
	 * Id of the shop currently chosen, or null when no row is chosen; submitChoiceOrder refuses to
	 * send while it is empty.
	 */
	private String selectedShopId;
	
	/**
	 * Storing the bean also refreshes the push-number panel at once, which works because the
	 * constructor has already found the views.
	 */
	public void setTestDriveDetailsBean(TestDriveDetailsBean testDriveDetails) {
		this.testDriveDetails = testDriveDetails;
		updatePushNum();
	}
	
	public TestDriveWaitingView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		clickGuard = new ClickFilter();
		// Inflating with this view as root attaches the layout here, so the children are looked up
		// through the returned view.
		View view = LayoutInflater.from(context).inflate(R.layout.test_drive_waiting, this);
		listViewLayout = (RelativeLayout) view.findViewById(R.id.rl_listview);
		listView = (ListView) view.findViewById(R.id.listview);
		pushNumLayout = (RelativeLayout) view.findViewById(R.id.rl_push_num);
		pushNumText = (TextView) view.findViewById(R.id.tv_push_num);
		shopListAdapter = new ShopListAdapter(context);
		shopListAdapter.setListener(new ShopListAdapter.OnShopChoiceListener() {
			
			@Override
			public void onShopChoice(int position) {
				// Every row except the tapped one is cleared, and the tapped row's flag flips;
				// flags [true,false,false] tapped at 1 become [false,true,false], and tapping 1
				// again gives all false. Removing and re-adding at the same index keeps order and
				// size. The list must already be loaded by getShopList.
				for(int i=0;i<shopListBeans.size();i++){
					if(i == position){
						if(shopListBeans.get(i).flag){
							ShopListBean listBean = shopListBeans.get(i);
							listBean.flag = false;
							shopListBeans.remove(i);
							shopListBeans.add(i, listBean);
						}else{
							ShopListBean listBean = shopListBeans.get(i);
							listBean.flag = true;
							shopListBeans.remove(i);
							shopListBeans.add(i, listBean);
						}
					}else{
						ShopListBean listBean = shopListBeans.get(i);
						listBean.flag = false;
						shopListBeans.remove(i);
						shopListBeans.add(i, listBean);
					}
				}
				shopListAdapter.setShops(shopListBeans);
				shopListAdapter.notifyDataSetChanged();
				// The id follows the flag: tapping the chosen shop clears it, and tapping any
				// other shop replaces it.
				if(StringChecks.isEmpty(selectedShopId)){
					selectedShopId = shopListBeans.get(position).shopId;
				}else if(selectedShopId.equals(shopListBeans.get(position).shopId)){
					selectedShopId = null;
				}else{
					selectedShopId = shopListBeans.get(position).shopId;
				}
			}
		});
	}
	
	/**
	 * get shop list
	 */
	public void getShopList(){
		if(!NetUtil.isNetworkAvailable(context)){
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		}else{
			// Reads testDriveDetails, so the bean must be set before this request is built.
			HashMap<String, Object> params = new HashMap<String, Object>();
			//test drive id
			params.put("cardriveId", this.testDriveDetails.cardriveId);
			//buiding request
			RequestData request = RequestFactory.getInstance().buildRequest(params, new ShopListParser(), 
					ServerInterfaceDefinition.OPT_GET_SHOP_LIST);
			
			SoftApplication.getInstance().executeRequest(request, new RequestTask.ResultCallback<ShopListResponse>() {
				
				@Override
				public void onResult(ShopListResponse resp, String errMsg){
					if (resp != null) {
						if(resp.code == 0){
							// Replaces the list shared with the choice callback, so later taps act
							// on the new rows.
							shopListBeans = resp.shopListBeans;
							shopListAdapter.setShops(shopListBeans);
							listView.setAdapter(shopListAdapter);
							// Height is computed after setAdapter, because the sizing method reads
							// rows through getAdapter.
							setListViewHeightBasedOnChildren(listView);
							shopListAdapter.notifyDataSetChanged();
							// An empty result hides the list and shows the push-number panel in
							// its place.
							if(resp.shopListBeans.size() == 0){
								listViewLayout.setVisibility(View.GONE);
								pushNumLayout.setVisibility(View.VISIBLE);
							}else{
								listViewLayout.setVisibility(View.VISIBLE);
								pushNumLayout.setVisibility(View.GONE);
							}
						}else{
							// A non-zero code is only logged; the list and panels keep their
							// previous state.
							FileLogger.log("TestDriveWaitingView", 4, context.getResources().getString(R.string.network_request_code)+resp.code);
							FileLogger.log("TestDriveWaitingView", 4, context.getResources().getString(R.string.network_request_error)+resp.msg);
						}
					}else {
						FileLogger.log("TestDriveWaitingView", 4, context.getResources().getString(R.string.network_request_error));
					}
				}
			});
		}
	}
	
	/**
	 * size the list view so that all its items are shown
	 */
    public void setListViewHeightBasedOnChildren(ListView listView){
        
        ListAdapter listAdapter=listView.getAdapter();  
        // With no adapter there is nothing to measure, so the height is left as it was.
        if(listAdapter==null){
            return;
        }
        
        int totalHeight=0;  
        for(int i=0,len=listAdapter.getCount();i<len;i++){
            
            // Each row is built fresh and measured with unspecified size, giving its natural
            // height.
            View listItem=listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  
            totalHeight+=listItem.getMeasuredHeight();   
        }  
         
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight=listView.getDividerHeight();
        // Three rows of 100px with a 2px divider give 300 + 2*2 = 304; with no rows, Math.max
        // keeps the divider term at zero.
        params.height = totalHeight+Math.max(0, listAdapter.getCount()-1)*dividerHeight;
        listView.setLayoutParams(params);
        
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
    }
	
	/**
	 * submit choice order
	 */
	private void submitChoiceOrder(){
		if(!NetUtil.isNetworkAvailable(context)){
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		}else{
			// Runs only after the network check, so when offline the network toast shows instead
			// of this one.
			if(StringChecks.isEmpty(selectedShopId)){
				Toast.makeText(context, R.string.order_details_choice_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			//paramas
			HashMap<String, Object> params = new HashMap<String, Object>();
			//selected shop id
			params.put("sId", selectedShopId);
			//test drive id
			params.put("cardriveId", this.testDriveDetails.cardriveId);
			
			//buiding request
			RequestData request = RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), 
					ServerInterfaceDefinition.OPT_GET_CHOICE_ORDER_SHOP);
			
			SoftApplication.getInstance().executeRequest(request, new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse resp, String errMsg){
					if (resp != null) {
						// The server message is shown whatever the code is.
						Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
						if(resp.code == 0){
							//update test drive status
							Intent intent = new Intent();
							// On success this action is broadcast so that receivers can update the
							// test drive status.
							intent.setAction("com.zendemex.client.order.userconfirmchoice.testdrive");
							context.sendBroadcast(intent);
						}else{
							FileLogger.log("TestDriveWaitingView", 4, context.getResources().getString(R.string.network_request_code)+resp.code);
							FileLogger.log("TestDriveWaitingView", 4, context.getResources().getString(R.string.network_request_msg)+resp.msg);
						}
					}else {
						FileLogger.log("TestDriveWaitingView", 4, context.getResources().getString(R.string.network_request_error));
					}
				}
			});
		}
	}
	
	/**
	 * update test drive push num
	 */
	private void updatePushNum(){
		// States "-2" and "-1" both show the panel with pushNum; any other state hides it.
		if("-2".equals(testDriveDetails.ustate)){
			pushNumLayout.setVisibility(View.VISIBLE);
			pushNumText.setText(testDriveDetails.pushNum);
		}else if("-1".equals(testDriveDetails.ustate)){
			pushNumLayout.setVisibility(View.VISIBLE);
			pushNumText.setText(testDriveDetails.pushNum);
		}else{
			pushNumLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// The click goes through clickGuard before the order is submitted.
			clickGuard.filter(v); 
			submitChoiceOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * set btn view
	 */
	public void setBtnView(Button bnt){
		// Clicks on the given button route to onClick, which only acts when the button's id is
		// R.id.button.
		bnt.setOnClickListener(this);
	}
	
}
