package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * Stand-in for the Kepler (JD) SDK. Its start is JD's authorization of the app key, a licence check
 * that is not rebuilt here: it always refuses. Links open in JD's app when that app is installed.
 */
public class KeplerApiManager {
    public static final String JD_PACKAGE = "com.jingdong.app.mall";
    public static final int OPEN_OK = 0;
    public static final int NOT_INSTALLED = 3;

    private static final KeplerApiManager sWebViewService = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String appKey, String secretKey,
                                    AsyncInitListener listener) {
        listener.onFailure();
    }

    public static KeplerApiManager getWebViewService() {
        return sWebViewService;
    }

    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                         OpenAppAction action) {
        try {
            context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            action.onStatus(NOT_INSTALLED, url);
            return new KelperTask();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(JD_PACKAGE);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        action.onStatus(OPEN_OK, url);
        return new KelperTask();
    }
}
