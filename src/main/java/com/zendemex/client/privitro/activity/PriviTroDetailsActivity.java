/*
 * Shows the details of one discounted car offer and lets a logged-in user order it. The init hooks
 * build the adapters, lists and title bar. A details request then fills the text views, two
 * expandable lists and an image carousel with dot indicators. A background scheduler advances the
 * carousel every five seconds by bumping autoScrollIndex and posting to AutoScrollHandler, which
 * turns the page. Touches set paused and lastTouchTime, which both sides check to hold off
 * advancing. Buying needs carDetails from the details request, and a successful order reply opens
 * the order screen with the returned order id.
 */
package com.zendemex.client.privitro.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callback.ActionCallback;

import privitro.PayCashierParser;
import privitro.PriviTroDetailsParser;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.activity.BannerActivity;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.privitro.adapter.SpecialExpandableListAdapter;
import com.zendemex.client.privitro.bean.PriviTroDetailsBean;
import com.zendemex.client.privitro.response.PayCashierResponse;
import com.zendemex.client.privitro.response.PriviTroDetailsResponse;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.CustomExpandableListView;
import com.zendemex.client.widget.SubViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 特价车详情
 *
 */
public class PriviTroDetailsActivity extends BaseActivity {

    @ViewInject(R.id.titleview) private TitleView titleView;
    @ViewInject(R.id.scrollview) private ScrollView scrollView;
    @ViewInject(R.id.loading) private LinearLayout loadingLayout;
    /**
     * Its height is set in initViews to a 16:9 ratio of the screen width.
     */
    @ViewInject(R.id.rl_image_header) private RelativeLayout imageHeader;            //顶部大图片
    @ViewInject(R.id.subViewPager) private SubViewPager subViewPager;                //高级轮播控件
    @ViewInject(R.id.ll_dots) private LinearLayout dotsLayout;                          //点面板
    @ViewInject(R.id.car_name) private TextView carName;                             //车名
    /**
     * Holds the remaining count; a value of "0" disables the buy button.
     */
    @ViewInject(R.id.tv_num) private TextView carNum;
    @ViewInject(R.id.tv_car_type) private TextView carType;                          // 车型
    @ViewInject(R.id.tv_mm_price) private TextView mmPrice;                          //裸车价
    /**
     * Drawn with strike-through, together with zdPrice, to mark the comparison price as crossed
     * out.
     */
    @ViewInject(R.id.tv_zd_price_content) private TextView zdPriceContent;          //对比价标题
    @ViewInject(R.id.tv_zd_price) private TextView zdPrice;                          //对比价
    @ViewInject(R.id.tv_lookNum) private TextView lookNum;                           //看车人数
    @ViewInject(R.id.tv_payment) private TextView paymentText;                       //车款类型
    @ViewInject(R.id.tv_buy_car_city) private TextView buyCarCity;                   //购车城市
    @ViewInject(R.id.tv_finish_time) private TextView finishTime;                    //结束时间
    @ViewInject(R.id.tv_4s_name) private TextView shopName;                          //4s店名称
    @ViewInject(R.id.tv_get_car_address) private TextView pickupAddress;            //提车地址
    @ViewInject(R.id.elv_configuration_parameter) private CustomExpandableListView configurationList;     //配置参数
    @ViewInject(R.id.elv_buy_car_instruction) private CustomExpandableListView instructionList;           //购车说明
    @ViewInject(R.id.bt_buy_car) private Button buyButton;                           //立即购买

    /**轮播点布局参数*/
    private LinearLayout.LayoutParams dotLayoutParams;
    /**
     * Last page position reported by the pager, kept unreduced; it is taken modulo the dot count
     * when the old dot is cleared.
     */
    private int selectedDotIndex;
    private ArrayList<View> dotViews;
    private BannerPagerAdapter bannerAdapter;
    /**用于控制自动播放的一些变量*/
    private ScheduledExecutorService scheduler;
    /**
     * Set while a finger is down or when there is at most one image; read by both the scheduler
     * thread and the handler to skip auto-advancing.
     */
    private boolean paused;
    /**
     * Time of the last touch release; auto-advance waits until more than 5000 ms have passed since
     * then.
     */
    private long lastTouchTime;
    /**区分水平竖直滚动的时候用的变量*/
    private float touchStartX;
    private float touchStartY;
    /**
     * Running sums of the per-move distances since ACTION_DOWN, compared to decide whether a drag
     * is horizontal.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * Remembers whether the last move was judged horizontal, so the release can hand scrolling
     * back to the parent.
     */
    private boolean scrollingHorizontally;
    private List<CarouselBean> carouselBeans;
    /**当前轮播的数据，多于一张时才处理触摸*/
    private List<CarouselBean> activeCarouselBeans;

