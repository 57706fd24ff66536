/*
 * Keeps the Android application context and process-wide SDK session state in public static
 * fields. onCreate calls HttpUtil.strict() and then stores the context.
 */
package org.fenratia.srpaas.sdk;

import android.app.Application;
import android.content.Context;

import org.fenratia.srpaas.entry.SpaasInfo;
import org.fenratia.srpaas.http.HttpUtil;

public class SRPAASApplication extends Application {

    private static Context instance;

    //paas
    public static String pass_url_root = "http://192.168.63.44/api/v1";
    public static int isSend = 1;
    public static String paasToken = "";
    public static int paasUid = 0;
    public static int term_id = 0;
    public static String userName = "";
    public static String joinNickName = "";
    public static String confid = "";
    public static String confPwd = "";
    public static SpaasInfo spaasInfo;
    public static boolean isInitSdk = false;
    public static int intSdk = -1;

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HttpUtil.strict();
        // getApplicationContext() gives the app-wide context, not one tied to a single screen, so
        // it stays usable for the life of the process.
        instance = getApplicationContext();

    }
}
