/*
 * Null-safe equality: two nulls are equal, and from API 19 on the check is delegated to
 * Objects.equals.
 */
package unnamed;

import android.os.Build;

import java.util.Objects;

public class Equality
{
    public static boolean equal(Object obj1, Object obj2)
    {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.equals(obj1, obj2);
        }
        return (obj1 == obj2) || ((obj1 != null) && (obj1.equals(obj2)));
    }
}
