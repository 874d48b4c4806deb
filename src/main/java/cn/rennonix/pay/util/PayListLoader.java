/*
 * Loads the charge-point list. readEncryptedAsset reads an asset, strips three DES layers with
 * keys cut from a fixed 48-character hex string, and returns the plain bytes or null.
 * parseAppConfig then pull-parses those bytes as XML into an AppConfig holding PayProp entries.
 * RennonixManager calls them in that order and treats null from either as no data. The hex helpers
 * serve only key decoding.
 */
package cn.rennonix.pay.util;

import android.content.Context;
import android.util.Log;

import cn.rennonix.pay.channel.AppConfig;
import cn.rennonix.pay.channel.PayProp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayListLoader {

	/**
	 * Maps only '0'-'9' and uppercase 'A'-'F'; lowercase letters and any other character become 0,
	 * e.g. 'a' gives 0, not 10.
	 */
	private int hexCharToInt(char c) {
		if (c == '0')
			return 0;
		if (c == '1')
			return 1;
		if (c == '2')
			return 2;
		if (c == '3')
			return 3;
		if (c == '4')
			return 4;
		if (c == '5')
			return 5;
		if (c == '6')
			return 6;
		if (c == '7')
			return 7;
		if (c == '8')
			return 8;
		if (c == '9')
			return 9;
		if (c == 'A')
			return 10;
		if (c == 'B')
			return 11;
		if (c == 'C')
			return 12;
		if (c == 'D')
			return 13;
		if (c == 'E')
			return 14;
		if (c == 'F')
			return 15;
		return 0;

	}

	/**
	 * Each pair of characters forms one byte, high digit first, e.g. "3F" gives 3*16+15=63; an odd
	 * trailing character is dropped.
	 */
	private byte[] hexToBytes(String str) {
		byte[] bb = new byte[str.length() / 2];
		for (int i = 0; i < str.length() / 2; i++) {
			int sum = hexCharToInt(str.charAt(i * 2)) * 16
					+ hexCharToInt(str.charAt(i * 2 + 1));
			bb[i] = (byte) sum;
		}
		return bb;
	}

	private byte[] decryptDes(byte[] data, byte[] desKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// DESKeySpec reads the first 8 bytes of desKey and throws InvalidKeyException if fewer
		// exist; mode and padding are the provider's defaults for "DES".
		DESKeySpec dks = new DESKeySpec(desKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}


    /**
     * Returns null on a parse or read error, or when no app element appears; a missing app_id,
     * app_key or id attribute makes trim throw a NullPointerException, which this catch does not
     * take.
     */
    public AppConfig parseAppConfig(byte[] sb) {
        List propList = new ArrayList();
        AppConfig pl = null;
        try {
            XmlPullParserFactory pullFactory;

            pullFactory = XmlPullParserFactory.newInstance();
            PayProp payp = null;
            XmlPullParser pullParser = pullFactory.newPullParser();
            ByteArrayInputStream bis = new ByteArrayInputStream(sb);
            pullParser.setInput(bis, "utf-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // name is null for text events, but it is read only under START_TAG.
                String name = pullParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("app")) {
                            pl = new AppConfig();
                            pl.setAppId(pullParser.getAttributeValue(null, "app_id"));
                            pl.setAppKey(pullParser.getAttributeValue(null, "app_key"));

                        } else if (name.equalsIgnoreCase("prop")) {
                            DebugLog.log("===========" + name);
                            payp = new PayProp();
                            payp.setId(pullParser.getAttributeValue(null, "id"));
                        } else if (payp != null) {
                            if (name.equalsIgnoreCase("price")) {
                                // nextText moves the parser to this child's end tag, which the
                                // END_TAG case then skips because it is neither prop nor app.
                                payp.setPrice(pullParser.nextText());

                            } else if (name.equalsIgnoreCase("name")) {
                                payp.setName(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("yidong")) {
                                payp.setYidong(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("liantong")) {
                                payp.setLiantong(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("dianxin")) {
                                payp.setDianxin(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("extprice")) {
                                payp.setExtPrice(pullParser.nextText());

                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equalsIgnoreCase("prop") && payp != null) {
                            // A prop joins the list when its end tag is reached, even if the prop
                            // lies outside app.
                            propList.add(payp);
                            payp = null;
                        } else if (pullParser.getName().equalsIgnoreCase("app") && pl != null) {
                            // The app receives the list object itself, so props completed after
                            // this end tag still appear in it.
                            pl.setProps(propList);
                        }
                        break;
                }
                event = pullParser.next();

            }
            return pl;
        } catch (XmlPullParserException | IOException ex) {

            return null;
        }

    }

	/**
	 * Returns null unless the name ends in .xml, the asset opens, and all three decryptions
	 * succeed.
	 */
	public byte[] readEncryptedAsset(String assetName, Context context) {
		byte[] mm = null;
		try {
			String au = "D87EF8739DAB098787C09867654379965355FEEEAAADCCCC";
			// 48 hex characters give three 16-character slices, each decoded to an 8-byte DES key.
			if (au.length() == 48) {
				if (assetName.endsWith(".xml")) {
					byte[] key = hexToBytes(au.substring(0, 16));
					byte[] key1 = hexToBytes(au.substring(16, 32));
					byte[] key2 = hexToBytes(au.substring(32, 48));
					InputStream is = null;
					try {
						is = context.getAssets().open(assetName);
						// The buffer is sized from available() and filled by a single read call.
						int size = is.available();
						byte[] buffer = new byte[size];
						is.read(buffer);
						// Layers are removed in reverse slice order, third key first, so the file
						// must have been encrypted with the first key first and the third key
						// last.
						byte[] deBuf = decryptDes(buffer, key2);
						deBuf = decryptDes(deBuf, key1);
						deBuf = decryptDes(deBuf, key);
						mm = deBuf;
						DebugLog.log("本地计费点文件解密成功");
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
								// 关闭失败时不返回数据
								mm = null;
							}
						}
					}
				} else {
					Log.e("TOOL", "文件格式不对");
				}
			} else {
				DebugLog.log("密码长度不对");
			}
		} catch (Exception e) {
			// Decryption exceptions land here after finally has closed the stream; mm is still
			// null because it is set only after all three layers succeed.
			DebugLog.log("解密密码错误");
		}
		return mm;
	}
}
