package com.nortator.sdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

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
}
