/*
 * Gathers device, carrier, network and app details for ad requests. It builds the ad request URL
 * and fills user, app and cache-busting macros in VAST ad tag URLs. Carrier fields are read once
 * in the constructor, while orientation, network type, screen size, locale and app name are read
 * on every build. Both builders read the AdvertisingIdInfo, so setAdvertisingIdInfo must be called
 * before either, and buildAdRequestURL also expects pubId to be set.
 */
package com.nordelin.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nordelin.common.Log;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Dips;
import com.nordelin.common.util.Preconditions;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;

public class Config {
    private ConnectivityManager connectivityManager;

    private String pubId;
    private String mcc;
    private String mnc;
    private String networkCountryIso;
    private String networkOperatorName;
    private Context context;
    private AdvertisingIdInfo advertisingIdInfo;
    private Env env;

    public Config(Context context, Env env) {
        // The application context is kept rather than the passed one, so no Activity is held.
        this.context = context.getApplicationContext();
        this.env = env;
        initNetworkInfo();
    }

    private void initNetworkInfo() {
        // Initialize connectivity manager
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Split the operator code into MCC (first three digits) and MNC
        String networkOp = telephonyManager.getNetworkOperator();

        // The operator code is the MCC followed by the MNC, so 310260 splits into 310 and 260.
        // Null or empty gives 999 for both, and a non-empty code shorter than three characters
        // makes substring throw.
        if (networkOp != null && !networkOp.equals("")) {
            mcc = networkOp.substring(0, 3);
            mnc = networkOp.substring(3);
        } else {
            mcc = "999";
            mnc = "999";
        }

        // handle operatorName
        String operatorName = telephonyManager.getNetworkOperatorName();

        if (operatorName != null && !operatorName.equals("")) {
            networkOperatorName = operatorName;
        } else {
            // A null or empty carrier name falls back to the literal Simulator.
            networkOperatorName = "Simulator";
        }

        // handle networkCountryIso
        String networkCountry = telephonyManager.getNetworkCountryIso();
        if (networkCountry != null && !networkCountry.equals("")) {
            networkCountryIso = networkCountry;
        } else {
            networkCountryIso = "999";
        }
    }

    private String getAppName() {
        final PackageManager packageManager = context.getPackageManager();
        String appName = null;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            appName = String.valueOf(packageManager.getApplicationLabel(packageInfo.applicationInfo));
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
        }

