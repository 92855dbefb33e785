package com.zendemex.client.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows DateTimePicker and writes the chosen "yyyy-MM-dd HH:mm" into a text view. A time
 * earlier than a day from now leaves the text view as it was and says so.
 */
public class DateTimeDialog {

	private final Activity activity;

	public DateTimeDialog(Activity activity, String initialTime) {
		this.activity = activity;
	}

	public void showDialog(final TextView target, String title) {
		DateTimePicker picker = new DateTimePicker(activity);
		picker.setOnDateSelectListener(new DateTimePicker.DateSelectListener() {
			@Override
			public void onDateSelected(String date) {
				target.setText(date);
			}

			@Override
			public void onInvalidTime() {
				Toast.makeText(activity, "最早只能选择24小时之后的活动时间", Toast.LENGTH_SHORT).show();
			}
		});
		picker.showAtLocation(target, Gravity.BOTTOM, 0, 0);
	}
}
