package bt;

import android.app.Activity;
import android.view.View;

import com.zendemex.client.swipebacklayout.views.SwipeBackLayout;

/**
 * The swipe-back helper of SwipeBackActivity and SwipeBackPreferenceActivity, under the (shrunk) name they import:
 * it puts the activity's content into a SwipeBackLayout once the content is set.
 */
public class VolleyErrorParser {

	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public VolleyErrorParser(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
