/*
 * Shows a purchased item read-only from a PurchaseBean passed under "key" in the intent's "bundle"
 * extra, with no network request. initView fills the image, points, stock, text and dates. It then
 * inflates the address ViewStub and injects the address, contact person and phone views from it.
 * loadData and onClickEvent are empty.
 */
package com.zendemex.client.drarevio.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.drarevio.bean.PurchaseBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

public class GoodesPurchaseDetailsActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.nwiv_image)
    private NetWorkImageView image;

    @ViewInject(R.id.tv_points)
    private TextView points;

    @ViewInject(R.id.tv_inventory)
    private TextView inventory;

    @ViewInject(R.id.tv_content)
    private TextView content;

    @ViewInject(R.id.tv_instruction)
    private TextView instruction;

    @ViewInject(R.id.tv_validity_fromTime)
    private TextView validityFromTime;

    @ViewInject(R.id.tv_validity_toTime)
    private TextView validityToTime;

    @ViewInject(R.id.address_layout)
    private ViewStub addressLayout;

    @ViewInject(R.id.tv_address)
    private TextView address;

    @ViewInject(R.id.tv_people)
    private TextView people;

    @ViewInject(R.id.tv_contact)
    private TextView contact;

    private View addressView;

    private PurchaseBean purchaseBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_goodes_purchase_details);
    }

    @Override
    public void initData() {
        // The extra must be present; a missing bundle or bean causes NullPointerExceptions in
        // initData or initView.
        purchaseBean = (PurchaseBean) getIntent().getBundleExtra("bundle").getSerializable("key");
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle(com.zendemex.client.R.string.details);

        //调整图片大小，按16：9比例固定
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Only the height is set, to 9/16 of the screen width; the width keeps its layout value.
        layoutParams.height = ScreenUtil.getScreenWidth(context) * 9 / 16;
        image.setLayoutParams(layoutParams);
        image.setImageUrl(purchaseBean.image, com.zendemex.client.R.drawable.default_empty);
        // Unlike inventory below, points get no "0" fallback, so an empty integral shows blank.
        points.setText(purchaseBean.integral);
        if (StringChecks.isEmpty(purchaseBean.num)) {
            inventory.setText("0");
        } else {
            inventory.setText(purchaseBean.num);
        }
        content.setText(purchaseBean.content);
        instruction.setText(purchaseBean.instruction);
        // Dates are shown exactly as stored in the bean, without normalizing.
        validityFromTime.setText(purchaseBean.fromTime);
        validityToTime.setText(purchaseBean.toTime);

        // A ViewStub can be inflated only once, and initView runs this on each call.
        addressView = addressLayout.inflate();
        // The address, people and contact views live in the stub's layout, so they stay null until
        // this second injection.
        ViewUtils.inject(this, addressView);
        address.setText(purchaseBean.address);
        // Posted so the line count is read after layout; before layout getLineCount returns 0.
        // Multi-line addresses align left and single lines align right.
        address.post(new Runnable() {
            @Override
            public void run() {
                if (address.getLineCount() > 1) {
                    address.setGravity(Gravity.LEFT);
                } else {
                    address.setGravity(Gravity.RIGHT);
                }
            }
        });
        people.setText(purchaseBean.username);
        contact.setText(purchaseBean.telephone);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
