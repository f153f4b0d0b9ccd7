/*
 * Stand-in for the wallet plug-in's payment screen (a billing service): it answers unpaid
 * (RESULT_CANCELED) unless a test's own call to setPaysForTest(true) makes it answer paid. A paid answer
 * also records the payment of the voucher (the trade) in the stand-in backend, as the payment system's
 * notice to the backend would.
 */
package com.solnorix.plugin.wallet;

import android.app.Activity;
import android.os.Bundle;

import com.solnorix.standin.backend.StandInBackend;

public class PluginBridgeActivity extends Activity {
    private static boolean sPays;

    public static void setPaysForTest(boolean pays) {
        sPays = pays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sPays) {
            StandInBackend.paid(getIntent().getBundleExtra("param").getString("voucherId"));
        }
        setResult(sPays ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
