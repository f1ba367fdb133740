/*
 * Starts a vendor plugin's on-device payment from a successful server response, and triggers order
 * restore for the channels that support it. doSdkPay picks a branch by payType and returns
 * silently if PayPluginsUtils reports the vendor class as absent. It then reads the payinfo object
 * with that channel's own key names and types and forwards them to the matching plugin. Any
 * exception is logged with a channel label and is never rethrown or shown to the user. restore
 * acts only for HUAWEI and HONOR.
 */
package com.nortator.games.sdk.paycore.plugins;

import com.nortator.games.sdk.paycore.PayLog;
import com.nortator.games.sdk.paycore.base.DLPayType;

import org.json.JSONObject;

/**
 * 各项目支付组件代码
 */
public class ChanelPlugin {

    /**
     * do sdk pay
     *
     * @param payType int
     * @param jsonObj JSONObject
     */
    public static void doSdkPay(int payType, JSONObject jsonObj) {
        try {
            // An id with no branch, such as WX, ALI, UNION, JD, ANCHOR or an unknown value, falls
            // through and does nothing, with no log.
            if (DLPayType.XIAOMI.getId() == payType) {
                // This guard repeats in every branch; a missing vendor class ends the call with no
                // log or toast, leaving the loading dialog to PayNetwork's delayed dismissal.
                if (PayPluginsUtils.getXiaoMi() == null) {
                    return;
                }

                // getJSONObject throws when payinfo is absent or not an object, landing in the
                // catch below; the optString and optInt reads after it never throw and default to
                // an empty string or 0.
                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String orderID = payInfo.optString("orderid");
                String userInfo = payInfo.optString("userinfo");
                String productID = payInfo.optString("productid");
                // count falls back to 0 when missing or non-numeric, and is passed on unchanged.
                int count = payInfo.optInt("count");
                XiaoMiPlugin.pay(orderID, userInfo, productID, count);
            } else if (DLPayType.OPPO.getId() == payType) {
                if (PayPluginsUtils.getOppo() == null) {
                    return;
                }

                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                // OPPO uses the keys order, attach and amount, where Xiaomi and Kuaishou use
                // orderid.
                String orderId = payInfo.optString("order");
                String attachedInfo = payInfo.optString("attach");
                // amount is read as an int, so optInt truncates a fractional value such as 9.9 to
                // 9.
                int price = payInfo.optInt("amount");
                String productName = payInfo.optString("productname");
                String productDesc = payInfo.optString("productdesc");
                String callbackUrl = payInfo.optString("callbackurl");
                OppoPlugin.pay(orderId, attachedInfo, price, productName, productDesc, callbackUrl);
            }
            // vivo
            else if (DLPayType.VIVO.getId() == payType) {
                if (PayPluginsUtils.getVivo() == null) {
                    return;
                }

                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String appId = payInfo.optString("appid");
                String cpOrderNumber = payInfo.optString("cpordernumber");
                String productName = payInfo.optString("productname");
                String productDesc = payInfo.optString("productdesc");
                // Vivo keeps the order amount as a string exactly as sent, unlike OPPO's int
                // amount.
                String orderAmount = payInfo.optString("orderamount");
                String vivoSignature = payInfo.optString("vivosignature");
                String extUid = payInfo.optString("extuid");
                String notifyUrl = payInfo.optString("notifyurl");
                String extInfo = payInfo.optString("extinfo");
                VivoPlugin.pay(appId, cpOrderNumber, productName, productDesc, orderAmount, vivoSignature, extUid, notifyUrl, extInfo);
            }
            // 华为
            else if (DLPayType.HUAWEI.getId() == payType) {
                if (PayPluginsUtils.getHuawei() == null) {
                    return;
                }

                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String productId = payInfo.optString("productid");
                // Huawei and Honor read the same three payinfo keys and call their plugins with
                // the same parameter shape.
                int priceType = payInfo.optInt("pricetype");
                String developerPayload = payInfo.optString("developerpayload");
                HWPlugin.pay(productId, priceType, developerPayload);
            }
            // 荣耀
            else if (DLPayType.HONOR.getId() == payType) {
                if (PayPluginsUtils.getHonor() == null) {
                    return;
                }

                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String productId = payInfo.optString("productid");
                int priceType = payInfo.optInt("pricetype");
                String developerPayload = payInfo.optString("developerpayload");
                HonorPlugin.pay(productId, priceType, developerPayload);
            }
            // 快手
            else if (DLPayType.KUAISHOU.getId() == payType) {
                if (PayPluginsUtils.getKuaiShou() == null) {
                    return;
                }

                // Kuaishou reads sixteen fields, with the client IP taken from the userip key;
                // price and productnum are ints here and KSPlugin turns them back into strings
                // with String.valueOf before invoking the vendor method.
                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String roleId = payInfo.optString("roleid");
                String roleName = payInfo.optString("rolename");
                String roleLevel = payInfo.optString("rolelevel");
                String serverId = payInfo.optString("serverid");
                String serverName = payInfo.optString("servername");
                String productId = payInfo.optString("productid");
                String productName = payInfo.optString("productname");
                String productDesc = payInfo.optString("productdesc");
                int price = payInfo.optInt("price");
                String currencyType = payInfo.optString("currencytype");
                String notifyUrl = payInfo.optString("notifyurl");
                String clientIp = payInfo.optString("userip");
                String extendedInfo = payInfo.optString("extension");
                String sign = payInfo.optString("sign");
                String orderId = payInfo.optString("orderid");
                int productNum = payInfo.optInt("productnum");
                // The argument order must match KSPlugin.pay exactly; all but two parameters are
                // Strings, so swapped arguments still compile.
                KSPlugin.pay(roleId, roleName, roleLevel, serverId, serverName, productId, productName,
                        productDesc, price, currencyType, notifyUrl, clientIp, extendedInfo, sign, orderId, productNum);
            }
            // 抖音
            else if (DLPayType.DOUYIN.getId() == payType) {
                if (PayPluginsUtils.getDouYin() == null) {
                    return;
                }

                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String cpOrderId = payInfo.optString("cporderid");
                // The amount is read as an int with no conversion, so the server must already send
                // cents; a missing key gives 0.
                int amountInCent = payInfo.optInt("amountincent");
                String productId = payInfo.optString("productid");
                String productName = payInfo.optString("productname");
                String productDesc = payInfo.optString("productdesc");
                String callbackUrl = payInfo.optString("callbackurl");
                String sdkOpenId = payInfo.optString("sdkopenid");
                String extrainfo = payInfo.optString("extrainfo");
                DYPlugin.pay(cpOrderId, amountInCent, productId, productName, productDesc, callbackUrl, sdkOpenId, extrainfo);
            }
            // B 站
            else if (DLPayType.BILIBILI.getId() == payType) {
                if (PayPluginsUtils.getBS() == null) {
                    return;
                }

                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String role = payInfo.optString("role");
                // totalfee and gamemoney are both ints defaulting to 0; the signature from
                // ordersign is passed through untouched.
                int totalFee = payInfo.optInt("totalfee");
                int gameMoney = payInfo.optInt("gamemoney");
                String outTradeNo = payInfo.optString("outtradeno");
                String subject = payInfo.optString("subject");
                String body = payInfo.optString("body");
                String extensionInfo = payInfo.optString("extensioninfo");
                String notifyUrl = payInfo.optString("notifyurl");
                String orderSign = payInfo.optString("ordersign");
                BSPlugin.pay(role, totalFee, gameMoney, outTradeNo, subject, body, extensionInfo, notifyUrl, orderSign);
            }
            // 应用宝
            else if (DLPayType.YYB.getId() == payType) {
                if (PayPluginsUtils.getYYB() == null) {
                    return;
                }

                // The YSDK login fields already went to the server through PayNetwork.getExtra;
                // only zoneid, goodstokenurl and ysdkextinfo come back here.
                JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                String zoneId = payInfo.optString("zoneid");        // 区服 ID
                String goodsTokenUrl = payInfo.optString("goodstokenurl");
                String ysdkExtInfo = payInfo.optString("ysdkextinfo");
                YYBPlugin.pay(zoneId, goodsTokenUrl, ysdkExtInfo);
            }
        } catch (Exception e) {
            // The catch only logs; an exception for an id with no branch above is not logged at
            // all, and the user never sees an error.
            if (DLPayType.XIAOMI.getId() == payType) {
                PayLog.e("小米组件-pay()->异常:" + e.toString());
            } else if (DLPayType.OPPO.getId() == payType) {
                PayLog.e("OPPO组件-pay()->异常:" + e.toString());
            } else if (DLPayType.VIVO.getId() == payType) {
                PayLog.e("VIVO-pay()->异常:" + e.toString());
            } else if (DLPayType.HUAWEI.getId() == payType) {
                PayLog.e("华为组件-pay()->异常:" + e.toString());
            } else if (DLPayType.HONOR.getId() == payType) {
                PayLog.e("荣耀组件-pay()->异常:" + e.toString());
            } else if (DLPayType.KUAISHOU.getId() == payType) {
                PayLog.e("快手组件-pay()->异常:" + e.toString());
            } else if (DLPayType.DOUYIN.getId() == payType) {
                PayLog.e("抖音组件-pay()->异常:" + e.toString());
            } else if (DLPayType.BILIBILI.getId() == payType) {
                PayLog.e("BS组件-pay()->异常:" + e.toString());
            } else if (DLPayType.YYB.getId() == payType) {
                PayLog.e("YYB组件-pay()->异常:" + e.toString());
            }
        }
    }

    /**
     * game order restore
     *
     * @param payType int
     */
    public static void restore(int payType) {
        // 华为
        if (DLPayType.HUAWEI.getId() == payType) {
            // Only HUAWEI and HONOR have a restore call; any other id, known or unknown, only logs
            // an error.
            PayLog.d("华为组件-restore()->");
            HWPlugin.restore();
        }
        // 荣耀
        else if (DLPayType.HONOR.getId() == payType) {
            PayLog.d("荣耀组件-restore()->");
            HonorPlugin.restore();
        } else {
            PayLog.e("当前渠道不支持补单流程");
        }
    }

}
