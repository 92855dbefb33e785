/*
 * Shows a user's avatar with a small badge and, when the avatar is tapped, opens a profile screen
 * chosen by the letters in the id given to setUsername. setUsername also decides whether the badge
 * shows, so it must run with a non-null id before the first tap. setIsClick can turn the tap off,
 * and setNeedAgree sets a flag that is passed on to the screen that opens.
 */
package com.zendemex.client.common.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.personinfo.activity.PersonInfoActivity;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

/**
 * 头像布局
 */
public class HeaderView extends RelativeLayout implements OnClickListener {

	private Context context;
	
	private NetWorkImageView headerImage;

	private ImageView fourSIcon;

	private String username;

	private boolean clickable = true;

	/**
	 * Passed as needAgree in the extras of both the person screens and the shop screen; false
	 * unless setNeedAgree is called.
	 */
	private boolean needAgree = false;

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setIsClick(boolean clickable) {
		this.clickable = clickable;
	}

	public void setNeedAgree(boolean needAgree) {
		this.needAgree = needAgree;
	}

	public void setUsername(String username) {
		this.username = username;
		// The id is lowercased first, so "S123" and "s123" both show the badge.
		if (username.toLowerCase().contains("s")) {
			fourSIcon.setVisibility(View.VISIBLE);
		} else {
			fourSIcon.setVisibility(View.GONE);
		}
	}

	private void initView(Context context) {
		this.context = context;
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// its inflated children.
		View rootView = LayoutInflater.from(context).inflate(R.layout.header_layout, this, true);
		fourSIcon = (ImageView) rootView.findViewById(R.id.iv_4s);
		headerImage = (NetWorkImageView) rootView.findViewById(R.id.nwiv_header);
		headerImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		// 头像被点击
		case R.id.nwiv_header:
			if (!clickable) {
				break;
			}
			// When logged out, every "u" id opens PersonToPersonActivity. When logged in, only an
			// exact, case-sensitive match with the user's own uId opens PersonInfoActivity.
			if (username.toLowerCase().contains("u")) {//顾客
				if(SoftApplication.instance.isLoggedIn()) {
					if(SoftApplication.instance.getUserInfo().uId.equals(username)) {//点击的是自己的头像
						Intent intent = new Intent(context,PersonInfoActivity.class);
						context.startActivity(intent);
					} else {
						Bundle bundle = new Bundle();
						Intent intent = new Intent(context,PersonToPersonActivity.class);
						bundle.putString("uId", username);
						bundle.putBoolean("needAgree", needAgree);
						// Extras are nested in a Bundle under the key "bundle" rather than set
						// directly on the intent.
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
					}
				} else {
					Bundle bundle = new Bundle();
					Intent intent = new Intent(context,PersonToPersonActivity.class);
					bundle.putString("uId", username);
					bundle.putBoolean("needAgree", needAgree);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				} 
				
			}
			// This is not an else branch, so an id containing both "u" and "s" starts the person
			// screen and then the shop screen.
			if (username.toLowerCase().contains("s")) {//4S店
				Bundle bundle = new Bundle();
				Intent intent = new Intent(context,PersonToShopActivity.class);
				bundle.putBoolean("needAgree", needAgree);
				bundle.putString("sId", username);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
			break;
		}
	}

	public void setShowRoundCorner(boolean isShow) {
		this.headerImage.setShowRoundCorner(isShow);
	}
	
	/**显示本地图片**/
	public void setResImage(int res) {
		this.headerImage.setImageResource(res);
	}
	
	/**显示网络图片**/
	public void loadImage(String imageurl,int defaultImage) {
		this.headerImage.loadImage(imageurl, defaultImage);
	}
	
	
}
