/*
 * Holds the parsed app element: the trimmed app id and key, and the list of PayProp entries built
 * by PayListLoader.
 */
package cn.rennonix.pay.channel;

import java.util.List;

public class AppConfig {
	String appKey;
	String appId;
	List props;

	public List getProps() {
		return props;
	}

	public void setAppId(String appId) {
		this.appId = appId.trim();
	}

	public void setProps(List props) {
		this.props = props;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey.trim();
	}

}
