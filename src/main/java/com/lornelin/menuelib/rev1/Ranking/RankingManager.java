/*
 * Holds the ranking client's state in static fields shared by all its methods. init reads the
 * package name and version, derives a hashed device-based user id and picks the server base URL.
 * startEntry asks the server for the stored name and opens EntryScoreActivity for a result.
 * submitEntry posts the name and score with an MD5 check code, and onRankingResult keeps the
 * result code for getResultCode. init must run first, since activity and baseUrl are set nowhere
 * else. HttpHelper's parameter list is also shared, so each request clears it before adding its
 * own pairs.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.lornelin.menuelib.rev1.net.HttpHelper;
import com.lornelin.menuelib.rev1.net.Md5Util;

import java.util.UUID;

public class RankingManager {
    /**
     * Result codes used with EntryScoreActivity; RESULT_NONE marks an entry that has started and
     * has no result yet.
     */
    public static int RESULT_NONE     = 0;
    public static int RESULT_OK       = 1;
    public static int RESULT_VIEW     = 2;
    public static int RESULT_CANCEL   = 3;

    static String   appId = "";
    static String   versionCode ="";
    static String   packageName = "";
    static String   countryCode = "";
    static String   userId = "";
    static String   suffix = "";
    static String   baseUrl;
    static String   currentUserName = "";
    static int score = 0;
    static boolean debuggable;

    /**
     * Request code of the latest startEntry, used to pick out its result in onRankingResult.
     */
    static int requestCode;
    static int resultCode;
    static Activity activity;

    static public int getResultCode() {
        return resultCode;
    }

    private static String makeCheckCode(int score) {
        // Fields are joined with no separators, e.g. versionCode "7", userId "ab", countryCode
        // "jp", score 120, suffix "s" give "7abjp120s", which is then hashed; changing the order
        // or format changes every code.
        String s =String.format("%s%s%s%d%s", versionCode, userId, countryCode, score, suffix);
        return Md5Util.md5(s);
    }

    public static void startEntry(int _requestCode,int _score) {
        System.gc();

        Toast.makeText(
                activity.getApplicationContext(),
                "please wait..." ,
                Toast.LENGTH_LONG
        ).show();

        requestCode = _requestCode;
        resultCode =  RESULT_NONE;
        
        // The name is fetched before the activity starts so the form opens prefilled; an empty
        // string means no stored name was returned.
        currentUserName=fetchUserName();
        score = _score;
        
        Intent it = new Intent( activity, EntryScoreActivity.class );
        // REORDER_TO_FRONT brings an existing EntryScoreActivity forward instead of stacking a
        // second one.
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        it.putExtra("UserName",currentUserName);
        it.putExtra("Score",score);
        activity.startActivityForResult(it,_requestCode);
    }
  
    static public void onRankingResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code leave the stored resultCode unchanged.
        if (requestCode == RankingManager.requestCode) {
            Log.d("", "requestCode = "+requestCode+", resultCode = "+resultCode );
            RankingManager.resultCode = resultCode;
        }else{
            Log.d("RankingManager.onActivityResult", "no process");
        }
    }

    public static void init(
            Activity a,
            String _appId,
            String _suffix
    )
    {
        // Any exception in this block, such as a missing telephony service, is logged and leaves
        // the remaining fields at their previous values; appId, suffix, baseUrl and activity are
        // still set below.
        try {
              packageName = a.getPackageName();
              
              PackageManager manager = a.getPackageManager();
              ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
              PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
              versionCode = Integer.toString( packageInfo.versionCode );

              debuggable = ( (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 );
  
              final TelephonyManager tm = (TelephonyManager) a.getSystemService(a.TELEPHONY_SERVICE);
              
              String tmDevice, tmSerial, androidId;
              
              try {
                  // Concatenating with "" turns a null id into the text "null", so the hashCode
                  // calls below always have a string.
                  tmDevice = "" + tm.getDeviceId();
                  tmSerial = "" + tm.getSimSerialNumber();
              } catch (SecurityException e) {
                  // without the phone-state permission: no ids, as on a device without them
                  tmDevice = tmSerial = "null";
              }
              androidId = "" + android.provider.Settings.Secure.getString(
                   a.getContentResolver(),
                   android.provider.Settings.Secure.ANDROID_ID);

              // The Android id hash fills the high 64 bits and the device and serial hashes fill
              // the low 64; the UUID's text form is then MD5-hashed, so only a digest goes out as
              // the uid.
              UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32 | tmSerial.hashCode()));
              userId = deviceUuid.toString();
              userId = Md5Util.md5(userId);
  
              // An empty string is possible here when no SIM country is available.
              countryCode = tm.getSimCountryIso();
        }catch(Exception e){
              Log.e("RankingManager.init", "init failed", e);
        }
             appId = _appId;
             suffix = _suffix;
             // debuggable builds talk to the test server
             if (debuggable) {
                 baseUrl = "http://203.0.113.10:15005/";
             }else{
                 baseUrl = "http://ranking0.app.example/";
             }
      activity = a;
    }

    public static boolean submitEntry(String name) {
        HttpHelper.clearPairs();
        HttpHelper.addPair("name",name);
        // changeName is "1" when the submitted name differs from the one fetched in startEntry,
        // otherwise "0".
        HttpHelper.addPair("changeName",(name.equals(currentUserName))?"0":"1");
        HttpHelper.addPair("score",Integer.toString(score));
        HttpHelper.addPair("mode","1");
        HttpHelper.addPair("aid",appId);
        HttpHelper.addPair("uid",userId);
        HttpHelper.addPair("culture",countryCode);
        HttpHelper.addPair("versionCode",versionCode);
        // The check code is built from the same stored score sent in the "score" pair, so the two
        // always match.
        HttpHelper.addPair("c",makeCheckCode(score));
        String ret = HttpHelper.post(baseUrl+"Entry.php");
        Log.d("RankingMgr.Entry", "ret = "+ret );
        // Any non-empty reply counts as success; its content is not examined.
        return (ret.length() > 0);
    }
    
    public static void openRankingPage() {
        // ACTION_VIEW hands the URL to whichever app handles it, typically a browser; the app
        // ranking page needs both aid and uid, while openUserPage below sends only uid.
        Intent it = new Intent( Intent.ACTION_VIEW, Uri.parse(baseUrl + "Look.php?aid=" + appId + "&uid=" + userId) );
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        activity.startActivity(it);
    }
    
    public static void openUserPage() {
        Intent it = new Intent( Intent.ACTION_VIEW, Uri.parse(baseUrl + "Look.php?uid=" + userId) );
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        activity.startActivity(it);
    }
    
    private static String fetchUserName() {
        String code = "";
        String content = "";
        String name="";
        
        HttpHelper.clearPairs();
        HttpHelper.addPair("uid",userId);
        String ret = HttpHelper.post(baseUrl + "GetUser.php");
        // The reply is read as "code,content": "0,Alice" returns "Alice", while a non-zero code
        // such as "2,Not found" shows "Not found" as a toast and returns "". A reply without a
        // comma also returns "".
        if (ret.indexOf(",") >= 0) {
            code = ret.substring(0, ret.indexOf(",") );
            if ( code != null) {
                content = ret.substring(code.length()+1);
                if(!code.equals("0")) {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            content ,
                            Toast.LENGTH_LONG
                    ).show();
                }else{
                    name = content;
                }
            }
        }
        Log.d("RankingManager.getName","code = " + code + ",content = " + content);
        return name;
    }
}
