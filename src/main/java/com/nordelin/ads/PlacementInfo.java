package com.nordelin.ads;

import java.io.Serializable;
import java.net.URL;

/**
 * Stores per placement configuration
 */
public class PlacementInfo implements Serializable {

  private boolean soundEnabled;
  private int skipOffset;
  private URL errorUrl;
  private int refreshTime;

  public PlacementInfo() {
    soundEnabled = false;
    skipOffset = -1;
    errorUrl = null;
    refreshTime = -1;
  }

  public URL getErrorUrl() {
    return errorUrl;
  }

  public int getRefreshTime() {
    return refreshTime;
  }

  public int getSkipOffset() {
      return skipOffset;
  }

  public boolean isSoundEnabled() {
      return soundEnabled;
  }

  public void setErrorUrl(URL errorUrl) { this.errorUrl = errorUrl; }

  public void setRefreshTime(int refreshTime) { this.refreshTime = refreshTime; }

  /**
   * @param skipOffset sets the time after which the ad is skippable,
   *        -1 by default, 0 to make the ad skippable immediately.
   */
  public void setSkipOffset(int skipOffset) {
      this.skipOffset = skipOffset;
  }
  
  /**
   * @param soundEnabled true if the audio should be enabled false otherwise
   */
  public void setSoundEnabled(boolean soundEnabled) {
      this.soundEnabled = soundEnabled;
  }
}