    /**配置参数的adapter*/
    private SpecialExpandableListAdapter configurationAdapter;
    /**购车说明的adapter*/
    private SpecialExpandableListAdapter buyInstructionAdapter;
    /**
     * Group titles and per-group child rows for the configuration list; each successful details
     * reply adds one group holding one child.
     */
    private List<String> configGroupTitles;
    private List<List<String>> configChildren;
    private List<String> instructionGroupTitles;
    private List<List<String>> instructionChildren;

    /**
     * Stays null until a details reply with code 0 arrives; requestBuyOrder does nothing while it
     * is null.
     */
    private PriviTroDetailsBean carDetails;
    private SharePopupWindow sharePopup;

    /**顶部轮播自动切换的位置*/
    private int autoScrollIndex = 0;

    /**自动播放用的Handler*/
    private AutoScrollHandler autoScrollHandler;

    /**
     * Offer id read from the launching intent and sent with the details request.
     */
    private String carSpecialId;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_special_car_details);
    }

    @Override
    public void initData() {
        // Reads the Bundle stored under "bundle" in the intent extras, parses its "extras" string
        // as JSON, and takes the "carspecialId" field from it.
        carSpecialId = JSONObject.parseObject(getIntent().getExtras().getBundle("bundle").getString("extras")).getString("carspecialId");
        configurationAdapter = new SpecialExpandableListAdapter(this);
        buyInstructionAdapter = new SpecialExpandableListAdapter(this);
        configGroupTitles = new ArrayList<String>();
        configChildren = new ArrayList<List<String>>();
        instructionGroupTitles = new ArrayList<String>();
        instructionChildren = new ArrayList<List<String>>();
        dotLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives each dot 10 px of space on its right and below it.
        dotLayoutParams.setMargins(0, 0, 10, 10);
        dotViews = new ArrayList<View>();
        bannerAdapter = new BannerPagerAdapter();
        carouselBeans = new ArrayList<CarouselBean>();
        activeCarouselBeans = new ArrayList<CarouselBean>();
        sharePopup = new SharePopupWindow(this);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.special_car_details_title);
        titleView.setTitleRight(true);
        titleView.setRightIcon(R.drawable.menu);
        titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                sharePopup.setTitle(getString(R.string.share_btn_call));
                sharePopup.setShareContent(new ShareContentFactory().downloadContent("约，最近美女（销售顾问）\n享，底价购车（询底价/约试驾)"));
                sharePopup.show2();
                // 获取底部弹出的拨打电话事件
                sharePopup.setTitleClickListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        String phoneNumber = getString(R.string.telephone_number);
                        CallPhone callPhone = new CallPhone(PriviTroDetailsActivity.this);
                        callPhone.call(phoneNumber);
                        callPhone.call(phoneNumber, null);
                    }
                });
            }
        });

        // Integer division happens before the multiply. For example, a width of 1080 gives 1080 /
        // 16 = 67, then 67 * 9 = 603.
        imageHeader.getLayoutParams().height = ScreenUtil.getScreenWidth(this) / 16 * 9;

        // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and adds the
        // strike-through line.
        zdPriceContent.getPaint().setFlags(zdPriceContent.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        zdPrice.getPaint().setFlags(zdPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The click is routed to onClickEvent, which checks the view id.
        buyButton.setOnClickListener(this);  //立即购买

        subViewPager.setOnSimpleClickListener(new SubViewPager.OnSimpleClickListener() {
            @Override
            public void onSimpleClick(int position) {
                // Opening a banner link requires login; otherwise the login screen is started
                // instead.
                if (!app.isLoggedIn()) {
                    IntentHelper.startActivity(
                            PriviTroDetailsActivity.this,
                            LoginActivity.class);
                } else {
                    List<CarouselBean> carouselBeans = bannerAdapter.getCarouselList();
                    if (carouselBeans != null) {
                        // The pager position may go past the list size, so it wraps. For example,
                        // position 5 with 2 images picks index 1.
                        CarouselBean carouselBean = carouselBeans.get(position
                                % carouselBeans.size());
                        if (carouselBean != null) {
                            // Only a bean with a non-empty url opens BannerActivity with that url;
                            // otherwise the click is just logged.
                            if (!StringChecks.isEmpty(carouselBean.url)) {
                                // 嵌入web页面
                                Bundle extras = new Bundle();
                                extras.putString("url", carouselBean.url);
                                IntentHelper.startActivityWithBundle(
                                        PriviTroDetailsActivity.this,
                                        BannerActivity.class, extras);
                            } else {
                                FileLogger.log("PriviTroDetailsActivity", 4,
                                        "输入的轮播图没有浏览网站！");
                            }
                        }
                    }
                }
            }
        });
        // 左右滑动viewPage监听
        subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The new dot is checked before the old one is unchecked. If both map to the same
                // dot, it ends up unchecked. For example, with 3 dots, positions 1 and 4 both hit
                // dot 1.
                dotViews.get(position % dotViews.size())
                        .setBackgroundResource(R.drawable.radio_checked);
                dotViews.get(selectedDotIndex % dotViews.size())
                        .setBackgroundResource(R.drawable.radio_unchecked);
                selectedDotIndex = position;
                // Syncing autoScrollIndex makes auto-advance continue from the page the user
                // swiped to.
                autoScrollIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        subViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // With zero or one image the touch is consumed and not handled further, so the
                // pager does not react to it.
                if (activeCarouselBeans.size() <= 1) {
                    return true;
                }
                // Feeds every event to the pager's gesture detector first, before the drag logic
                // below runs.
                subViewPager.getGestureDetector().onTouchEvent(event);
                float x = event.getRawX();
                float y = event.getRawY();
                float dx, dy;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pauses auto-advance while the finger is down and resets the direction
                        // sums.
                        paused = true;
                        totalDeltaX = totalDeltaY = 0.0f;
                        touchStartX = x;
                        touchStartY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each distance is measured from the last reference point. The reference
                        // point is reset only on a horizontal move, so in the vertical branch the
                        // offsets keep growing from the old point.
                        dx = Math.abs(x - touchStartX);
                        dy = Math.abs(y - touchStartY);
                        totalDeltaX += dx;
                        totalDeltaY += dy;
                        // Near-equal sums count as horizontal, so a first move with no change in
                        // either axis is treated as horizontal. For example, moving 10 px in x and
                        // 3 px in y gives sums of 10 and 3, which is horizontal.
                        if (totalDeltaX > totalDeltaY
                                || Math.abs(totalDeltaX - totalDeltaY) < 0.00001f) {
                            scrollingHorizontally = true;
                            touchStartX = x;
                            touchStartY = y;
                            // Stops the enclosing scroll view from taking the gesture while the
                            // carousel is swiped sideways.
                            view.getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                        } else {
                            scrollingHorizontally = false;
                            view.getParent()
                                    .requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Recording the release time holds auto-advance off for the next 5
                        // seconds.
                        lastTouchTime = System.currentTimeMillis();
                        paused = false;
                        // 水平滑动时禁止scrollView滑动，现在解禁
                        if (scrollingHorizontally)
                            view.getParent()
                                    .requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the pager still handle the event itself after this
                // listener.
                return false;
            }
        });
        // Creates the scheduler only if none exists, so a repeated initViews call does not start a
        // second timer.
        if (scheduler == null) {
            startAutoScroll();
        }
    }

    @Override
    public void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Created here, and both the scheduler and this handler must exist before a tick can post
        // a message.
        autoScrollHandler = new AutoScrollHandler(this);
        requestCarDetails();
    }

    @Override
    public void onClickEvent(View view) {
        Bundle extras = new Bundle();
        switch (view.getId()) {
            case R.id.bt_buy_car:    //立即购买
                clickUtil.filter(view);
                // Ordering needs a logged-in user; without one the login screen opens and no
                // request is sent.
                if (app.isLoggedIn()) {
                    requestBuyOrder();
                }else{
                    IntentHelper.startActivity(PriviTroDetailsActivity.this, LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            // Stops future auto-advance ticks from being scheduled once the activity is destroyed.
            scheduler.shutdown();
        }
    }

    /**请求特价车的详情*/
    private void requestCarDetails() {
        // Without a network connection only a toast is shown and no request is made.
        if (!NetUtil.isNetworkAvailable(PriviTroDetailsActivity.this)) {
            showToast(R.string.network_is_not_available);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (app.isLoggedIn()) {
                params.put("uId", app.getUserInfo().uId);
            }else{
                // Anonymous users send an empty uId rather than leaving the key out.
                params.put("uId", "");
            }
            params.put("carspecialId", carSpecialId);
            sendRequest(RequestFactory.getInstance().buildRequest(params,
                    new PriviTroDetailsParser(), ServerInterfaceDefinition.OPT_GET_SPECIAL_CAR_DETAILS),
                    new RequestTask.ResultCallback<PriviTroDetailsResponse>() {
                @Override
                public void onResult(PriviTroDetailsResponse response, String errorMsg) {
                    // Hidden first so the loading view goes away on success, on a server error and
                    // on a null reply alike.
                    loadingLayout.setVisibility(View.GONE);
                    if (response != null) {
                        if (response.code == 0) {
                            carDetails = response.priviTroDetailsBean;
                            // A remaining count of "0" greys out the buy button, changes its label
                            // and disables it.
                            if ("0".equals(carDetails.num)) {
                                buyButton.setBackgroundResource(R.color.mm_noclick);
                                buyButton.setText(R.string.special_car_details_onclick);
                                buyButton.setEnabled(false);
                            }
                            carName.setText(carDetails.name);
                            carNum.setText(carDetails.num);
                            carType.setText(carDetails.title);
                            mmPrice.setText(carDetails.bareCar);
                            // The comparison price is shown with the price-parity unit appended.
                            zdPrice.setText(carDetails.price + getString(R.string.price_parity_unit));
                            paymentText.setText(carDetails.payment);
                            lookNum.setText(carDetails.lookNum);
                            buyCarCity.setText(carDetails.city);
                            finishTime.setText(DateUtil.formatDateOnly(carDetails.endTime));
                            shopName.setText(carDetails.getCarName);
                            pickupAddress.setText(carDetails.getCarAddress);
                            // 第一个可展开列表数据
                            configGroupTitles.add("参数配置");
                            List<String> configChildList = new ArrayList<String>();
                            configChildList.add(carDetails.configure);
                            configChildren.add(configChildList);
                            // Each list gets one group titled in code, whose single child is the
                            // text from the reply.
                            configurationAdapter.setGroupList(configGroupTitles);
                            configurationAdapter.setChildList(configChildren);
                            configurationList.setAdapter(configurationAdapter);
                            configurationAdapter.notifyDataSetChanged();

                            // 第二个可展开列表数据
                            instructionGroupTitles.add("购车说明");
                            List<String> instructionChildList = new ArrayList<String>();
                            instructionChildList.add(carDetails.instruction);
                            instructionChildren.add(instructionChildList);
                            buyInstructionAdapter.setGroupList(instructionGroupTitles);
                            buyInstructionAdapter.setChildList(instructionChildren);
                            instructionList.setAdapter(buyInstructionAdapter);
                            buyInstructionAdapter.notifyDataSetChanged();

                            // 展开购车说明列表
                            for (int i = 0; i < buyInstructionAdapter.getGroupCount(); i++) {
                                instructionList.expandGroup(i);
                            }
                            // Builds the carousel data from the reply's image list, copying only
                            // the image field into each new bean.
                            for (int i = 0; i < carDetails.list.size(); i++) {
                                CarouselBean carouselBean = new CarouselBean();
                                carouselBean.image = carDetails.list.get(i).image;
                                carouselBeans.add(carouselBean);
                            }
                            // Both fields now refer to the same list, so the touch listener sees
                            // the loaded image count.
                            activeCarouselBeans = carouselBeans;
                            for (int i = 0; i < carouselBeans.size(); i++) {
                                ImageView dot = new ImageView(app);
                                // The first dot starts checked, matching the pager's initial page
                                // 0.
                                if (i == 0) {
                                    dot.setBackgroundResource(R.drawable.radio_checked);

                                } else {
                                    dot.setBackgroundResource(R.drawable.radio_unchecked);

                                }
                                dot.setLayoutParams(dotLayoutParams);
                                dotViews.add(dot);
                                dotsLayout.addView(dot);
                            }
                            // 有图才设置给adapter
                            if (!StringChecks.isListEmpty(carouselBeans)) {
                                bannerAdapter.setCarouselList(carouselBeans);
                                subViewPager.setAdapter(bannerAdapter);
                                bannerAdapter.notifyDataSetChanged();
                            }
                            scrollView.smoothScrollBy(0, 0);
                            // With one image or none, auto-advance stays paused for good.
                            if (carouselBeans.size() <= 1) {
                                paused = true;
                            }
                        } else {
                            // Non-zero codes are only logged, and the page keeps its empty views.
                            FileLogger.log("PriviTroDetailsActivity", 4,
                                    getResources().getString(R.string.network_request_code)
                                            + response.code);
                            FileLogger.log("PriviTroDetailsActivity", 4,
                                    getResources().getString(R.string.network_request_msg)
                                            + response.msg);
                        }
                    } else {
                        // 请求出不来就不显示
                        FileLogger.log("PriviTroDetailsActivity", 4,
                                getResources().getString(R.string.network_request_error));
                    }
                }
            });
        }
    }


    /**
     * 顶部SubViewPager自动播放所需的Handler
     */
    private static class AutoScrollHandler extends Handler {

        /**
         * 持有弱引用SpecialCarDetailsActivity,GC回收时会被回收掉.
         */
        WeakReference<PriviTroDetailsActivity> mActivity;

        /**
         * Holds the activity only through a WeakReference, so pending messages do not keep a
         * finished activity in memory.
         */
        public AutoScrollHandler(PriviTroDetailsActivity activity) {
            mActivity = new WeakReference<PriviTroDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the activity has been collected, and then the message is ignored.
            PriviTroDetailsActivity activity = mActivity.get();
            // 当activity不为空，并且时间大于5s才进行播放
            if (activity != null && !activity.paused
                    && System.currentTimeMillis() - activity.lastTouchTime > 5000) {
                // Re-checks the pause and 5000 ms rule on the handler's thread, then moves the
                // pager to the index the scheduler already advanced.
                activity.subViewPager.setCurrentItem(activity.autoScrollIndex);
            }
        }

    }

    /**
     * 开启Banner自动播放
     */
    private void startAutoScroll() {
        // Uses a single background thread, so ticks never overlap one another.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每5秒执行一次
        scheduler.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread, so it only advances the index and posts a message; the
                // handler performs the page change.
                if (!paused
                        && System.currentTimeMillis() - lastTouchTime > 5000) {
                    autoScrollIndex++;
                    autoScrollHandler.sendEmptyMessage(0);
                }
            }
        }, 5, 5, TimeUnit.SECONDS);

    }

    /**请求购买*/
    private void requestBuyOrder() {
        if (!NetUtil.isNetworkAvailable(PriviTroDetailsActivity.this)) {
            showToast(R.string.network_is_not_available);
        } else if (carDetails != null) {
            String uId = app.getUserInfo().uId;
            HashMap<String, Object> params = new HashMap<>();
            params.put("uId", uId);
            params.put("carspecialId", carDetails.carspecialId);
            sendRequest(RequestFactory.getInstance().buildRequest(params,
                    new PayCashierParser(), ServerInterfaceDefinition.OPT_GET_SPECIAL_ORDER),
                    new RequestTask.ResultCallback<PayCashierResponse>() {
                @Override
                public void onResult(PayCashierResponse response, String errorMsg) {
                    if (response != null) {
                        if (response.code == 0) {
                            Bundle bundle = new Bundle();
                            // The order id from the reply is passed on under "carspecialorderId"
                            // to the order screen.
                            bundle.putString("carspecialorderId", response.payCashierBean.carspecialorderId);
                            IntentHelper.startActivityWithBundle(PriviTroDetailsActivity.this, ScanQRCodeDetailsActivity.class, bundle);
                        } else {
                            // On a non-zero code the user sees the server's message, and the code
                            // and message are logged.
                            showToast(response.msg);
                            FileLogger.log("PriviTroDetailsActivity", 4,
                                    getResources().getString(R.string.network_request_code)
                                            + response.code);
                            FileLogger.log("PriviTroDetailsActivity", 4,
                                    getResources().getString(R.string.network_request_msg)
                                            + response.msg);
                        }
                    } else {
                        FileLogger.log("PriviTroDetailsActivity", 4,
                                getResources().getString(R.string.network_request_error));
                    }
                }
            });
        }
    }
}
