/*
 * Maps the Mobile SDK's result code to the shared JSON result and posts it, after a short toast,
 * to the caller's Handler under its what.
 */
package cn.rennonix.pay.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  
 * 文件描述  MM 支付SDK的回调
 *
 */
public class GamePayCallback implements GameInterface.IPayCallback {
	private Context context;
	private Handler handler;
	private long amount;
	private int what;

	public GamePayCallback(Context context, Handler handler, int what,
			long amount) {
		this.context = context;
		this.handler = handler;
		this.amount = amount;
		this.what = what;
	}

	/**
	 * Code 1 reports 0 with the full amount; 2 reports -1 and any other code -2, both zeroing
	 * amount. money is sent as a number, not formatted text, e.g. 600 stays 600.
	 */
	public void onResult(int resultCode, String resultMsg, Object extra) {
		String note = "";
		int reportedCode;
		switch (resultCode) {
		case 1:
			note = "支付成功！";
			reportedCode=0;
			break;
		case 2:
			note = "支付失败！";
			reportedCode=-1;
			// Zeroing the field means any later call on this instance also reports money 0.
			this.amount=0;
			break;
		default:
			note = "操作已取消！";
			reportedCode=-2;
			this.amount=0;
			break;
	}

		Toast.makeText(this.context, note, Toast.LENGTH_SHORT).show();
		JSONObject jsonResponse = new JSONObject();
		try {
			jsonResponse.put("resultCode", reportedCode);
			jsonResponse.put("desc", note);
			jsonResponse.put("money", amount);
			Message response = new Message();
			response.what = this.what;
			response.obj = jsonResponse.toString();
			this.handler.sendMessage(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
