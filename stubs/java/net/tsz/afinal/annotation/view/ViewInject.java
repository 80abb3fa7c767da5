// Stand-in for afinal's @ViewInject annotation, written from the app's uses: a field gets the
// view with this id; click / itemClick name a handler method on the same object.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    String click() default "";

    String itemClick() default "";
}
