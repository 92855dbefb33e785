/*
 * Detail page for one ChooseBeautyBean passed in the intent. The bean fills the text fields and an
 * image grid, and tapping a grid image opens LookImagesActivity on the bean's big images at that
 * position. Confirm stores the bean in ChooseBeautyManager, and the launch's source type then
 * decides the next step. Type 1 goes on to CarBrandActivity, type 2 returns the bean to the caller
 * as the result, and any other type does nothing on confirm.
 */
package com.zendemex.client.testdrive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.activity.LookImagesActivity;
import com.zendemex.client.common.bean.ImagesBean;
import com.zendemex.client.common.utils.ChooseBeautyManager;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.testdrive.adapter.ChooseBeautyImagesAdapter;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xgridview.XGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择美女-美女详情
 */
public class ChooseBeautyDetailsActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.xgridview)
    private XGridView imageGrid;


    @ViewInject(R.id.tv_age)
    private TextView ageText;

    @ViewInject(R.id.tv_height)
    private TextView heightText;

    @ViewInject(R.id.tv_weight)
    private TextView weightText;

    @ViewInject(R.id.tv_driveAge)
    private TextView driveAgeText;

    @ViewInject(R.id.tv_hobby)
    private TextView hobbyText;

    @ViewInject(R.id.tv_brief)
    private TextView briefText;

    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;

    private ChooseBeautyBean beautyBean;

    // 图片的适配器
    private ChooseBeautyImagesAdapter imagesAdapter;

    /**
     * Big-image URLs are kept in the same order as beautyBean.images, so a grid position indexes
     * the matching URL.
     */
    private List<String> bigImageUrls;
    // 来源类型
    private int sourceType;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_choose_beauty_details);
    }

    @Override
    public void initData() {
        // Expects a Bundle extra under "bundle" holding the bean under "chooseBeautyBean" and the
        // int under "key"; a missing int reads as 0, which has no confirm action.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        beautyBean = (ChooseBeautyBean) bundle.getSerializable("chooseBeautyBean");
        sourceType = bundle.getInt("key");
        imagesAdapter = new ChooseBeautyImagesAdapter(this);
        bigImageUrls = new ArrayList<>();
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle(beautyBean.name);
        confirmButton.setOnClickListener(this);

        // 年龄
        if (StringChecks.isEmpty(beautyBean.age)) {
            // Empty values show a blank; other values are turned into text by appending "".
            ageText.setText("");
        } else {
            ageText.setText(beautyBean.age + "");
        }

        // 身高
        if (StringChecks.isEmpty(beautyBean.height)) {
            heightText.setText("");
        } else {
            heightText.setText(beautyBean.height + "");
        }

        // 体重
        if (StringChecks.isEmpty(beautyBean.weight)) {
            weightText.setText("");
        } else {
            weightText.setText(beautyBean.weight + "");
        }

        // 驾龄
        if (StringChecks.isEmpty(beautyBean.driveAge)) {
            driveAgeText.setText("");
        } else {
            driveAgeText.setText(beautyBean.driveAge + "");
        }

        // 爱好
        hobbyText.setText(beautyBean.hobby);
        // 简介
        briefText.setText(beautyBean.brief + "");

        // 图片显示
        imagesAdapter.setImages(beautyBean.images);
        // The adapter receives the images before it is attached, and notifyDataSetChanged then
        // refreshes the grid.
        imageGrid.setAdapter(imagesAdapter);
        imagesAdapter.notifyDataSetChanged();

        //大图
        for (ImagesBean image : beautyBean.images) {
            // Adds one URL per image in adapter order, which keeps grid positions aligned with
            // bigImageUrls; the loop needs images to be non-null.
            bigImageUrls.add(image.bigimage);
        }
        // 对九宫图初始化
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the grid's adapter, and a null item opens nothing.
                ImagesBean imageBean = (ImagesBean) parent.getAdapter().getItem(position);

                if (imageBean != null) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The cast holds because initData creates bigImageUrls as an ArrayList.
                    bundle.putStringArrayList("bigImages", (ArrayList<String>) bigImageUrls);

                    IntentHelper.startActivityWithBundle(ChooseBeautyDetailsActivity.this, LookImagesActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClickEvent(View v) {

        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.btn_confirm:
                if (beautyBean != null) {

                    // Both handled cases store the bean in ChooseBeautyManager before navigating
                    // or returning.
                    switch (sourceType) {
                        case 1:

                            // 缓存起来
                            ChooseBeautyManager.getInstance().setChooseBeauty(beautyBean);

                            bundle.clear();
                            // The car brand screen receives the enum's ordinal under "enumkey", so
                            // the passed number depends on the declaration order of CarBrandEnum.
                            bundle.putInt("enumkey", CarBrandEnum.NORMAL_CITY.ordinal());
                            IntentHelper.startActivityWithBundle(ChooseBeautyDetailsActivity.this, CarBrandActivity.class, bundle);
                            break;
                        case 2:
                            // 缓存起来
                            ChooseBeautyManager.getInstance().setChooseBeauty(beautyBean);

                            Intent intent = new Intent();
                            bundle.clear();
                            bundle.putSerializable("chooseBeautyBean", beautyBean);
                            intent.putExtra("bundle", bundle);
                            // Returns RESULT_OK with the bean under "chooseBeautyBean" inside a
                            // "bundle" extra, the same layout this screen reads in initData;
                            // finish then closes the screen.
                            this.setResult(Activity.RESULT_OK, intent);

                            this.finish();
                            break;
                    }
                }
                break;
        }
    }
}
