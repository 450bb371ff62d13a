// Stand-in for support-v13's android.support.v13.app.ActivityCompat (support-v13 is not served at 28.0.0): the statics are v4's.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
