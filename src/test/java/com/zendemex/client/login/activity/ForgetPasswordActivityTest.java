package com.zendemex.client.login.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zendemex.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity builds the screen, injects its views and routes their clicks to onClickEvent. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

	@Test
	public void confirmWithAMalformedNumberSaysSo() {
		ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();

		((EditText) activity.findViewById(R.id.et_username)).setText("12345");
		activity.findViewById(R.id.tv_confirm).performClick();

		assertEquals(activity.getString(R.string.telephone_format), ShadowToast.getTextOfLatestToast());
	}
}
