/*
 * Read-only display of an evaluation that was already given: a score shown on a NoSlideSeekBar and
 * as text, a row of word tags, and a free comment. init finds the views once, and the setters then
 * fill them independently of each other.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.widget.NoSlideSeekBar;
import com.zendemex.client.widget.TextViewLayout;

import java.util.List;

/**
 * @ClassName: PayOrderAlEvaluateView
 */
public class PayOrderAlEvaluateView extends RelativeLayout {

	private NoSlideSeekBar scoreBar;
	private TextView scoreView;
	private TextViewLayout tagLayout;
	private TextView evaluateView;
	
	public PayOrderAlEvaluateView(Context context) {
		super(context, null);
		init(context);
	}

	/**
	 * Inflating with a root and no attach flag attaches the layout to this view, so findViewById
	 * on the returned view searches this view's children.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.user_order_al_evaluate, this);
		scoreBar = (NoSlideSeekBar) view.findViewById(R.id.seekBar);
		scoreView = (TextView) view.findViewById(R.id.tv_evaluate_score);
		tagLayout = (TextViewLayout) view.findViewById(R.id.textview_layout);
		evaluateView = (TextView) view.findViewById(R.id.tv_evaluate);
	}
	
	/**
	 * 设置评分
	 * @param @param score    
	 * @return void
	 */
	public void setSeekBar(String score) {
		// The score string is parsed with Integer.valueOf, so "85" sets progress 85 and the text
		// "85". Input such as "4.5", an empty string or null throws NumberFormatException before
		// the text is set.
		scoreBar.setProgress(Integer.valueOf(score));
		scoreView.setText(score);
	}

	/**
	 * 设置评论词
	 * @param @param context
	 * @param @param words    
	 * @return void
	 */
	public void addTags(Context context, List<String> words) {
		// Tags are appended, never replaced, so calling this twice shows each word twice, and an
		// empty list adds nothing. The padding and margins of 10 are raw pixels, not dp.
		for (int i = 0; i < words.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(words.get(i));
			textView.setTextColor(getResources().getColor(R.color.mm_font_black));  
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.font_size12));
			textView.setPadding(10, 10, 10, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10,10);
			textView.setLayoutParams(params);
			textView.setBackgroundResource(R.drawable.shape_bg_radius_gray);
			tagLayout.addView(textView);
		}
	}
	
	/**
	 * 设置自由评论
	 * @param @param comment    
	 * @return void
	 */
	public void setTv_evaluate(String comment) {
		// The comment view is made visible only when a comment is set.
		evaluateView.setVisibility(View.VISIBLE);
		evaluateView.setText(comment);
	}
}
