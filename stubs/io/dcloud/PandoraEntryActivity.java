package io.dcloud;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the uni-app host's Activity: a plain screen whose page instance holds the modules;
 * it hands its results and its end to them.
 */
public class PandoraEntryActivity extends Activity {
    public final WXSDKInstance instance = new WXSDKInstance(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance.onActivityDestroy();
    }
}
