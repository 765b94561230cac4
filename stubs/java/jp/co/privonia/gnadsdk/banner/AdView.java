// Stand-in for the GN ad network SDK's banner view (not served by any registry): a blank view with no ad
// network; start() tells its listener that an ad arrived, a click on it tells the listener of the click.
package jp.co.privonia.gnadsdk.banner;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public final AdSizes size;
	public final ClickAction clickAction;
	private int logPriority;
	private String appId;
	private AdListener listener;
	private boolean started;
	private boolean released;

	public AdView(Activity activity, AdSizes size, ClickAction clickAction) {
		super(activity);
		this.size = size;
		this.clickAction = clickAction;
		setOnClickListener(v -> {
			if (started && this.listener != null) this.listener.onClickAd();
		});
	}

	public void setLogPriority(int priority) {
		logPriority = priority;
	}

	public int getLogPriority() {
		return logPriority;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
		if (listener != null) listener.onReceiveAd(this);
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void release() {
		released = true;
		listener = null;
	}

	public boolean isReleased() {
		return released;
	}
}
