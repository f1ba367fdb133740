package com.nortator.sdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.account.AccountTestSupport;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiSdkUtilTest {

    @Test
    public void exitClosesTheGameAndOrdersAreReported() throws Exception {
        TestSupport.reset();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        MiSdkUtil.exit();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        MiSdkUtil.doMiReportOrder("order-42");
        List<MiReportOrder> orders = MiCommplatform.getInstance().reportedOrders;
        MiReportOrder order = orders.get(orders.size() - 1);
        assertEquals("order-42", order.getCpOrderId());
        assertTrue(order.isDelivery());
    }

    @Test
    public void gamePayGoesThroughTheSdkAndItsResultBackToTheGame() throws Exception {
        AccountTestSupport.startGame();
        assertEquals(0, AccountTestSupport.signIn().getResultCode());
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        MiSdkUtil.doSdkPay("coin_60", "6", "60金币", 7);
        TestSupport.await(() -> !Cocos2dxJavascriptJavaBridge.EVALUATED.isEmpty());
        assertEquals("window['platform'].onPayComplete('{\"success\":0,\"paytype\":7}');",
                Cocos2dxJavascriptJavaBridge.EVALUATED.get(0));
    }
}
