/*
 * Reads three boolean payment-channel switches from the application's manifest meta-data once, at
 * construction, and exposes them to RennonixManager.
 */
package cn.rennonix.pay.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 *  
 * 文件描述  支付通道的开关读取
 *
 */
public class ChannelConfig {

    /**
     * A missing key reads as false; if the meta-data bundle is absent or the lookup throws, the
     * exception is printed and all three switches stay false.
     */
    public ChannelConfig(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle data = applicationInfo.metaData;
            this.heSupport = data.getBoolean("HE_support");
            this.wostoreSupport = data.getBoolean("WOSTORE_support");
            this.egameSupport = data.getBoolean("EGAME_support");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Switch for the Unicom channel; false unless the meta-data sets it to true.
     */
    private boolean wostoreSupport;
    private boolean heSupport;

    private boolean egameSupport;

    public boolean getHeSupport() {
        return heSupport;
    }

    public boolean getWostoreSupport() {
        return wostoreSupport;
    }


    public boolean getEgameSupport() {
        return egameSupport;
    }


}
