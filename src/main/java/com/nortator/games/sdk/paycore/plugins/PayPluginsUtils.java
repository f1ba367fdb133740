/*
 * Detects at runtime which payment component classes are packaged with the app by loading each one
 * by name, and initializes the matching plugin for each one it finds. init delegates to checkPay,
 * which rebuilds the shared static payTypes list from scratch and checks that required config keys
 * are set. It also requires that a build without the cashier desk class carries exactly one
 * channel SDK, unless a direct payment component is present. The get* lookups return the Class, or
 * null after logging when it is absent, and the plugin classes reuse them to hold their target
 * class; getPayTypes is meaningful only after init.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;
import android.text.TextUtils;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.paycore.PayLog;
import com.nortator.games.sdk.paycore.base.DLPayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 支付方式的静态维护管理
 */
public class PayPluginsUtils {
    /**
     * Filled only by checkPay, which empties it first, so a second init call lists each id once.
     * The order of ids follows the order of the checks below.
     */
    private static final List<Integer> payTypes = new ArrayList<>();

    /**
     * Returns true on every path that does not throw, so misconfiguration surfaces only as a
     * RuntimeException and never as a false result. Each component found is recorded and its
     * plugin initialized before the next lookup, so a throw from a later check leaves earlier
     * plugins already initialized and payTypes partly filled.
     */
    private static boolean checkPay(Activity activity) {
        // Clearing first keeps repeated init calls from appending duplicate ids.
        payTypes.clear();
        // Set to 1 only by the WX, Ali, Union, Anchor and JD branches; every channel SDK branch
        // below leaves it at 0.
        int hasNonChannelPay = 0;
        if (PayPluginsUtils.getWX() != null) {
            // A WX component with an empty or null dl_sdk_wechat_appid aborts init before its id
            // is added.
            if (TextUtils.isEmpty(PlatformSdk.config().getConfigStringValue("dl_sdk_wechat_appid"))) {
                throw new RuntimeException("缺少 dl_sdk_wechat_appid 配置信息!");
            }
            payTypes.add(DLPayType.WX.getId());
            WXPlugin.init(activity);
            hasNonChannelPay = 1;
        }
        if (PayPluginsUtils.getAli() != null) {
            payTypes.add(DLPayType.ALI.getId());
            AliPlugin.init(activity);
            hasNonChannelPay = 1;
        }
        if (PayPluginsUtils.getUnion() != null) {
            // Union needs both keys, so either one being empty or null throws; a build with Union
            // but no wechat appid also fails here even when WX is absent.
            if (TextUtils.isEmpty(PlatformSdk.config().getConfigStringValue("dl_sdk_wechat_appid")) ||
                    TextUtils.isEmpty(PlatformSdk.config().getConfigStringValue("dl_sdk_union_appid"))) {
                throw new RuntimeException("缺少 dl_sdk_wechat_appid or dl_sdk_union_appid 配置信息!");
            }
            payTypes.add(DLPayType.UNION.getId());
            UnionPlugin.init(activity);
            hasNonChannelPay = 1;
        }
        if (PayPluginsUtils.getAnchor() != null) {
            payTypes.add(DLPayType.ANCHOR.getId());
            AnchorPlugin.init(activity);
            hasNonChannelPay = 1;
        }
        if (PayPluginsUtils.getJd() != null) {
            payTypes.add(DLPayType.JD.getId());
            JdPlugin.init(activity);
            hasNonChannelPay = 1;
        }
        // From here on each branch is a channel SDK: it adds its id but does not count as a direct
        // payment component, which decides whether the desk rule below applies.
        if (PayPluginsUtils.getBS() != null) {
            payTypes.add(DLPayType.BILIBILI.getId());
            BSPlugin.init(activity);
        }
        if (PayPluginsUtils.getKuaiShou() != null) {
            payTypes.add(DLPayType.KUAISHOU.getId());
            KSPlugin.init(activity);
        }
        if (PayPluginsUtils.getDouYin() != null) {
            payTypes.add(DLPayType.DOUYIN.getId());
            DYPlugin.init(activity);
        }
        if (PayPluginsUtils.getVivo() != null) {
            payTypes.add(DLPayType.VIVO.getId());
            VivoPlugin.init(activity);
        }
        if (PayPluginsUtils.getXiaoMi() != null) {
            payTypes.add(DLPayType.XIAOMI.getId());
            XiaoMiPlugin.init(activity);
        }
        if (PayPluginsUtils.getHuawei() != null) {
            payTypes.add(DLPayType.HUAWEI.getId());
            HWPlugin.init(activity);
        }
        if (PayPluginsUtils.getOppo() != null) {
            payTypes.add(DLPayType.OPPO.getId());
            OppoPlugin.init(activity);
        }
        if (PayPluginsUtils.getHonor() != null) {
            payTypes.add(DLPayType.HONOR.getId());
            HonorPlugin.init(activity);
        }
        if (PayPluginsUtils.getYYB() != null) {
            payTypes.add(DLPayType.YYB.getId());
            YYBPlugin.init(activity);
        }
        // Logs the ids in check order, for example the WX id followed by the ALI id when only
        // those two components exist.
        PayLog.i("支持的支付方式：" + Arrays.toString(payTypes.toArray()));
        // Any direct component skips the desk rule entirely, so WX plus two channel SDKs and no
        // desk still passes.
        if (hasNonChannelPay != 0) {
            return true;
        }
        // With no direct component and no desk class, exactly one channel SDK must be present: two
        // channel SDKs give size 2 and throw, and none gives size 0 and throws. When the desk
        // class exists, any count, including zero, is accepted.
        if (PayPluginsUtils.getDesk() == null) {
            // 无收银台时只允许接入一种支付方式
            if (payTypes.size() > 1) {
                throw new RuntimeException("无收银台的场景下，禁止接入2种以上的三方支付方式");
            } else if (payTypes.size() < 1) {
                throw new RuntimeException("无收银台的场景下，未接入任何一种支付方式");
            }
        }
        return true;
    }

