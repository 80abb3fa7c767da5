// Stand-in for afinal's FinalActivity, written from the app's calls: an Activity whose
// setContentView fills the @ViewInject fields, plus the static injectors the app calls directly.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /**
     * Sets every @ViewInject field of the object's class to the view with its id under sourceView,
     * overwriting what was there. A view that is absent (or of another type) leaves the field as
     * it is; a named handler method that does not exist is not bound.
     */
    public static void initInjectedView(final Object injectedSource, View sourceView) {
        for (Field field : injectedSource.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = sourceView.findViewById(inject.id());
            if (view == null || !field.getType().isInstance(view)) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(injectedSource, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            final Method click = findMethod(injectedSource, inject.click(), View.class);
            if (click != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(click, injectedSource, v);
                    }
                });
            }
            final Method itemClick = findMethod(injectedSource, inject.itemClick(),
                    AdapterView.class, View.class, int.class, long.class);
            if (itemClick != null && view instanceof AbsListView) {
                ((AbsListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        invoke(itemClick, injectedSource, parent, v, position, id);
                    }
                });
            }
        }
    }

    private static Method findMethod(Object target, String name, Class<?>... types) {
        if (name.length() == 0) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
