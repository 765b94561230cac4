/*
 * View ids for widgets inside the layouts listed in LayoutIds: the cheat and review request
 * dialogs, the quit dialog's banner list and buttons, and the score entry view's containers,
 * labels, values and buttons. The values are fixed resource ids, so each must match the id the
 * packaged layouts give that view, or a lookup by it finds nothing or a different view.
 */
package com.lornelin.menuelib.rev1;

public final class ViewIds {
	/**
	 * Cheat request dialog message and its three buttons, with consecutive ids.
	 */
	public static final int cd_request_cheat_text_message      =  0x7f08002a;
	public static final int cd_request_cheat_button_try_now    =  0x7f08002b;
	public static final int cd_request_cheat_button_try_later  =  0x7f08002c;
	public static final int cd_request_cheat_button_never_show_again = 0x7f08002d;

	/**
	 * Review request dialog message and its three buttons, continuing right after the cheat group.
	 */
	public static final int cd_request_review_text_message     =  0x7f08002e;
	public static final int cd_request_review_button_review_now     =  0x7f08002f;
	public static final int cd_request_review_button_review_later     =  0x7f080030;
	public static final int cd_request_review_button_never_show_again =  0x7f080031;

	
	public static final int quitdialog_list_banner        = 0x7f08004c;

	/**
	 * Three quit dialog banner buttons with consecutive ids, suffixed 0 to 2.
	 */
	public static final int quitdialog_button_banner_0    = 0x7f08004f;
	public static final int quitdialog_button_banner_1    = 0x7f080050;
	public static final int quitdialog_button_banner_2    = 0x7f080051;
	
	public static final int	layout_title = 0x7f080033;

	/**
	 * Generic containers; TableRow01 holds a higher value than TableLayout01 although declared
	 * first.
	 */
	public static final int TableRow01                  = 0x7f080036;
	public static final int TableLayout01               = 0x7f080035;
	public static final int TableRow02                  = 0x7f080039;
	public static final int LinearLayout01              = 0x7f080032;

	public static final int layout_buttons              = 0x7f08003c;

	/**
	 * Score entry view children, increasing in value from the title to the back button.
	 */
	public static final int view_entry_score_title      = 0x7f080034;
	public static final int view_entry_score_label_name = 0x7f080037;
	public static final int view_entry_score_value_name = 0x7f080038;
	public static final int view_entry_score_label_score= 0x7f08003a;
	public static final int view_entry_score_value_score= 0x7f08003b;
	public static final int view_entry_score_button_update_and_see =  0x7f08003d;
	public static final int view_entry_score_button_see  =  0x7f08003e;
	public static final int view_entry_score_button_back =  0x7f08003f;
}