    /**
     * Only the Union plugin is released here, and that call does nothing when the Union class is
     * absent.
     */
    public static void destroy() {
        UnionPlugin.destroy();
    }

    /**
     * Passes on checkPay's result, which is true unless an exception is thrown.
     */
    public static boolean init(Activity activity) {
        return checkPay(activity);
    }

    /**
     * Every lookup calls Class.forName again on each call, so an absent class is logged as an
     * error each time it is asked for, not just once.
     */
    public static Class<?> getDesk() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.paycashier.DLDesk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("DLDesk 组件不存在");
        }
        return cls;
    }

    public static Class<?> getUnion() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.payunion.DLUnion");
        } catch (Exception e) {
            cls = null;
            PayLog.e("DLUnion 组件不存在");
        }
        return cls;
    }

    public static Class<?> getAli() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.payali.DLAli");
        } catch (Exception e) {
            cls = null;
            PayLog.e("DLAli组件不存在");
        }
        return cls;
    }

    public static Class<?> getWX() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.paywx.DLWX");
        } catch (Exception e) {
            cls = null;
            PayLog.e("DLWX组件不存在");
        }
        return cls;
    }

    public static Class<?> getAnchor(){
        Class<?> cls;
        try{
            cls = Class.forName("com.nortator.games.sdk.payanchor.DLAnchor");
        }catch (Exception e){
            cls = null;
            PayLog.e("DLAnchor组件不存在");
        }
        return cls;
    }

    public static Class<?> getJd(){
        Class<?> cls;
        try{
            cls = Class.forName("com.nortator.games.sdk.payjd.DLJd");
        }catch (Exception e){
            cls = null;
            PayLog.e("DLJd 组件不存在");
        }
        return cls;
    }

    public static Class<?> getChannel(){
        Class<?> cls;
        try{
            cls = Class.forName("com.nortator.games.sdk.channel.ChannelImpl");
        }catch (Exception e){
            cls = null;
            PayLog.e("渠道 组件不存在");
        }
        return cls;
    }

    /**
     * Returns the live static list, not a copy, so a caller sees it change on the next init, and
     * any change the caller makes alters it too.
     */
    public static List<Integer> getPayTypes() {
        return payTypes;
    }

    public static Class<?> getBS() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLBSSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("Bilibili 组件不存在");
        }
        return cls;
    }

    public static Class<?> getKuaiShou() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLKuaiShouSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("快手 组件不存在");
        }
        return cls;
    }

    public static Class<?> getDouYin() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLDYSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("DouYin 组件不存在");
        }
        return cls;
    }

    public static Class<?> getVivo() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLVivoSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("Vivo 组件不存在");
        }
        return cls;
    }

    public static Class<?> getXiaoMi() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLXiaoMiSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("小米 组件不存在");
        }
        return cls;
    }

    public static Class<?> getHuawei() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLHwSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("华为 组件不存在");
        }
        return cls;
    }

    public static Class<?> getOppo() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLOppoSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("Oppo 组件不存在");
        }
        return cls;
    }

    public static Class<?> getHonor() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLHonorSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("Honor 组件不存在");
        }
        return cls;
    }

    public static Class<?> getYYB() {
        Class<?> cls;
        try {
            cls = Class.forName("com.nortator.games.sdk.channel.DLYYBSdk");
        } catch (Exception e) {
            cls = null;
            PayLog.e("应用宝 组件不存在");
        }
        return cls;
    }
}
