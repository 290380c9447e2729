// Stand-in for the APICloud engine's main activity: its content is the UZWebView page.
package com.uzmap.pkg;

import android.app.Activity;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.UZWebView;

public class EntranceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UZWebView(this));
    }
}