        return appName;
    }

    private String getOrientation() {
        final int orientation = context.getResources().getConfiguration().orientation;

        // Unmatched values, including ORIENTATION_UNDEFINED, keep "u".
        String strOrientation = "u"; // unknown

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                strOrientation = "p";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                strOrientation = "l";
                break;
            case Configuration.ORIENTATION_SQUARE:
                strOrientation = "s";
                break;
        }

        return strOrientation;
    }

    private NetworkType getNetworkType() {
        NetworkInfo networkInfo;
        // Stays -1 when the permission is missing or there is no active network, and fromId maps
        // -1 to UNKNOWN.
        int networkType = -1;

        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }
        }

        return NetworkType.fromId(networkType);
    }

    private float getScreenDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    private Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }

    // Width in Density Independent Pixels
    private int getScreenWidthDips() {
        return Dips.screenWidthAsIntDips(context);
    }

    // Height in Density Independent Pixels
    private int getScreenHeightDips() {
        return Dips.screenHeightAsIntDips(context);
    }

    private Point getDeviceDimensions() {
        // A null context yields 0 by 0 instead of calling DeviceUtils.
        return Preconditions.NoThrow.checkNotNull(context) ? DeviceUtils.getDeviceDimensions(context) : new Point(0, 0);
    }

    /**
     * 130 random bits in base 32 give at most 26 characters (130 / 5), and fewer when leading
     * digits are zero.
     */
    private String generateRandomString() {
        final SecureRandom random = new SecureRandom();
        return new BigInteger(130, random).toString(32);
    }

    /**
     * Any env other than DEVELOPMENT or TEST, including null, uses the production host. Only the
     * model, carrier name, app name and package name are URL-encoded; the other values are
     * appended raw, such as locale en_US or density 2.0.
     */
    public URL buildAdRequestURL() throws MalformedURLException {
        String host;

        if (env == Env.DEVELOPMENT) {
            host = "https://dev1.videoads.example/endpoints2/vast.xml.php";
        } else if (env == Env.TEST) {
            host = "https://test.adhost.example/test/dev/vast/testing-vast-wrapper.xml.php";
        } else {
            host = "https://adserver.example/v2/vast.xml.php";
        }

        final StringBuffer sb = new StringBuffer();

        sb.append(host).append("?").append("s=").append(pubId).append("&ty=").
                append(advertisingIdInfo.getAdvertisingId()).append("&dnt=").append(advertisingIdInfo.isLAT() ? "1":"0").
                append("&dt=").append("Android").append("&dv=").append(Build.VERSION.RELEASE);

        try {
            // UTF-8 is always supported, so these catches only log. If one did run, the parameter
            // name would already be appended with no value after it.
            sb.append("&mdl=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
        }

        sb.append("&sv=").append("3.05");
        // The current time in milliseconds makes each request URL differ.
        sb.append("&cb=").append(System.currentTimeMillis());

        try {
            sb.append("&cr=").append(URLEncoder.encode(networkOperatorName, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
        }

        // NetworkType.toString gives its numeric id, so nt is 0 to 3. getDeviceDimensions is
        // queried once for the width and again for the height.
        sb.append("&mcc=").append(mcc).append("&mnc=").append(mnc).
                append("&sci=").append(networkCountryIso).append("&oren=").append(getOrientation()).
                append("&nt=").append(getNetworkType()).append("&dnst=").append(getScreenDensity()).
                append("&dsw=").append(getDeviceDimensions().x).append("&dsh=").append(getDeviceDimensions().y).
                append("&dl=").append(getLocale()).append("&dipw=").append(getScreenWidthDips()).append("&diph=").append(getScreenHeightDips());

        try {
            sb.append("&appname=").append(URLEncoder.encode(getAppName(), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
        }

        try {
            sb.append("&appid=").append(URLEncoder.encode(context.getPackageName(), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
        }

        return new URL(sb.toString());
    }

    // Replaces the user id, app name, app id, cache-busting and random macros in the ad tag,
    // in both the [macro] and ${macro} forms.
    public URL buildVastAdTagUrl(URL adTag) throws MalformedURLException {
        // Each form gets its own freshly computed value, so a tag that uses both [RANDOM] and
        // ${RANDOM} gets two different strings. The "" + prefix turns a null id or app name into
        // the text null.
        String ret = adTag.toString();

        // Our macros.
        ret = ret.replace("[user_id]", "" + advertisingIdInfo.getAdvertisingId());
        ret = ret.replace("[app_name]", "" + getAppName());
        ret = ret.replace("[app_id]", "" + context.getPackageName());
        ret = ret.replace("[CACHEBUSTING]", "" + System.currentTimeMillis());
        ret = ret.replace("[RANDOM]", "" + generateRandomString());

        ret = ret.replace("${user_id}", "" + advertisingIdInfo.getAdvertisingId());
        ret = ret.replace("${app_name}", "" + getAppName());
        ret = ret.replace("${app_id}", "" + context.getPackageName());
        ret = ret.replace("${CACHEBUSTING}", "" + System.currentTimeMillis());
        ret = ret.replace("${RANDOM}", "" + generateRandomString());

        return new URL(ret);
    }

    public AdvertisingIdInfo getAdvertisingIdInfo() {
        return advertisingIdInfo;
    }

    public Env getEnv() {
        return env;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getNetworkCountryIso() {
        return networkCountryIso;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public String getPubId() {
        return pubId;
    }

    public void setAdvertisingIdInfo(AdvertisingIdInfo advertisingIdInfo) {
        this.advertisingIdInfo = advertisingIdInfo;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setNetworkCountryIso(String networkCountryIso) {
        this.networkCountryIso = networkCountryIso;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    /**
     * The ids 0 to 3 are this enum's own codes sent as nt, not ConnectivityManager's TYPE_ values;
     * fromId translates the latter into these.
     */
    public enum NetworkType {
        /**
         * Unknown connection type
         */
        UNKNOWN(0),
        /**
         * On an Ethernet type
         */
        ETHERNET(1),
        /**
         * On wifi type
         */
        WIFI(2),
        /**
         * On an mobile connection type.
         */
        MOBILE(3);

        private final int id;

        NetworkType(int id) {
            this.id = id;
        }

        /**
         * For example, TYPE_WIFI maps to WIFI, whose toString is 2. The value -1 and any type not
         * listed fall to UNKNOWN, which gives 0.
         */
        static NetworkType fromId(int id) {
            switch (id) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                default:
                    return UNKNOWN;
            }
        }

        public int getId() {
            return id;
        }

        /**
         * Returns string representation of the network type
         *
         * @return - Integer as a String
         */
        @Override
        public String toString() {
            return Integer.toString(id);
        }
    }
}
