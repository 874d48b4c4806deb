/*
 * Shared helpers: SIM operator detection from the subscriber id, money formatting for result
 * messages, and a long toast.
 */
package cn.rennonix.pay.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.regex.Pattern;

public class PayUtils {

	public static final int OPERATOR_CODE_CHINA_MOBILE = 1;
	public static final int OPERATOR_CODE_CHINA_UNICOM = 2;
	public static final int OPERATOR_CODE_CHINA_TELECOMM = 3;
	private final static Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
	/**
	 * 获得sim卡运营商
	 *
	 * @param
	 * @return 0 未知 <br/>
	 * 1 中国移动 <br/>
	 * 2中国联通 <br/>
	 * 3中国电信
	 */

	public static int getOperatorType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId needs the READ_PHONE_STATE permission; it returns null when no
		// subscriber id is available, which maps to 0.
		String subscriberId = telephonyManager.getSubscriberId();


		if (null == subscriberId || subscriberId.length() == 0) {
			return 0;
		} else {
			// Matches the leading country and network code of the subscriber id, e.g. an id
			// starting 46001 gives 2; any other prefix gives 0.
			if (subscriberId.startsWith("46000")
					|| subscriberId.startsWith("46002")
					|| subscriberId.startsWith("46007")) {
				return OPERATOR_CODE_CHINA_MOBILE;
			} else if (subscriberId.startsWith("46001")
					|| subscriberId.startsWith("46006")) {
				return OPERATOR_CODE_CHINA_UNICOM;
			} else if (subscriberId.startsWith("46003")
					|| subscriberId.startsWith("46005")) {
				return OPERATOR_CODE_CHINA_TELECOMM;
			}
		}
		return 0;

	}

    /**
     * 格式化金额
     *
     * @param AMOUNT
     * @return
     */
    public static String formatAmount(Long AMOUNT) throws Exception {
        // A non-null Long's text always matches this pattern; a null AMOUNT throws
        // NullPointerException here first.
        if (!AMOUNT.toString().matches("\\-?[0-9]+")) {
            throw new Exception("金额格式有误");
        }
        int jsMark = 0;
        String amount = AMOUNT.toString();
        // 过滤符号
        if (amount.charAt(0) == '-') {
            amount = amount.substring(1);
            jsMark = 1;
        }
        StringBuffer resultString = new StringBuffer();
        // Treats the value as hundredths: 5 gives 0.05 and 45 gives 0.45.
        if (amount.length() == 1) {
            resultString.append("0.0").append(amount);
        } else if (amount.length() == 2) {
            resultString.append("0.").append(amount);
        } else {
            String subString = amount.substring(0, amount.length() - 2);
            // Digits before the last two are appended backwards, with a comma before every third
            // one, then reversed, e.g. 123456: 4,3,2 then ,1 gives 432,1, reversed to 1,234, plus
            // .56 gives 1,234.56.
            for (int i = 1; i <= subString.length(); i++) {
                if (((i - 1) % 3) == 0 && i != 1) {
                    resultString.append(",");
                }
                resultString.append(subString.substring(subString.length() - i, subString.length() - i + 1));
            }
            resultString.reverse().append(".").append(amount.substring(amount.length() - 2));
        }
        // The sign was stripped earlier, so -5 is formatted as 5 and returned as -0.05.
        if (jsMark == 1) {
            return "-" + resultString.toString();
        }
        return resultString.toString();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
