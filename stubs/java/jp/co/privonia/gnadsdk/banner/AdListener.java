// Stand-in for the GN ad network SDK's banner listener (not served by any registry): the events the
// stand-in banner view sends.
package jp.co.privonia.gnadsdk.banner;

public interface AdListener {
	void onReceiveAd(AdView view);

	void onClickAd();
}
