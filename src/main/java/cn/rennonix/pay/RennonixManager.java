/*
 * Single entry point for carrier billing. datainit decrypts and parses the yylist.xml charge-point
 * list into the static localDate, and initializes the SDK of the SIM's operator when that
 * channel's meta-data switch is on. buy then finds the PayProp by id and picks the Mobile, Unicom
 * or Telecom SDK by operator and switch. That SDK gets a callback that posts a JSON result string
 * to the caller's Handler under the caller's what. getInstance must run first, since it sets the
 * shared ChannelConfig and Activity, and datainit must succeed before buy, or every purchase falls
 * through to the -2 result.
 */
package cn.rennonix.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.rennonix.pay.channel.AppConfig;
import cn.rennonix.pay.channel.ChannelConfig;
import cn.rennonix.pay.channel.EgamePayCallback;
import cn.rennonix.pay.channel.GamePayCallback;
import cn.rennonix.pay.channel.PayProp;
import cn.rennonix.pay.channel.UnipayCallback;
import cn.rennonix.pay.util.PayListLoader;
import cn.rennonix.pay.util.PayUtils;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RennonixManager {
    /**
     * Static, so every constructor call replaces it; order and paycodeinit read it to check the
     * three channel switches.
     */
    private static ChannelConfig control;
    private static RennonixManager instance;
    /**
     * Captured only on the first getInstance call and later used to initialize the Mobile SDK.
     */
    private static Activity mActivity;
    /**
     * Null until datainit parses the charge-point file; while it is null, order reports that no
     * channel was found.
     */
    public static AppConfig localDate;
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 0;

    public RennonixManager(Context context) {

        control = new ChannelConfig(context);
    }

    public static RennonixManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call casts context to Activity, so it must be one; later calls ignore
            // the context and return the cached instance.
            mActivity = (Activity) context;
            instance = new RennonixManager(context);

        }
        return instance;
    }


    /**
     * 兑换业务的调用下单接口
     *
     * @param context
     * @param handler 回调
     * @param what    handle 编号
     * @param id      对应在yylist.xml 里面的id标记
     */
    public void buy(Context context, Handler handler, int what, String id) {

        // order's boolean is dropped; the caller learns the outcome only from the Handler message,
        // or from a toast alone when handler is null.
        order(context, handler, what, id);

    }

    /**
     * Returns true only when a channel SDK was called, and the result then arrives through that
     * channel's callback. Every other path sends a -2 result with the caller's what.
     */
    private boolean order(Context context, Handler handler, int what, String id) {
        // 得到这个充值点的价格
        if (localDate != null) {
            List list = localDate.getProps();
            // 支付通道

            PayProp payProp = null;
            int operatorType = PayUtils.getOperatorType(context);
            // Each miss resets payProp to null, so after the loop it is either the first prop
            // whose id matches the trimmed id, ignoring case, or null.
            for (int i = 0; i < list.size(); i++) {
                payProp = (PayProp) list.get(i);
                if (id.trim().equalsIgnoreCase(payProp.getId())) {
                    break;
                } else {
                    payProp = null;
                }
            }
            if (payProp != null) {
                // The price text is parsed as an int, so a non-numeric price throws
                // NumberFormatException out of buy; the value is in hundredths as formatAmount
                // reads it, e.g. 600 later shows as 6.00.
                long amount = Integer.parseInt(payProp.getPrice());
                // At most one branch can match the operator; an operator whose switch is off, or a
                // prop with no code for it, reaches the fallback below.
                if (operatorType == PayUtils.OPERATOR_CODE_CHINA_MOBILE
                        && control.getHeSupport()) {
                    if (payProp.getYidong() != null) {
                        mmPayment(context, handler, what, payProp, amount);
                        return true;
                    }
                } else if (operatorType == PayUtils.OPERATOR_CODE_CHINA_UNICOM
                        && control.getWostoreSupport()) {
                    if (payProp.getLiantong() != null) {
                        unicommgSDKPay(context, handler, what, payProp, amount);
                        return true;
                    }

                } else if (operatorType == PayUtils.OPERATOR_CODE_CHINA_TELECOMM
                        && control.getEgameSupport()) {
                    if (payProp.getDianxin() != null) {
                        egamePay(context, handler, what, payProp, amount);
                        return true;
                    }

                }
            }
        }
        // Fallback: the toast always shows, and the message carries money as the number 0.0,
        // unlike the string money of the Telecom and Unicom callbacks.
        PayUtils.showToast(context, "没有找到支付通道,操作已取消！");
        if (handler != null) {
            JSONObject jsonResponse = new JSONObject();
            try {
                jsonResponse.put("resultCode", -2);
                jsonResponse.put("desc", "没有找到支付通道,操作已取消！");
                jsonResponse.put("money", 0.00D);
                Message msg = new Message();
                msg.what = what;
                msg.obj = jsonResponse.toString();
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();

                return false;
            }

        }
        return false;
    }

    /**
     * If decryption fails, localDate keeps its old value and no SDK is initialized; if only
     * parsing fails, localDate becomes null but the SDK is still initialized.
     */
    private void paycodeinit(Context context) {

        // 获取sim运营商
        int operatorType = PayUtils.getOperatorType(context);

        // 读取计费点
        PayListLoader payListLoader = new PayListLoader();

        byte[] data = payListLoader.readEncryptedAsset("yylist.xml", context);

        if (data != null) {
            localDate = payListLoader.parseAppConfig(data);
            if (operatorType == PayUtils.OPERATOR_CODE_CHINA_MOBILE
                    && control.getHeSupport()) {
                // Uses the Activity stored by the first getInstance call, not the context passed
                // here.
                GameInterface.initializeApp(mActivity);

            } else if (operatorType == PayUtils.OPERATOR_CODE_CHINA_UNICOM
                    && control.getWostoreSupport()) {
                // 联通通道无需在此初始化

            } else if (operatorType == PayUtils.OPERATOR_CODE_CHINA_TELECOMM
                    && control.getEgameSupport()) {
                // 支付盈通初始化，参数为 Activity
                EgamePay.init((Activity) context);
            }
        }
    }

    public void getmoregame(Context context) {
        int operatorType = PayUtils.getOperatorType(context);

        if (operatorType == PayUtils.OPERATOR_CODE_CHINA_MOBILE
                && control.getHeSupport()) {

        } else if (operatorType == PayUtils.OPERATOR_CODE_CHINA_UNICOM
                && control.getWostoreSupport()) {

        } else if (operatorType == PayUtils.OPERATOR_CODE_CHINA_TELECOMM
                && control.getEgameSupport()) {

        }
    }

    private void egamePay(Context context, Handler handler, int what,
                          PayProp payProp, long amount) {
        // The prop's dianxin code is sent as toolsAlias; context must be an Activity because of
        // the cast below.
        HashMap<String, String> params = new HashMap<String, String>();
        // 使用 toolsAlias 方式
        params.put("toolsAlias", payProp.getDianxin());
        EgamePayCallback callback = new EgamePayCallback(context, handler,
                what, amount);
        EgamePay.pay((Activity) context, params, callback);
    }

    private void unicommgSDKPay(Context context, Handler handler, int what,
                                PayProp payProp, long amount) {
        // An exception from the Unicom call is only printed, and then no result message reaches
        // the handler.
        try {
            UnipayCallback callback = new UnipayCallback(context, handler,
                    what, amount);
            Utils.getInstances().pay(context, payProp.getLiantong(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mmPayment(Context context, Handler handler, int what,
                           PayProp payProp, long amount) {
        // The prop's yidong code is the billing index; GamePayCallback maps the SDK result to the
        // shared JSON format.
        GameInterface.doBilling(context, true, true, payProp.getYidong(), null,
                new GamePayCallback(context, handler, what, amount));

    }

    /**
     * 调用该方法，初始化计费点
     *
     * @param context
     */
    public void datainit(Context context) {
        // Call after getInstance and before buy, since this reads the static control and mActivity
        // and fills localDate.
        paycodeinit(context);

    }


}
