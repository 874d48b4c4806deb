/*
 * Receives the Telecom SDK's outcome for one purchase and turns it into a toast plus a Handler
 * message carrying JSON with resultCode 0, -1 or -2, desc and money. RennonixManager creates one
 * per egamePay call, fixing the handler, what and amount.
 */
package cn.rennonix.pay.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.rennonix.pay.util.PayUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  
 * 文件描述 电信支付的回调
 *
 */
public class EgamePayCallback implements EgamePayListener {
    /**
     * Price in hundredths; it is formatted and reported only on success.
     */
    private long amount;
    private Context context;
    private Handler handler;
    private int what;

    public EgamePayCallback(Context context, Handler handler, int what,
                            long amount) {

        this.context = context;
        this.handler = handler;
        this.what = what;
        this.amount = amount;
    }

    /**
     * Shows a toast, then sends {resultCode, desc, money} as a JSON string with the caller's what.
     * money is always a string here.
     */
    public void sendResult(String msg, int resultCode, String money) {
        Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();

        JSONObject jsonResponse = new JSONObject();
        try {
            jsonResponse.put("resultCode", resultCode);
            jsonResponse.put("desc", msg);
            jsonResponse.put("money", money);

            Message response = new Message();
            response.what = this.what;
            response.obj = jsonResponse.toString();
            // handler is used without a null check, so a purchase that reaches this callback needs
            // a non-null Handler.
            this.handler.sendMessage(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payCancel(Map map) {
        sendResult("支付已取消！",

                -2, "0.0");

    }

    @Override
    public void payFailed(Map map, int code) {

        // Logs the SDK's result map and error code before reporting -1 with money 0.0.
        Log.e("__MY_LOG__", map + "," + code);
        sendResult("支付失败！",

                -1, "0.0");

    }

    @Override
    public void paySuccess(Map map) {
        try {

            // amount is formatted with two decimals, e.g. 600 gives 6.00; if formatting throws,
            // the exception is printed and no message is sent.
            sendResult("支付成功！",

                    0, PayUtils.formatAmount(amount));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
