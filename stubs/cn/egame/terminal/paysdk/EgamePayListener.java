/* Stand-in for the China Telecom billing SDK's pay listener (see EgamePay). */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void payCancel(Map params);

	void payFailed(Map params, int code);

	void paySuccess(Map params);
}
