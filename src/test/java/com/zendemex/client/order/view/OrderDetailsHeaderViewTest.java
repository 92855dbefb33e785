package com.zendemex.client.order.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zendemex.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order header binds its @ViewInject fields to the views of its layout. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsHeaderViewTest {

	@Test
	public void settersWriteToTheInjectedViews() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OrderDetailsHeaderView header = new OrderDetailsHeaderView(activity);

		header.setCarName("Model S");
		header.setOrderNum("NO.42");

		assertEquals("Model S", ((TextView) header.findViewById(R.id.tv_car_name)).getText().toString());
		assertEquals("NO.42", ((TextView) header.findViewById(R.id.tv_order_num)).getText().toString());
	}
}
