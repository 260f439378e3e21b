// Stand-in: the OAID (the device's advertising id) comes from a vendor device service that cannot be
// read here; this answers with the all-zero id, as devices do when it is unavailable.
package oaid;

import android.content.Context;

public class OaidProvider {
    private static final OaidProvider instance = new OaidProvider();

    public static OaidProvider getInstance() {
        return instance;
    }

    public void fetchOaid(Context context, OaidCallback callback) {
        callback.onOaid("00000000-0000-0000-0000-000000000000");
    }
}
