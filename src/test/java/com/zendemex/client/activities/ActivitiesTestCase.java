package com.zendemex.client.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;

import location.AppPreferences;

import org.robolectric.RuntimeEnvironment;

/** Base of the event and offer job tests: starts logged out, reads what rows and screens show. */
public abstract class ActivitiesTestCase extends AppTestCase {

    /** AppPreferences is a static singleton that outlives a test: each test starts logged out. */
    /** The intent the callers build: the extras in a Bundle under "bundle". */
    static Intent withBundle(Class<?> target, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), target);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /** The row a list shows at a position (header rows counted), laid out by the list itself. */
    static View row(ViewGroup list, int position) {
        laidOut(list.getRootView());
        int first = list instanceof android.widget.AdapterView
                ? ((android.widget.AdapterView<?>) list).getFirstVisiblePosition() : 0;
        View row = list.getChildAt(position - first);
        assertNotNull("no row " + position, row);
        return row;
    }

    static View laidOut(Activity activity) {
        return laidOut(activity.getWindow().getDecorView());
    }

    static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Every visible text under a view, in order. */
    static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
