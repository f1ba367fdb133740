/*
 * Checks MiSdkUtil's exit, order report, login and pay against MiCommplatform and against the
 * script lines that the Cocos2dx bridge records in EVALUATED. The login-and-pay test clears that
 * list before each step, waits until a line appears and then matches only the first one.
 */
package com.nortator.sdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.account.AccountTestSupport;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MiSdkUtilTest {

    @Test
    public void exitClosesTheGameAndOrdersAreReported() throws Exception {
        TestSupport.reset();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        MiSdkUtil.exit();
        // Runs what exit posted to the main looper, so the activity is already finishing when the
        // assertion checks it.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        MiSdkUtil.doMiReportOrder("order-42");
        List<MiReportOrder> orders = MiCommplatform.getInstance().reportedOrders;
        // The last entry is the one just reported, whatever earlier tests left in the list.
        MiReportOrder order = orders.get(orders.size() - 1);
        assertEquals("order-42", order.getCpOrderId());
        assertTrue(order.isDelivery());
    }

    @Test
    public void gameLogsInThroughTheSdkThenPaysAndHearsBoth() throws Exception {
        Activity game = AccountTestSupport.startGame();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        MiSdkUtil.doSdkLogin();
        AccountTestSupport.openHost(game);
        TestSupport.await(() -> !Cocos2dxJavascriptJavaBridge.EVALUATED.isEmpty());
        String login = Cocos2dxJavascriptJavaBridge.EVALUATED.get(0);
        // The login reply must carry a numeric miUid and a 36-character miSession made of hex
        // digits and dashes.
        Matcher m = Pattern.compile("window\\['platform'\\]\\.onLoginComplete\\('\\{\"miUid\":\"(\\d+)\",\"miSession\":\"([-0-9a-f]{36})\"\\}'\\);").matcher(login);
        assertTrue(login, m.matches());
        assertEquals(AccSharedUtils.getLoginUid(game), m.group(1));

        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        MiSdkUtil.doSdkPay("coin_60", "6", "60金币", 7);
        TestSupport.await(() -> !Cocos2dxJavascriptJavaBridge.EVALUATED.isEmpty());
        // The pay reply has success 0, and the last argument, 7, comes back as paytype.
        assertEquals("window['platform'].onPayComplete('{\"success\":0,\"paytype\":7}');",
                Cocos2dxJavascriptJavaBridge.EVALUATED.get(0));
    }
}
