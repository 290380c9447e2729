// Stand-in for the APICloud engine's page: the window container that modules insert views into.
// When the page goes away it cleans its modules, as the engine does.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

public class UZWebView extends RelativeLayout {
    private final List<UZModule> modules = new ArrayList<>();

    public UZWebView(Activity activity) {
        super(activity);
        UZCoreUtil.appContext = activity.getApplicationContext();
    }

    public void addModule(UZModule module) {
        modules.add(module);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (UZModule module : modules) {
            module.clean();
        }
        modules.clear();
    }
}
