/*
 * Renders activity rows of two layouts in a ListView: personal activities, where bean.type is "0",
 * and official ones, where it is "1". getItemViewType picks the layout, getView inflates it or
 * reuses a recycled view, and then binds the bean's fields through a view holder kept in the
 * view's tag. Both layouts show the same user header, distance, payment mode, state badge,
 * counters and a container of car rows rebuilt on each bind. The official layout also shows a 16:9
 * network image and lists at most three cars. Any other type gets an empty placeholder view.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set by setActivities and read directly, with no copy. getCount treats null as an empty list.
     */
    private List<ActivityBean> activityBeans;
    /**
     * Holder of the row currently being bound. getView reassigns these two fields on each call
     * before using them.
     */
    private CarViewHolder carHolder;
    private OfficialViewHolder officialHolder;

    public ActivityAdapter(Context context) {
        this.context = context;
    }

    public void setActivities(List<ActivityBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    @Override
    public int getCount() {
        // Returns 0 when no list has been set, so the ListView draws nothing.
        return null != activityBeans ? activityBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes setActivities has been given a list, because it is indexed directly.
        return activityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps bean.type "0" to view type 1 (personal) and "1" to 2 (official). A null or empty list,
     * or any other type, maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!StringChecks.isListEmpty(activityBeans)) {
            ActivityBean bean = activityBeans.get(position);
            if ("0".equals(bean.type)) {
                return 1;
            }
            if ("1".equals(bean.type)) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types, 0, 1 and 2, so the ListView recycles a convertView only into a row of the
        // same type. A reused view's tag then holds the matching holder class.
        return 3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed once here and drives inflation, holder lookup and binding, so all
        // three use the same layout.
        int type = getItemViewType(position);
        if (null == convertView) {
            switch (type) {
                case 1:// 个人活动
                    // Inflates the personal layout and caches each child view in a new holder
                    // stored as the view's tag, so recycled rows skip findViewById.
                    convertView = View.inflate(context, R.layout.item_activity_user, null);
                    carHolder = new CarViewHolder();
                    carHolder.headerView = (HeaderView)convertView.findViewById(R.id.header_view);
                    carHolder.usernameView = (TextView)convertView.findViewById(R.id.tv_username);
                    carHolder.sexView = (ImageView)convertView.findViewById(R.id.iv_sex);
                    carHolder.kmView = (TextView)convertView.findViewById(R.id.tv_km);
                    carHolder.whoPayView = (TextView)convertView.findViewById(R.id.tv_whopay);
                    carHolder.hangxianView = (TextView)convertView.findViewById(R.id.tv_hangxian1);
                    carHolder.activeNameView = (TextView)convertView.findViewById(R.id.tv_active_name);
                    carHolder.carContainer = (LinearLayout)convertView.findViewById(R.id.ll_tigongche);
                    carHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
                    carHolder.placeView = (TextView)convertView.findViewById(R.id.tv_place);
                    carHolder.registrationView = (TextView)convertView.findViewById(R.id.tv_num_registration);
                    carHolder.seeView = (TextView)convertView.findViewById(R.id.tv_num_see);
                    carHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_image);
                    convertView.setTag(carHolder);
                    break;
                case 2:// 官方活动
                    if (null == convertView) {
                        convertView = View.inflate(context, R.layout.item_activity_official, null);
                        officialHolder = new OfficialViewHolder();
                        officialHolder.headerView = (HeaderView)convertView.findViewById(R.id.header_viewone);
                        officialHolder.usernameView = (TextView)convertView.findViewById(R.id.tv_usernameone);
                        officialHolder.typeView = (ImageView)convertView.findViewById(R.id.iv_typeone);
                        officialHolder.sexView = (ImageView)convertView.findViewById(R.id.iv_sexone);
                        officialHolder.kmView = (TextView)convertView.findViewById(R.id.tv_kmone);
                        officialHolder.whoPayView = (TextView)convertView.findViewById(R.id.tv_whopayone);
                        officialHolder.netImageView = (NetWorkImageView)convertView.findViewById(R.id.nwiv_image);
                        officialHolder.carContainer = (LinearLayout)convertView.findViewById(R.id.ll_tigongcheone);
                        officialHolder.timeView = (TextView)convertView.findViewById(R.id.tv_timeone);
                        officialHolder.placeView = (TextView)convertView.findViewById(R.id.tv_placeone);
                        officialHolder.seeView = (TextView)convertView.findViewById(R.id.tv_num_seeone);
                        officialHolder.registrationView = (TextView)convertView.findViewById(R.id.tv_num_registrationone);
                        officialHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_imageone);
                        officialHolder.activeNameView = (TextView)convertView.findViewById(R.id.tv_active_nameone);
                        convertView.setTag(officialHolder);
                    }
                    break;
                // Unknown types get a bare View with no tag. Because the binding switch below does
                // nothing for type 0, the row stays blank.
                default:
                    convertView = new View(context);
                    break;
            }
        } else {
            // A recycled view of the same type already carries its holder, so only the field is
            // refreshed. Type 0 has no holder to fetch.
            switch (type) {
                case 1:// 个人活动
                    carHolder = (CarViewHolder)convertView.getTag();
                    break;
                case 2:// 官方活动
                    officialHolder = (OfficialViewHolder)convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // 给控件赋值
        ActivityBean bean = activityBeans.get(position);
        if (null != bean) {
            switch (type) {
                case 1:// 个人活动
                    carHolder.usernameView.setText(bean.name);
                    carHolder.headerView.setIsClick(false);
                    // The header shows a fixed logo resource and is set not to react to clicks.
                    // The user's photo loads over the default icon.
                    carHolder.headerView.setResImage(R.drawable.logo);
                    carHolder.headerView.setUsername(bean.uId);
                    carHolder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);
                    carHolder.activeNameView.setText(bean.title);
                    carHolder.timeView.setText(bean.activityTime);
                    carHolder.placeView.setText(bean.venue);
                    // Clears the car rows left from the previous bean before new ones are added;
                    // otherwise a recycled row would keep stacking them.
                    carHolder.carContainer.removeAllViews();
                    // State "1" shows the finished badge and "2" the cancelled badge. Any other
                    // state hides the badge, so a recycled row does not keep an old one.
                    if("1".equals(bean.state)){
                        carHolder.imageView.setImageResource(R.drawable.finish);
                        carHolder.imageView.setVisibility(View.VISIBLE);
                    }else if("2".equals(bean.state)){
                        carHolder.imageView.setImageResource(R.drawable.quxiao);
                        carHolder.imageView.setVisibility(View.VISIBLE);
                    }else{
                        carHolder.imageView.setVisibility(View.GONE);
                    }
                    // Empty view and enrol counts display as "0" rather than as blank text.
                    if(StringChecks.isEmpty(bean.lookNum)){
                        carHolder.seeView.setText("0");
                    }else{
                        carHolder.seeView.setText(bean.lookNum);
                    }
                    if(StringChecks.isEmpty(bean.applyNum)){
                        carHolder.registrationView.setText("0");
                    }else{
                        carHolder.registrationView.setText(bean.applyNum);
                    }
                    // Only "0" and "1" set an icon. Any other value clears the icon.
                    if("0".equals(bean.sex)){
                        carHolder.sexView.setImageResource(R.drawable.man);
                    }else if("1".equals(bean.sex)){
                        carHolder.sexView.setImageResource(R.drawable.female);
                    }else{
                        carHolder.sexView.setImageDrawable(null);
                    }
                    // Appends the unit to the raw string. For example, "3.5" shows "3.5km", and an
                    // empty value shows "0km".
                    if(StringChecks.isEmpty(bean.length)){
                        carHolder.kmView.setText("0km");
                    }else{
                        carHolder.kmView.setText(bean.length+"km");
                    }
                    // Only costState "0", "1" and "2" set text. Any other value clears it.
                    if("0".equals(bean.costState)){
                        carHolder.whoPayView.setText("我买单");
                    }else if("1".equals(bean.costState)){
                        carHolder.whoPayView.setText("你请客");
                    }else if("2".equals(bean.costState)){
                        carHolder.whoPayView.setText("AA");
                    }else{
                        carHolder.whoPayView.setText("");
                    }
                    // Adds one horizontal row per car, showing its cartTypeName with the same
                    // color and size as the other rows. The size is converted from the font3
                    // dimension in pixels to sp.
                    if(!StringChecks.isListEmpty(bean.activityCars)){
                        for (int i = 0; i < bean.activityCars.size(); i++) {
                            LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                            TextView carView = new TextView(context);
                            carView.setText(bean.activityCars.get(i).cartTypeName);
                            carView.setTextColor(context.getResources().getColor(R.color.mm_font_black));
                            carView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
                            linearLayout.addView(carView);
                            carHolder.carContainer.addView(linearLayout);
                        }
                    }else{
                        // With no cars listed, a single fallback text row is shown instead.
                        TextView carView = new TextView(context);
                        carView.setText("无所谓    有车就行");
                        carView.setTextColor(context.getResources().getColor(R.color.mm_font_black));
                        carView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
                        carHolder.carContainer.addView(carView);
                    }
                    break;
                case 2:// 官方活动
                    officialHolder.usernameView.setText(bean.name);
                    officialHolder.headerView.setIsClick(false);
                    officialHolder.headerView.setResImage(R.drawable.logo);
                    officialHolder.headerView.setUsername(bean.uId);
                    officialHolder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);
                    // The official title is wrapped in '#' marks. For example, "Picnic" shows as
                    // "#Picnic#".
                    officialHolder.activeNameView.setText("#"+bean.title+"#");
                    officialHolder.timeView.setText(bean.activityTime);
                    officialHolder.placeView.setText(bean.venue);
                    officialHolder.carContainer.removeAllViews();
                    // The same sex, distance, payment and state rules as the personal row apply
                    // here.
                    if("0".equals(bean.sex)){
                        officialHolder.sexView.setImageResource(R.drawable.man);
                    }else if("1".equals(bean.sex)){
                        officialHolder.sexView.setImageResource(R.drawable.female);
                    }else{
                        officialHolder.sexView.setImageDrawable(null);
                    }
                    if(StringChecks.isEmpty(bean.length)){
                        officialHolder.kmView.setText("0km");
                    }else{
                        officialHolder.kmView.setText(bean.length+"km");
                    }
                    if("0".equals(bean.costState)){
                        officialHolder.whoPayView.setText("我买单");
                    }else if("1".equals(bean.costState)){
                        officialHolder.whoPayView.setText("你请客");
                    }else if("2".equals(bean.costState)){
                        officialHolder.whoPayView.setText("AA");
                    }else{
                        officialHolder.whoPayView.setText("");
                    }
                    if("1".equals(bean.state)){
                        officialHolder.imageView.setImageResource(R.drawable.finish);
                        officialHolder.imageView.setVisibility(View.VISIBLE);
                    }else if("2".equals(bean.state)){
                        officialHolder.imageView.setImageResource(R.drawable.quxiao);
                        officialHolder.imageView.setVisibility(View.VISIBLE);
                    }else{
                        officialHolder.imageView.setVisibility(View.GONE);
                    }
                    if(StringChecks.isEmpty(bean.lookNum)){
                        officialHolder.seeView.setText("0");
                    }else{
                        officialHolder.seeView.setText(bean.lookNum);
                    }
                    if(StringChecks.isEmpty(bean.applyNum)){
                        officialHolder.registrationView.setText("0");
                    }else{
                        officialHolder.registrationView.setText(bean.applyNum);
                    }
                    // Sizes the image to a 16:9 box based on screen width, using integer division
                    // first. For example, a width of 1080 gives 1080/16 = 67, and 67*9 = 603 px.
                    officialHolder.netImageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(context)/16)*9;
                    officialHolder.netImageView.loadImage(bean.image, R.drawable.default_empty);
                    officialHolder.netImageView.setVisibility(View.VISIBLE);
                    // Official rows list at most three cars. For example, a list of 5 adds rows
                    // for entries 0 to 2 only, and a list of 2 adds both.
                    if(!StringChecks.isListEmpty(bean.activityCars)){
                        if(bean.activityCars.size() <3){
                            for (int i = 0; i < bean.activityCars.size(); i++) {
                                LinearLayout linearLayout = new LinearLayout(context);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                                TextView carView = new TextView(context);
                                carView.setText(bean.activityCars.get(i).cartTypeName);
                                carView.setTextColor(context.getResources().getColor(R.color.mm_font_black));
                                carView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
                                linearLayout.addView(carView);
                                officialHolder.carContainer.addView(linearLayout);
                            }
                        }else{
                            for (int i = 0; i < 3; i++) {
                                LinearLayout linearLayout = new LinearLayout(context);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                                TextView carView = new TextView(context);
                                carView.setText(bean.activityCars.get(i).cartTypeName);
                                carView.setTextColor(context.getResources().getColor(R.color.mm_font_black));
                                carView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
                                linearLayout.addView(carView);
                                officialHolder.carContainer.addView(linearLayout);
                            }
                        }
                    }else{
                        // The fallback row is used when the car list is null or empty.
                        TextView carView = new TextView(context);
                        carView.setText("无所谓    有车就行");
                        carView.setTextColor(context.getResources().getColor(R.color.mm_font_black));
                        carView.setTextSize(ScreenUtil.px2sp(context, context.getResources().getDimension(R.dimen.font3)));
                        officialHolder.carContainer.addView(carView);
                    }
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    // 个人活动
    class CarViewHolder {
        HeaderView headerView;//头像
        TextView usernameView;//用户名
        ImageView sexView;//性别
        TextView kmView;//公里
        TextView whoPayView;//谁付款
        TextView activeNameView;//活动名称
        LinearLayout carContainer;//搭帐篷的车
        TextView timeView;//时间
        TextView placeView;//地点
        TextView registrationView;//报名的人数
        TextView seeView;// 围观的人
        ImageView imageView;//活动已结束或已取消的标记
        TextView hangxianView;
    }
    // 官方活动
    class OfficialViewHolder {
        HeaderView headerView;//头像
        TextView usernameView;//用户名
        ImageView typeView;//类型
        ImageView sexView;//性别
        TextView kmView;//公里
        TextView whoPayView;//谁付款
        LinearLayout carContainer;//搭帐篷的车
        NetWorkImageView netImageView;
        TextView activeNameView;
        TextView registrationView;
        TextView seeView;
        TextView timeView;//时间
        TextView placeView;//地点
        ImageView imageView;
    }
}
