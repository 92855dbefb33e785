/*
 * Interactive evaluation form for a paid order. When it is built, it fetches the selectable
 * evaluate words from the server and adds one toggleable tag view per word. A SeekBar writes the
 * score into a text view. The submit button posts the score, the comment, the ids of the selected
 * words and the order id, then sends a payOrderEvaluate broadcast on success. submitEvaluate finds
 * a selected word's id by index, so child i of wordLayout must match entry i of evaluateWords.
 * setCarspecialorderId has to be called before submitting, and the host context has to be a
 * PayOrderDetailsActivity for the loading dialog casts.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import order.PayOrderEvaluateWordParser;

import click.ClickFilter;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.activity.PayOrderDetailsActivity;
import com.zendemex.client.order.bean.PayOrderEvaluateWordBean;
import com.zendemex.client.order.response.PayOrderEvaluateWordResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.TextViewLayout;

import api.parse.SubBaseResponseParser;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: PayOrderEvaluateView
 */
public class PayOrderEvaluateView extends RelativeLayout {
	
	private TextViewLayout wordLayout;
	private SeekBar scoreBar;
	private TextView scoreView;
	private EditText contentEdit;
	private TextView submitView;
	/**
	 * Set only by a successful word load; it stays null when loading fails or the device is
	 * offline.
	 */
	private List<PayOrderEvaluateWordBean> evaluateWords;
	/**
	 * Null until setCarspecialorderId runs; submitting before then sends a null order id.
	 */
	private String carSpecialOrderId;
	
	public PayOrderEvaluateView(Context context) {
		super(context, null);
		init(context);
	}

	protected ClickFilter helper;
	
	private void init(final Context context) {

		helper = new ClickFilter();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.user_order_evaluate, this);
		wordLayout = (TextViewLayout) view.findViewById(R.id.textview_layout);
		scoreBar = (SeekBar) view.findViewById(R.id.seekbar);
		scoreBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// scoreView is the only place the score is kept, and submitEvaluate reads it back
				// as the star value. Until the bar moves, it holds whatever text the layout gave
				// it.
				scoreView.setText(String.valueOf(seekBar.getProgress()));
			}
		});
		scoreView = (TextView) view.findViewById(R.id.tv_evaluate_score);
		contentEdit = (EditText) view.findViewById(R.id.ev_evaluate);
		submitView = (TextView) view.findViewById(R.id.tv_evaluate);
		submitView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				helper.filter(v);

				submitEvaluate(context);
			}
		});
		// Words are loaded once, during construction. If the network is down then, only a toast is
		// shown and the word tags never appear for this view.
		loadEvaluateWords(context);
	}
	
	/**
	 * 加载评论词
	 * @param @param context    
	 * @return void
	 */
	private void loadEvaluateWords(final Context context) {
		if (!NetUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Both the word request and the evaluation request send type "0".
		params.put("type", "0");
		RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayOrderEvaluateWordParser(), ServerInterfaceDefinition.OPT_GET_PAY_ORDER_WORD);
		SoftApplication.getInstance().executeRequest(requestData, new RequestTask.ResultCallback<PayOrderEvaluateWordResponse>() {

			@Override
			public void onResult(PayOrderEvaluateWordResponse result, String errorMsg) {
				if (result != null) {
					switch (result.code) {
					case 0:
						evaluateWords = result.payOrderEvaluateWordBeans;
						// The index-i tag added here sits at child index i of wordLayout, and
						// submitEvaluate depends on that when it looks up evaluateWords.get(i).
						for (int i = 0; i < evaluateWords.size(); i++) {
							TextView textView = new TextView(context);
							textView.setText(result.payOrderEvaluateWordBeans.get(i).content);
							textView.setTextColor(getResources().getColor(R.color.mm_font_black));  
							textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.font_size12));
							textView.setPadding(10, 10, 10, 10);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params.setMargins(10, 10, 10,10);
							textView.setLayoutParams(params);
							textView.setBackgroundResource(R.drawable.selector_evaluate_bg);
							textView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View view) {
									// A click flips the selected state, which the
									// selector_evaluate_bg background shows; selected tags are the
									// ones that submitEvaluate sends.
									if (view.isSelected()) {
										view.setSelected(false);
									} else {
										view.setSelected(true);
									}
								}
							});
							wordLayout.addView(textView);
						}
						break;

					default:
						FileLogger.log("PayOrderEvaluateView", 4, getResources().getString(R.string.network_request_code) + result.code);
						FileLogger.log("PayOrderEvaluateView", 4, getResources().getString(R.string.network_request_msg) + result.msg);
						break;
					}
				} else {
					FileLogger.log("PayOrderEvaluateView", 4, getResources().getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 提交评论
	 * @param @param context    
	 * @return void
	 */
	private void submitEvaluate(final Context context) {
		if (!NetUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String uId = SoftApplication.getInstance().getUserInfo().uId;
		String comment = contentEdit.getText().toString().trim();
		// The star value is the score text, not the bar's progress read directly; the listener
		// keeps the two equal.
		String starCount = scoreView.getText().toString().trim();
		// The ids of the selected tags are joined with commas in child order. The first id starts
		// the string and each later id is prefixed with a comma, e.g. selected children 0 and 2
		// with ids "a" and "c" give "a,c". No selection gives "".
		String evaluateWord = "";
		for (int i = 0; i < wordLayout.getChildCount(); i++) {
			View wordView = wordLayout.getChildAt(i);
			if (wordView.isSelected()) {
				if (StringChecks.isEmpty(evaluateWord)) {
					evaluateWord = evaluateWords.get(i).carspecialwordId;
				} else {
					evaluateWord += "," + evaluateWords.get(i).carspecialwordId;
				}
			}
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "0");
		params.put("carspecialorderId", carSpecialOrderId);
		params.put("uId", uId);
		params.put("comment", comment);
		params.put("star", starCount);
		params.put("carspecialwordId", evaluateWord);
		RequestData requestData = RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_ADD_PAY_ORDER_EVALUATE);
		((PayOrderDetailsActivity) context).showLoadingDialog();
		// The loading dialog is shown before the request and dismissed first in the callback,
		// whatever the result, so it closes on success, on an error code and on a null result.
		SoftApplication.getInstance().executeRequest(requestData, new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String errorMsg) {
				((PayOrderDetailsActivity) context).dismissLoadingDialog();
				if (result != null) {
					switch (result.code) {
					case 0:
						Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
						
						// Other components can listen for this action to react to the new
						// evaluation; the order id is sent as the carspecialorderId extra.
						Intent intent = new Intent("com.zendemex.client.payOrderEvaluate");
						intent.putExtra("carspecialorderId", carSpecialOrderId);
						context.sendBroadcast(intent);
						
						break;

					default:
						FileLogger.log("PayOrderEvaluateView", 4, getResources().getString(R.string.network_request_code) + result.code);
						FileLogger.log("PayOrderEvaluateView", 4, getResources().getString(R.string.network_request_msg) + result.msg);
						break;
					}
				} else {
					FileLogger.log("PayOrderEvaluateView", 4, getResources().getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 设置carspecialorderId
	 * @param @param carspecialorderId    
	 * @return void
	 */
	public void setCarspecialorderId(String carspecialorderId) {
		// Stores the order id that submitEvaluate sends. It does not trigger any request itself.
		this.carSpecialOrderId = carspecialorderId;
	}
}
