/*
 * Integer constants naming drawable resources, grouped as the option menu's tab icons and the
 * score entry screen's artwork. Each value is a fixed resource id rather than one looked up at run
 * time, so it has to stay equal to the id the packaged resources assign, or a lookup by it fails
 * or finds a different image.
 */
package com.lornelin.menuelib.rev1;

public final class DrawableIds {
	/**
	 * Option menu tab icons, with consecutive ids.
	 */
	public static final int common_option_ic_tab_feed = 0x7f02001e;
	public static final int common_option_ic_tab_more_apps = 0x7f02001f;
	
	/**
	 * Score entry artwork: landscape variants beside the plain ones, and normal, pressed and
	 * stateful forms of the button.
	 */
	public static final int entry_score_bg                          = 0x7f020035;
	public static final int entry_score_bg_land                     = 0x7f020036;
	public static final int entry_score_button                      = 0x7f020037;
	public static final int entry_score_button_pressed              = 0x7f020038;
	public static final int entry_score_button_stateful             = 0x7f020039;
	public static final int entry_score_icon_1                      = 0x7f02003a;
	public static final int entry_score_icon_2                      = 0x7f02003b;
	public static final int entry_score_icon_3                      = 0x7f02003c;
	public static final int entry_score_title                       = 0x7f02003d;
	public static final int entry_score_title_land                  = 0x7f02003e;
}
