/*
 * Integer ids of string resources for the option menu and its dialog, the cheat and review request
 * dialogs, the ranking entry screen and the quit dialog. OkClickListener passes the two ranking
 * error ids to getString, so each value works as an Android resource id and must match the id the
 * packaged strings receive; a mismatch makes getString throw or return another text. Values are
 * not in declaration order, and only the values matter.
 */
package com.lornelin.menuelib.rev1;

public final class StringIds {
	/**
	 * menu_feed is declared after menu_portal but holds the value one lower.
	 */
	public static final int common_option_menu_portal = 0x7f060007;
	public static final int common_option_menu_feed = 0x7f060006;
	public static final int common_option_feed_title = 0x7f060008;
	public static final int common_option_dialog_title = 0x7f060009;
	public static final int common_option_dialog_body = 0x7f06000a;
	public static final int common_option_dialog_bt_ok = 0x7f06000b;
	public static final int common_option_dialog_bt_cancel = 0x7f06000c;
	
	/**
	 * The cheat title holds the lowest value of this group although it is declared last.
	 */
	public static final int common_cheat_message1          = 0x7f060001;
	public static final int common_cheat_message2          = 0x7f060002;
	public static final int common_cheat_title             = 0x7f060000;

	public static final int common_cheat_bt_try_now        = 0x7f060003;
	public static final int common_cheat_bt_try_later      = 0x7f060004;
	public static final int common_cheat_bt_never_show_again = 0x7f060005;

	/**
	 * Review dialog texts, laid out like the cheat group with the title lowest.
	 */
	public static final int common_review_message1          = 0x7f060016;
	public static final int common_review_message2          = 0x7f060017;
	public static final int common_review_title             = 0x7f060015;

	public static final int common_review_bt_review_now        = 0x7f060018;
	public static final int common_review_bt_review_later      = 0x7f060019;
	public static final int common_review_bt_never_show_again = 0x7f06001a;
	
	/**
	 * Labels and button captions of the ranking entry screen, with consecutive ids.
	 */
	public static final int common_ranking_entry_label_title = 0x7f06000d;
	public static final int common_ranking_entry_label_name = 0x7f06000e;
	public static final int common_ranking_entry_label_score = 0x7f06000f;

	public static final int common_ranking_entry_button_update_and_see = 0x7f060010;
	public static final int common_ranking_entry_button_see = 0x7f060011;
	public static final int common_ranking_entry_button_back = 0x7f060012;

	/**
	 * Error texts shown by OkClickListener: e0 when RankingManager.submitEntry fails, e1 when the
	 * name is empty.
	 */
	public static final int common_ranking_entry_e0 = 0x7f060013;
	public static final int common_ranking_entry_e1 = 0x7f060014;

	/**
	 * Quit dialog texts; the title holds the lowest value and the yes and no buttons the highest.
	 */
	public static final int common_quitdialog_text          = 0x7f06001c;
	public static final int common_quitdialog_title         = 0x7f06001b;
	public static final int common_quitdialog_button_yes    = 0x7f06001e;
	public static final int common_quitdialog_button_no     = 0x7f06001f;
	public static final int common_quitdialog_button_more   = 0x7f06001d;
}
