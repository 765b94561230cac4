/*
 * Writes the package name and a locale-dependent zone query into shared OpenXConfig fields, which
 * OpenXRequest reads later. On construction it registers itself as OpenXConfig's selector.
 */
package com.brirovia.adlibs.openxad;

import android.app.Activity;

import java.util.Locale;

/**
 * ロケールで広告エリアID('zone_id=')を選定するクラス。
 */
public class OpenXZoneSelector {

	public Activity activity = null;

	public OpenXZoneSelector(Activity activity) {
		OpenXConfig.selector = this;
		OpenXConfig.configureForDensity(activity);
	}

	public String selectZone(String packageName, Activity activity, int zone, boolean world){
		OpenXConfig.packageName = packageName;
		this.activity = activity;
		// Only the exact ja_JP default locale uses the passed zone. Elsewhere, world=true leaves
		// zoneQuery unchanged and returns AD_TYPE_WORLD, while world=false forces zone 11.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			if(zone != 1){
				OpenXConfig.zoneQuery = OpenXConfig.zoneQueryPrefix + zone;
			} else {
				OpenXConfig.zoneQuery = "?zone_id=1";
			}
			return "AD_TYPE_JP";
		} else {
			if(world){
				return "AD_TYPE_WORLD";
			}else{
				OpenXConfig.zoneQuery = "?zone_id=11";
				return "AD_TYPE_JP";
			}
		}
	}
}
