/*
 * Layout resource ids for the cheat and review request dialogs, the score entry view, the quit
 * dialog and its list row.
 */
package com.lornelin.menuelib.rev1;

public final class LayoutIds {
	public static final int common_dialog_request_cheat          = 0x7f030000;
	public static final int common_dialog_request_review         = 0x7f030001;
	public static final int common_view_entry_score              = 0x7f030002;

	public static final int quit_dialog         = 0x7f03000a;
	public static final int row_quitdialoglist  = 0x7f03000d;
}
