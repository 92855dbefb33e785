/*
 * Shows a scanned code that this app does not handle. initData reads the decoded text and the
 * code's bitmap from the intent bundle, and initView places them in an image view and a text view
 * under a blank title.
 */
package com.zendemex.client.scanqrcode.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

/**
 * 显示其他扫码结果
 */
public class ScanQRCodeOtherActivity extends BaseActivity{
	
	@ViewInject(R.id.titleview) private TitleView titleView;
	// 二维码图片
	@ViewInject(R.id.iv_other_qr) private ImageView qrImageView;
	// 文字
	@ViewInject(R.id.tv_other_qr) private TextView qrTextView;
	
	// 扫描结果
	private String qrText;
	private Bitmap qrBitmap;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_scan_code_other);
	}

	@Override
	public void initData() {
		qrText = getIntent().getBundleExtra("bundle").getString("text");
		// Both values come from the same bundle "bundle", under the keys "text" and "bitmap".
		qrBitmap = (Bitmap) getIntent().getBundleExtra("bundle").getParcelable("bitmap");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		// The title is left empty; only the back control is enabled.
		titleView.setTitle("");
		
		qrImageView.setImageBitmap(qrBitmap);
		qrTextView.setText(qrText);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	
}
