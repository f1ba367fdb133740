package com.nortator.sdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiSdkUtilTest {

    // Robolectric restarts its clock for every test while ButtonUtils keeps its last call times,
    // so coreInit of a new game activity would count as a repeated call.
    @Before
    public void forgetRepeatedCallGuard() throws Exception {
        Field times = ButtonUtils.class.getDeclaredField("lastClickTimes");
        times.setAccessible(true);
        ((SparseArray<?>) times.get(null)).clear();
    }

    @Test
    public void exitClosesTheGameAndOrdersAreReported() {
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
