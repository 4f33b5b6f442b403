// Stand-in for the Android support library's android.support.annotation.RequiresApi, written for
// this project, with only what the app uses (the api level on a method).
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface RequiresApi {
    /**
     * Required here; the library gives api a default.
     */
    int api();
}
