/*
 * Test helper that runs module methods through the host screen's instance the way JS does, keeping
 * every callback answer in order. call parses the JSON argument array, invokes the method, then
 * idles the main looper so answers posted there are kept before the caller checks them. last
 * returns the newest answer and throws when there is none.
 */
package com.norvario.xydzds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.PandoraEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Calls module methods from the host screen as JS does, and keeps what the callbacks answer.
 */
public class JsCaller {
    public final PandoraEntryActivity host = Robolectric.setupActivity(PandoraEntryActivity.class);
    public final List<JSONObject> results = new ArrayList<>();

    public void call(String module, String method, String jsonArgs) throws Exception {
        host.instance.callModuleMethod(module, method, JSON.parseArray(jsonArgs), result -> results.add((JSONObject) result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public JSONObject last() {
        return results.get(results.size() - 1);
    }
}
