/*
 * Checks the numeric wheel adapter's range and formatting, and how WheelView's current item moves
 * on plain and on cyclic wheels, recording each change event through a listener.
 */
package com.zendemex.client.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zendemex.client.wheelview.adapter.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {

	@Test
	public void numericAdapterCoversItsRangeOnly() {
		// The range 1 to 12 with %02d gives 12 items, "01" at index 0 and "12" at index 11. An
		// index outside 0..11 yields null text and a null item view.
		NumericWheelAdapter months = new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12, "%02d");
		assertEquals(12, months.getItemsCount());
		assertEquals("01", months.getItemText(0));
		assertEquals("12", months.getItemText(11));
		assertNull(months.getItemText(-1));
		assertNull(months.getItemText(12));
		assertNull(months.getItem(12, null, null));
		// With no format the value prints plainly, so 1925..2125 starts with "1925".
		assertEquals("1925", new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1925, 2125).getItemText(0));
	}

	@Test
	public void currentItemWrapsOnCyclicWheelAndStaysInRangeOtherwise() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 0, 59, "%02d"));
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// On a non-cyclic 0..59 wheel, 60 is ignored with no event. The old value seen next is
		// therefore 0, which gives the first record "0>59".
		wheel.setCurrentItem(60);
		wheel.setCurrentItem(59);
		assertEquals(59, wheel.getCurrentItem());
		wheel.setCyclic(true);
		// Once the wheel is cyclic, 60 wraps to 0 (60 items, 60 mod 60), recording "59>0". Setting
		// 0 again then records nothing, since the value doesn't change.
		wheel.setCurrentItem(60);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(0);
		assertEquals("[0>59, 59>0]", changes.toString());
	}
}
