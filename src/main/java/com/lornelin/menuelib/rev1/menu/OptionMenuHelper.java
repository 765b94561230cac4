/*
 * Adds feedback and portal items to an options menu and handles their selection through static
 * state shared across calls. init must run first to record the activity and read the app label.
 * setFeedbackEmail and setPortalUrl supply the values used when an item is chosen. addOptionMenu
 * and onOptionItemSelected rely on the same item ids: 0 for feedback and 1 for portal.
 */
package com.lornelin.menuelib.rev1.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.lornelin.menuelib.rev1.DrawableIds;
import com.lornelin.menuelib.rev1.StringIds;

public class OptionMenuHelper {
	public static String appName;
	static String feedbackEmail;
	static String portalUrl;
	public static Activity activity = null;

    /**
     * Depends on init and setPortalUrl having run, since it uses both the stored activity and
     * portalUrl.
     */
    public static void openPortal() {
		Uri uri = Uri.parse(portalUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

    public static void init(Activity act) {
		activity = act;
    	PackageManager pkgManager = activity.getPackageManager();
    	// A failed lookup is swallowed, and appName keeps whatever value it held before.
    	try {
        	PackageInfo info = pkgManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
        	appName = info.applicationInfo.loadLabel(pkgManager).toString();
		} catch (Exception e) {
		} 
    	Log.d("", appName);
    }

	public static void setFeedbackEmail(String email) {
		feedbackEmail = email;
	}

	public static boolean addOptionMenu(Menu menu) {
    	int groupId = 0;
        int feedbackId = 0;
        int portalId = 1;
 
        // The order values Menu.NONE (0) and 1 place feedback before portal.
        menu.add(groupId, feedbackId, Menu.NONE, StringIds.common_option_menu_feed)
        	.setIcon(DrawableIds.common_option_ic_tab_feed);
        menu.add(groupId, portalId, 1, StringIds.common_option_menu_portal)
        	.setIcon(DrawableIds.common_option_ic_tab_more_apps);

        return true;
	}

    public static boolean onOptionItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
    	case 0:
	    	// feedbackEmail is inserted into the dialog body resource with String.format.
	    	String dialogMessage = String.format(activity.getString(StringIds.common_option_dialog_body), feedbackEmail);
        	AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        	dialog.setTitle(StringIds.common_option_dialog_title);
        	dialog.setMessage(dialogMessage);
        	// The positive button hands off to FeedbackClickListener and the negative one to
        	// NoOpClickListener.
        	dialog.setIcon(DrawableIds.common_option_ic_tab_feed)
        		.setPositiveButton(activity.getString(StringIds.common_option_dialog_bt_ok), new FeedbackClickListener())
        		.setNegativeButton(activity.getString(StringIds.common_option_dialog_bt_cancel), new NoOpClickListener())
        		.show();
	    	break;
    	case 1:
    		openPortal();
	    	break;
    	default:
    		// Returns false for other ids so they are left to other handlers.
    		return false;
	   	}
    	return true;
    }

    public static void setPortalUrl(String url) {
    	portalUrl = url;
    }
    
}
