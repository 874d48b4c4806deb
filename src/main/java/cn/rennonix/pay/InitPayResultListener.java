/*
 * Listener passed to the Unicom SDK during application startup; it keeps the application instance
 * it was created for.
 */
package cn.rennonix.pay;

import com.unicom.dcLoader.Utils;

class InitPayResultListener implements Utils.UnipayPayResultListener {

	final CmgameApplication application;
	InitPayResultListener(CmgameApplication application) {
		this.application = application;
	}

	@Override
	public void PayResult(String paycode, int resultId, int cmResultId, String errMsg) {

	}

}
