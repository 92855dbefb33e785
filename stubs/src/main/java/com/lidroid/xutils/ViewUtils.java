/*
 * Part of a small replacement for xUtils 2 (com.lidroid.xutils): fills the @ViewInject fields of an
 * activity, a view or a holder object with the views found by id, by reflection.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(View view) {
        inject(view, view);
    }

    /** Fills the fields of holder and of its superclasses with views looked up in root. */
    public static void inject(Object holder, final View root) {
        inject(holder, new Finder() {
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    private static void inject(Object holder, Finder root) {
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View found = root.find(inject.value());
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(holder, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}
