/*
 * One charge point from yylist.xml: id, price text, name, per-operator codes and an extra price,
 * each trimmed as it is set.
 */
package cn.rennonix.pay.channel;

public class PayProp {

	/**
	 * A trimmed value equal to this marker is stored as null, which RennonixManager reads as no code
	 * for that operator.
	 */
	private final String nullMarker = "#*#";
	private String name;
	private String id;
	private String price;
	private String yidong;
	private String liantong;
	private String dianxin;
	private String extPrice;

	public String getId() {
		return id;
	}

	/**
	 * Every setter calls trim, so a null value throws NullPointerException; PayListLoader feeds
	 * them attribute values and nextText results.
	 */
	public void setId(String id) {
		this.id = id.trim();
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price.trim();
	}

	public String getYidong() {
		return yidong;
	}

	public void setName(String name) {
		this.name = name.trim();
	}

	public String getLiantong() {
		return liantong;
	}

	public void setYidong(String yidong) {
		String yid = yidong.trim();

		// e.g. " #*# " trims to the marker and stores null, so order skips the branch that needs
		// this code.
		if (nullMarker.equals(yid)) {
			this.yidong = null;
		} else {
			this.yidong = yid;
		}
	}

	public String getDianxin() {
		return dianxin;
	}

	public void setLiantong(String liantong) {
		String lia = liantong.trim();

		if (nullMarker.equals(lia)) {
			this.liantong = null;
		} else {
			this.liantong = lia;
		}
	}

	public void setDianxin(String dianxin) {
		String din = dianxin.trim();

		if (nullMarker.equals(din)) {
			this.dianxin = null;
		} else {
			this.dianxin = din;
		}
	}

	public void setExtPrice(String extPrice) {
		String et = extPrice.trim();
		// extPrice follows the same marker rule as the operator codes.
		if (nullMarker.equals(et)) {
			this.extPrice = null;
		} else {
			this.extPrice = et;
		}
	}

}
