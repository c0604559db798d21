/*
 * Bridges script calls from a uni-app page to the Kepler SDK: init reads the app and secret keys
 * from the manifest meta-data and starts asynchronous SDK setup, and openUrl asks the SDK to open
 * a link in the external app. Both answer the script through a JSCallback with a JSONObject
 * holding status and msg. For openUrl, the pending callback is kept in a field until
 * mOpenAppAction reports a final status, so init is expected to succeed before openUrl is called.
 */
package net.valmetec.jdunionplugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class JdUnionPluginModule extends UniModule {
    public static final String URL = "url";
    /**
     * One attach parameter object, left at its defaults, is reused for every openUrl call.
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Pending openUrl callback; set by openUrl and cleared after the first final status is
     * delivered.
     */
    JSCallback openUrlJsCallback;
    OpenAppAction mOpenAppAction = new OpenAppAction() { //在京东APP内打开链接的结果回调
        @Override
        public void onStatus(final int status, final String url) {
            // Posting to mHandler moves the reply onto the looper of the thread that constructed
            // the module, whatever thread the SDK reports from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    JSONObject ret = new JSONObject();

                    ret.put("url",url);
                    ret.put("code",status);
                    // Codes without a case, such as 1 or 6, leave only url and code in the reply.
                    switch (status) {
                        case 0:
                            // 成功
                            ret.put("status",true);
                            ret.put("msg","呼起京东成功");
                            break;
                        case 2:
                            // 协议异常
                            ret.put("status",false);
                            ret.put("msg","呼起协议异常");
                            break;
                        case 3:
                            // 未安装京东app
                            ret.put("status",false);
                            ret.put("msg","您未安装京东app");
                            break;
                        case 4:
                            // URL不在白名单
                            ret.put("status",false);
                            ret.put("msg","url不在白名单");
                            break;
                        case 5:
                            // 安全参数ID为空
                            ret.put("status",false);
                            ret.put("msg","安全参数id为空");
                            break;
                        case -1100:
                            //网络异常
                            ret.put("status",false);
                            ret.put("msg","网络异常");
                            break;
                        default:
                            break;
                    }

                    // Status 1 is treated as not final: the callback stays pending so a later
                    // status can answer it; every other code answers once and releases the
                    // callback and task.
                    if (status != 1) {
                        openUrlJsCallback.invoke(ret);
                        openUrlJsCallback = null;
                        mKelperTask = null;
                    }

                }
            });
        }
    };
    /**
     * Task returned by openAppWebViewPage, dropped once a final status arrives.
     */
    KelperTask mKelperTask;
    Handler mHandler = new Handler();


    @UniJSMethod(uiThread = true)
    public void init(final JSCallback jsCallback) throws PackageManager.NameNotFoundException {
        Context context = mUniSDKInstance.getContext();
        // Throws NameNotFoundException to the caller if the package lookup fails; both keys come
        // from the manifest meta-data.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String appKey = info.metaData.getString("JD_UNION_APP_KEY");
        String secretKey = info.metaData.getString("JD_UNION_SECRET_KEY");
        // Exactly one of the two methods answers jsCallback, with status true or false.
        AsyncInitListener listener = new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
                JSONObject ret = new JSONObject();

                ret.put("status", true);
                ret.put("msg", "Kepler asyncInitSdk onSuccess ");

                jsCallback.invoke(ret);
            }

            @Override
            public void onFailure() {
                Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                JSONObject ret = new JSONObject();

                ret.put("status", false);
                ret.put("msg", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                jsCallback.invoke(ret);
            }
        };


        // Throwable is caught so SDK init errors do not reach the JS bridge; they are answered
        // with status false instead.
        try {
            //异步初始化数据
            KeplerApiManager.asyncInitSdk((Application) context.getApplicationContext(), appKey,
                    secretKey, listener);
        } catch (Throwable e) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.e("Kepler", String.valueOf(e.getMessage()));
            JSONObject ret = new JSONObject();
            ret.put("status", false);
            ret.put("msg", String.valueOf(e.getMessage()));
            jsCallback.invoke(ret);
        }

    }

    @UniJSMethod(uiThread = true)
    public void openUrl(JSONObject options, JSCallback jsCallback) {
        // A second openUrl before the first finishes replaces this field, so only the latest
        // caller receives the result.
        openUrlJsCallback = jsCallback;
        Context context = mUniSDKInstance.getContext();
        String url = options.getString(URL);
        // The outcome is not returned here; it arrives later through mOpenAppAction.onStatus.
        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(context,
                url, mKeplerAttachParameter, mOpenAppAction);
    }
}
