/*
 * Stand-in for the wallet plug-in's payment screen (a billing service): it answers unpaid
 * (RESULT_CANCELED) unless a test's own call to setPaysForTest(true) makes it answer paid.
 */
package com.solnorix.plugin.wallet;

import android.app.Activity;
import android.os.Bundle;

public class PluginBridgeActivity extends Activity {
    private static boolean sPays;

    public static void setPaysForTest(boolean pays) {
        sPays = pays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(sPays ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
