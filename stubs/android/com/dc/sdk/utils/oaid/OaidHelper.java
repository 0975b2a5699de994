/*
 * Stand-in for the OAID helper: with no OAID provider SDK in this build, loadOaid answers at once
 * that the device offers no OAID.
 */
package com.dc.sdk.utils.oaid;

import android.content.Context;

public class OaidHelper {
    private final Oaid.AppIdsUpdater updater;

    public static void init(Context context) {
    }

    public OaidHelper(Oaid.AppIdsUpdater updater, ClassLoader classLoader) {
        this.updater = updater;
    }

    public void loadOaid(Context context) {
        updater.onIdsAvalid(false, "", "", "");
    }
}
