/*
 * Shows a popup with five numeric wheels for year, month, day, hour and minute, and keeps a text
 * label in "yyyy-MM-dd HH:mm" form in step with them. The constructor inflates the layout, wires
 * the click and wheel listeners, then calls initWheels, which starts every wheel at the moment one
 * day from now. Any wheel change runs updateSelectedTime, which rebuilds the day range for the
 * chosen month and rewrites the label. Confirming parses that label back and either hands it to
 * the DateSelectListener or calls onInvalidTime when it is earlier than a threshold one day ahead.
 * Showing dims the host activity window, and the popup's dismiss callback restores it.
 */
package com.zendemex.client.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.wheelview.OnWheelChangedListener;
import com.zendemex.client.wheelview.WheelView;
import com.zendemex.client.wheelview.adapter.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The window the user sees is pickerWindow, built in the constructor; showAtLocation is overridden
 * so that calls on this object show that window.
 */
public class DateTimePicker extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, OnWheelChangedListener{
	/**
	 * Null until setOnDateSelectListener is called; while null, confirm only dismisses the popup.
	 */
	private DateSelectListener listener;
	private Activity activity;
	private PopupWindow pickerWindow;
	/**
	 * Year that sits at wheel index 100. It is read after one day has been added, so on 31
	 * December it is the following year.
	 */
	private int baseYear;
	
	private TextView cancelView, timeView, confirmView;
	private WheelView yearWheelView, monthWheelView, dayWheelView, hourWheelView, minuteWheelView;
	
	public DateTimePicker(Activity activity) {
		super();
		this.activity = activity;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layoutView = inflater.inflate(R.layout.show_date_time, null);
				
		// Full width, height wrapping the wheels and buttons.
		pickerWindow = new PopupWindow(layoutView,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		pickerWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_bg));
		pickerWindow.setOutsideTouchable(false);
		pickerWindow.setFocusable(true);
		// Whether the popup closes through cancel or confirm, this listener runs onDismiss, which
		// undoes the dimming from showAtLocation.
		pickerWindow.setOnDismissListener(this);
		pickerWindow.setAnimationStyle(R.style.popwindow_anim_style);
		
		cancelView = (TextView) layoutView.findViewById(R.id.tv_cencel);
		timeView = (TextView) layoutView.findViewById(R.id.tv_time);
		confirmView = (TextView) layoutView.findViewById(R.id.tv_confirm);
		
		yearWheelView = (WheelView) layoutView.findViewById(R.id.wheelview_year);
		monthWheelView = (WheelView) layoutView.findViewById(R.id.wheelview_month);
		dayWheelView = (WheelView) layoutView.findViewById(R.id.wheelview_date);
		hourWheelView = (WheelView) layoutView.findViewById(R.id.wheelview_hour);
		minuteWheelView = (WheelView) layoutView.findViewById(R.id.wheelview_minute);
		
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		yearWheelView.addChangingListener(this);
		monthWheelView.addChangingListener(this);
		dayWheelView.addChangingListener(this);
		hourWheelView.addChangingListener(this);
		minuteWheelView.addChangingListener(this);
		
		// Must run after the views are looked up above, because it sets adapters and the label on
		// them.
		initWheels();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Rebuilds the label from all five wheels' current items, whichever wheel moved.
		updateSelectedTime(yearWheelView, monthWheelView, dayWheelView, hourWheelView, minuteWheelView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Dismissed before the callback runs, so the window alpha is already restored when the
			// listener reacts.
			pickerWindow.dismiss();
			if (listener!= null) {
				SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// The label is always written with this same pattern by initWheels and
					// updateSelectedTime, so it parses back to the selected minute.
					Date selectedDate = timeFormat.parse(timeView.getText().toString().trim());
					Calendar calendar1 = Calendar.getInstance();
					// The threshold is now plus one day, with seconds and milliseconds cleared. A
					// selection earlier than that goes to onInvalidTime.
					calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH)+1);
					calendar1.set(Calendar.SECOND, 0);
					calendar1.set(Calendar.MILLISECOND, 0);
					Date currentDate = calendar1.getTime();
					
