// Stand-in for the Android support library's android.support.annotation.Nullable, written for
// this project, with only what the app uses (a marker on parameters).
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameters only; the library's Nullable also allows methods and fields.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface Nullable {
}
