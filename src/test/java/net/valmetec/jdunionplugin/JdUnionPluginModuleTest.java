/*
 * Checks how JdUnionPlugin turns the Kepler stub's answers into JS results. Init always fails.
 * openUrl answers code 3 while JD's app is missing, and 0 once the app is installed and a view
 * Intent has started.
 */
package net.valmetec.jdunionplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.login.KeplerApiManager;
import com.norvario.xydzds.JsCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JdUnionPluginModuleTest {
    private static final String URL = "https://example.org/item";
    private final JsCaller js = new JsCaller();

    @Test
    public void initIsRefused() throws Exception {
        js.call("JdUnionPlugin", "init", "[]");
        // The stub's asyncInitSdk always calls onFailure, so init must answer status false.
        assertFalse(js.last().getBooleanValue("status"));
        assertTrue(js.last().getString("msg").contains("授权失败"));
    }

    @Test
    public void openUrlMapsTheStatus() throws Exception {
        js.call("JdUnionPlugin", "openUrl", "[{\"url\":\"" + URL + "\"}]");
        JSONObject notInstalled = js.last();
        assertEquals(3, notInstalled.getIntValue("code"));
        assertFalse(notInstalled.getBooleanValue("status"));
        assertEquals("您未安装京东app", notInstalled.getString("msg"));
        // The SDK status comes back as the code, and the url is echoed.
        assertEquals(URL, notInstalled.getString("url"));

        PackageInfo jd = new PackageInfo();
        jd.packageName = KeplerApiManager.JD_PACKAGE;
        // Installing the package makes getPackageInfo succeed, so the stub starts a VIEW Intent
        // for the link in that package.
        shadowOf(js.host.getPackageManager()).installPackage(jd);
        js.call("JdUnionPlugin", "openUrl", "[{\"url\":\"" + URL + "\"}]");
        assertEquals(0, js.last().getIntValue("code"));
        assertTrue(js.last().getBooleanValue("status"));
        Intent opened = shadowOf(js.host).getNextStartedActivity();
        assertEquals(KeplerApiManager.JD_PACKAGE, opened.getPackage());
        assertEquals(URL, opened.getDataString());

        JdUnionPluginModule module = (JdUnionPluginModule) js.host.instance.getModule("JdUnionPlugin");
        // Setting the stored callback by hand sends later status answers to the same results list.
        module.openUrlJsCallback = result -> js.results.add((JSONObject) result);
        module.mOpenAppAction.onStatus(1, URL);
        shadowOf(Looper.getMainLooper()).idle();
        // Status 1 adds no answer, so the count stays at the two from the openUrl calls. Idling
        // first lets anything posted to the main looper arrive.
        assertEquals(2, js.results.size());
        // Status 4 gets an answer with its own message.
        module.mOpenAppAction.onStatus(4, URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("url不在白名单", js.last().getString("msg"));
    }
}
