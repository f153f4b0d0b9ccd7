/*
 * Stand-in for the host's map address picker: shows the seed's location address in an editable
 * field and returns RESULT_OK with "jsonData", a WLLocation JSON of the location with the address
 * typed in.
 */
package com.solnorix.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.solnorix.standin.Seed;

public class WLAddressCollectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final JsonObject location = Seed.get().getAsJsonObject("location").deepCopy();
        final EditText address = new EditText(this);
        address.setText(location.get("address").getAsString());
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location.addProperty("address", address.getText().toString());
                setResult(RESULT_OK, new Intent().putExtra("jsonData", location.toString()));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(address);
        layout.addView(ok);
        setContentView(layout);
    }
}
