/*
 * Converts the Unicom SDK's payment result into a long toast and a Handler message holding JSON
 * resultCode, desc and money, under the what fixed when RennonixManager created it.
 */
package cn.rennonix.pay.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.rennonix.pay.util.DebugLog;

import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  
 * 文件描述  联通 支付的回调
 *
 */
public class UnipayCallback implements Utils.UnipayPayResultListener {

	private long amount;
	private Context context;
	private Handler handler;
	private int what;

	public UnipayCallback(Context context, Handler handler, int what,
			long amount) {
		this.context = context;
		this.handler = handler;
		this.what = what;
		this.amount = amount;
	}

	/**
	 * @param code
	 *            交易流水号
	 * @param resultid
	 *            交易结果ID
	 * @param cmresultid
	 *            反馈ID
	 * @param errmsg
	 *            错误信息
	 */
	@Override
	public void PayResult(String code, int resultid, int cmresultid,
			String errmsg) {
		String errorMsg = "操作已取消！";

		int resultCode= -2;

		// 1 表示支付成功，其余均按取消处理
		if (resultid == 1) {

			resultCode=0;
			errorMsg = "支付成功！";
			
		}

		// DebugLog discards this, so the SDK's code and errmsg are not recorded anywhere.
		DebugLog.log("flag=" +resultid + "code=" + code + "error=" + errmsg);
		Toast.makeText(this.context, errorMsg, Toast.LENGTH_LONG).show();
		JSONObject jsonResponse = new JSONObject();
		try {
			jsonResponse.put("resultCode", resultCode);
			jsonResponse.put("desc", errorMsg);
			// money is the fixed string 0.0 for every outcome, success included, unlike the
			// Telecom callback.
			jsonResponse.put("money", "0.0");
			Message response = new Message();
			response.what = this.what;
			response.obj = jsonResponse.toString();
			// handler is used without a null check, so a purchase reaching this callback needs a
			// non-null Handler.
			this.handler.sendMessage(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
