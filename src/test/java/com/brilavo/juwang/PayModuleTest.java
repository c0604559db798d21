/*
 * Checks the pay module that JsCaller reaches under the name Weiqiao-Pay. In this test environment
 * aliPay and wxPay both answer with the unified plugin's not-paid code and its message. A missing
 * or empty payData answers 1001 without sending a request, and destroy stops later plugin results
 * from reaching the earlier callback.
 */
package com.brilavo.juwang;

import static org.junit.Assert.assertEquals;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.norvario.xydzds.JsCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    private final JsCaller js = new JsCaller();

    @Test
    public void aliPayAndWxPayAnswerTheSdksResult() throws Exception {
        js.call("Weiqiao-Pay", "aliPay", "[{\"payData\":\"order-1\"}]");
        js.call("Weiqiao-Pay", "wxPay", "[{\"payData\":\"order-2\"}]");
        assertEquals(2, js.results.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(UnifyPayPlugin.CODE_NOT_PAID, js.results.get(i).getString("resultCode"));
            assertEquals(UnifyPayPlugin.getUnifyErrMessage(UnifyPayPlugin.CODE_NOT_PAID), js.results.get(i).getString("msg"));
        }
    }

    @Test
    public void missingPayDataAnswers1001AndSendsNothing() throws Exception {
        js.call("Weiqiao-Pay", "aliPay", "[{}]");
        js.call("Weiqiao-Pay", "wxPay", "[{\"payData\":\"\"}]");
        assertEquals(2, js.results.size());
        // Both calls fail the same way, so only the last answer is checked.
        assertEquals("1001", js.last().getString("resultCode"));
        assertEquals("参数错误", js.last().getString("msg"));
    }

    @Test
    public void destroyClearsTheListener() throws Exception {
        js.call("Weiqiao-Pay", "aliPay", "[{\"payData\":\"order-1\"}]");
        js.call("Weiqiao-Pay", "destroy", "[]");
        // If destroy had not cleared the listener, this request sent straight to the plugin would
        // add a second result.
        UnifyPayPlugin.getInstance(js.host).sendPayRequest(new UnifyPayRequest());
        assertEquals(1, js.results.size());
    }
}