					// Example: at 2024-05-10 14:30:45 the threshold is 2024-05-11 14:30:00, so
					// 2024-05-11 14:29 gives onInvalidTime and 14:30 is accepted.
					if (selectedDate.getTime() < currentDate.getTime()) {
						listener.onInvalidTime();
					}else {
						listener.onDateSelected(timeView.getText().toString().trim());
					}
					
				} catch (ParseException e) {
					// On a parse failure neither callback fires, and the popup is already closed.
					e.printStackTrace();
				}
			}
			break;
		case R.id.tv_cencel:
			pickerWindow.dismiss();
			break;
		}
		
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Dims the whole activity window while the picker is shown.
		params.alpha = 0.6f;
		activity.getWindow().setAttributes(params);
		pickerWindow.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
	}
	
	private void initWheels() {
		//年，月，日，时，分
		Calendar currentCalendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// The default selection is the current time plus one day, keeping the hour and minute.
		currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
		String strTime = simpleDateFormat.format(currentCalendar.getTime());
		timeView.setText(strTime);
		
		int curYear = currentCalendar.get(Calendar.YEAR);
		baseYear = curYear;
		int curMonth = currentCalendar.get(Calendar.MONTH);
		int curDate = currentCalendar.get(Calendar.DATE);
		int curHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = currentCalendar.get(Calendar.MINUTE);
		
		//year wheel
		NumericWheelAdapter yearWheelAdapter = new NumericWheelAdapter(activity, curYear-100, curYear+100);
		yearWheelView.setViewAdapter(yearWheelAdapter);
		// The range curYear-100..curYear+100 holds 201 years, and index 100 is curYear.
		yearWheelView.setCurrentItem(100);
		yearWheelView.setVisibleItems(7);
		yearWheelView.setStrText("年");
		yearWheelView.setTextSize(activity.getResources().getInteger(R.integer.font_size38));
		
		//month wheel
		monthWheelView.setViewAdapter(new NumericWheelAdapter(activity, 1, 12, "%02d"));
		// Calendar.MONTH is 0-based, which matches the adapter index: index 0 shows "01".
		monthWheelView.setCurrentItem(curMonth);
		monthWheelView.setCyclic(true);
		monthWheelView.setVisibleItems(7);
		monthWheelView.setStrText("月");
		monthWheelView.setTextSize(activity.getResources().getInteger(R.integer.font_size38));
		
		//day wheel
		updateDayAdapter(curYear, curMonth + 1);
		// Day index is the day of month minus one.
		dayWheelView.setCurrentItem(curDate -1);
		dayWheelView.setCyclic(true);
		dayWheelView.setVisibleItems(7);
		dayWheelView.setStrText("日");
		dayWheelView.setTextSize(activity.getResources().getInteger(R.integer.font_size38));
		
		//hour wheel
		hourWheelView.setViewAdapter(new NumericWheelAdapter(activity, 0, 23, "%02d"));
		hourWheelView.setCurrentItem(curHour);
		hourWheelView.setCyclic(true);
		hourWheelView.setVisibleItems(7);
		hourWheelView.setStrText("时");
		hourWheelView.setTextSize(activity.getResources().getInteger(R.integer.font_size38));
		
		//minute wheel
		minuteWheelView.setViewAdapter(new NumericWheelAdapter(activity, 0, 59, "%02d"));
		minuteWheelView.setCurrentItem(curMinute);
		minuteWheelView.setCyclic(true);
		minuteWheelView.setVisibleItems(7);
		minuteWheelView.setStrText("分");
		minuteWheelView.setTextSize(activity.getResources().getInteger(R.integer.font_size38));
	}
	
	private void updateDayAdapter(int year, int month) {
		// Expects month as 1–12. Months 4, 6, 9 and 11 get 30 days, 2 gets 28 or 29, and every
		// other value gets 31.
		switch (month) {
		case 4://月份为4，6，9，11的情况
		case 6:
		case 9:
		case 11:
			dayWheelView.setViewAdapter(new NumericWheelAdapter(activity, 1, 30, "%02d"));
			break;
		case 2:	//2月份时需要判断是否为闰年
			if (isLeapYear(year)) {
				dayWheelView.setViewAdapter(new NumericWheelAdapter(activity, 1, 29, "%02d"));
			}else {
				dayWheelView.setViewAdapter(new NumericWheelAdapter(activity, 1, 28, "%02d"));
			}
			break;
		default:
			dayWheelView.setViewAdapter(new NumericWheelAdapter(activity, 1, 31, "%02d"));
			break;
		}
	}
	private boolean isLeapYear(int year) {
		// && binds tighter than ||, so this reads (divisible by 4 and not by 100) or divisible by
		// 400: 1900 is false, 2000 true, 2024 true.
		return ((year % 4 == 0) && (year % 100 != 0) || year % 400 ==0);
	}
	
	private void updateSelectedTime(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			WheelView hourdWheel, WheelView minuteWheel) {
		
		Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免切换年月时日期溢出到下个月
        calendar.set(Calendar.DATE, 1);
        // Uses the year centered in initWheels as the base for the wheel offset, matching the
        // index 100 set there.
        calendar.set(Calendar.YEAR,baseYear - 100 + yearWheel.getCurrentItem());
        // The month wheel index maps straight onto the 0-based Calendar.MONTH.
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // Real length of the chosen month in the chosen year, which is correct because the date
        // was set to 1 first.
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        
        // Replaces the day adapter so the day wheel offers only valid days for the new month and
        // year.
        updateDayAdapter(calendar.get(Calendar.YEAR), monthWheel.getCurrentItem() + 1);
        // Clamps the day. Example: day 31 selected, then the month is changed to February 2023;
        // maxDate is 28, dateItem is min(28, 31) = 28, and the wheel moves to index 27.
        int dateItem = Math.min(maxDate, dayWheel.getCurrentItem()+1);
        dayWheel.setCurrentItem(dateItem - 1);
        
        // Reads back the clamped index, so the calendar never rolls into the next month.
        calendar.set(Calendar.DATE, dayWheel.getCurrentItem() +1);
        calendar.set(Calendar.HOUR_OF_DAY,hourdWheel.getCurrentItem());
        calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        
        String selectedDate = simpleDateFormat.format(calendar.getTime());
        timeView.setText(selectedDate);
	}
	
	/**
	 * Can be set before or after the popup is shown; it is read only when confirm is pressed.
	 */
	public void setOnDateSelectListener(DateSelectListener listener) {
		this.listener  = listener;
	}
	/**
	 * onDateSelected receives the label text in "yyyy-MM-dd HH:mm" form; onInvalidTime carries no
	 * value.
	 */
	public interface DateSelectListener {
		void onDateSelected(String date);
		void onInvalidTime();
	}
}
