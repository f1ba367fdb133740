/*
 * Drives DLPay through the Xiaomi pay plugin after AccountTestSupport has started the game
 * activity and signed in. Each payComplete outcome is appended to one list in call order, so tests
 * read results.get(0) for the first pay and results.get(1) for the second, but only after
 * TestSupport.await has seen the list grow. Other checks read the latest Robolectric dialog and
 * the lines logged under PayLog.TAG.
 */
package com.nortator.games.sdk.paycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nortator.TestSupport;
import com.nortator.games.sdk.account.AccountTestSupport;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.ui.fragment.TipFragment;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.paycore.base.DLPayType;
import com.nortator.games.sdk.paycore.callback.DLPayCallback;
import com.nortator.games.sdk.paycore.plugins.PayPluginsUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Pay jobs of the Xiaomi build, after the game activity has started and a Xiaomi login is done.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time; the
     * callback registered in setup is what fills it.
     */
    private final List<Boolean> results = new ArrayList<>();
    private Activity game;

    @Before
    public void startGameAndLogin() throws Exception {
        game = AccountTestSupport.startGame();
        // A result code of 0 is required before any pay job runs, so a failed sign-in stops the
        // test here.
        assertEquals(0, AccountTestSupport.signIn().getResultCode());
        ConfigImpl.getInstance().setDebug(true);
        DLPay.sharedInstance().payInit(game, new DLPayCallback() {
            @Override
            public void payComplete(boolean isSuc) {
                results.add(isSuc);
            }
        });
    }

    @Test
    public void payInitFindsXiaomi() {
        // After payInit the pay types hold exactly one entry, the Xiaomi id.
        assertEquals(Collections.singletonList(DLPayType.XIAOMI.getId()), PayPluginsUtils.getPayTypes());
        // A second init, e.g. for a recreated game activity, still lists Xiaomi once.
        assertTrue(PayPluginsUtils.init(game));
        assertEquals(Collections.singletonList(DLPayType.XIAOMI.getId()), PayPluginsUtils.getPayTypes());
    }

    @Test
    public void payGoesThroughXiaomi() throws Exception {
        DLPay.sharedInstance().pay("coin_60");
        TestSupport.await(() -> !results.isEmpty());
        // The pay result has not been switched yet, so the first pay must report false.
        assertFalse(results.get(0));
        MiCommplatform.setPayResult(MiCommplatform.MI_XIAOMI_PAYMENT_SUCCESS);
        try {
            DLPay.sharedInstance().pay("coin_60");
            TestSupport.await(() -> results.size() > 1);
            assertTrue(results.get(1));
        } finally {
            // Restored in finally so that a failed assertion still leaves the failing pay result
            // in place for later tests.
            MiCommplatform.setPayResult(MiCommplatform.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
        }
    }

    @Test
    public void payRefusedWithoutTokenAdultOrLogin() throws Exception {
        // An empty product id gives a false result.
        DLPay.sharedInstance().pay("");
        TestSupport.await(() -> !results.isEmpty());
        assertFalse(results.get(0));

        PlatformSharedUtils.setIsAdult(game, false);
        DLPay.sharedInstance().pay("coin_60");
        TestSupport.idle();
        // A non-adult is shown a TipFragment instead of paying; the adult flag is set back
        // afterwards so the token check below is tested on its own.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipFragment);
        PlatformSharedUtils.setIsAdult(game, true);

        PlatformSharedUtils.setSdkToken(game, "");
        DLPay.sharedInstance().pay("coin_60");
        TestSupport.idle();
        assertTrue(logged("未登录游戏，sdk token 为空"));
        // There is still only one result: neither the minor's pay nor the empty-token pay calls
        // payComplete.
        assertEquals(1, results.size());
    }

    @Test
    public void restoreAndDestroy() {
        DLPay.sharedInstance().restore();
        assertTrue(logged("当前渠道不支持补单流程"));
        // Clearing the returned list leaves restore with no pay type; the init in finally lists
        // Xiaomi again before destroy runs.
        PayPluginsUtils.getPayTypes().clear(); // no pay type, as with only a cashier packaged
        try {
            DLPay.sharedInstance().restore();
        } finally {
            PayPluginsUtils.init(game);
        }
        DLPay.sharedInstance().destroy();
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PayLog.TAG)) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }
}
