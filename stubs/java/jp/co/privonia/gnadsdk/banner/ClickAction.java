// Stand-in for the GN ad network SDK's click action (not served by any registry).
package jp.co.privonia.gnadsdk.banner;

public enum ClickAction {
	TAP
}
