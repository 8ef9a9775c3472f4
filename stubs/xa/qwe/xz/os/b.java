// Stand-in for an offer-wall ad SDK's entry class b: a(Context) gives the instance; a(String)
// sets the user id, a(boolean) a flag, f() shows the offers. Each call is only logged.
package xa.qwe.xz.os;

import android.content.Context;
import android.util.Log;

public class b {
    private static b instance;

    private b() {
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(String uid) {
        Log.d("b", "a(String): uid=" + uid);
    }

    public void a(boolean flag) {
        Log.d("b", "a(boolean): " + flag);
    }

    public void f() {
        Log.d("b", "f()");
    }
}
