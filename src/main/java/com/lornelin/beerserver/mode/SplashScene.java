/*
 * Start-up mode. onEnter sets up cheat items and resets the scenes, and loadResources loads the
 * sprite sheets and the bottle and launch bitmaps. The first onDraw paints a black buffer with the
 * version text and shows the splash image. The second sets up the sound slots, loads save data,
 * applies the saved sound flag and switches to home.
 */
package com.lornelin.beerserver.mode;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lornelin.beerserver.cheat.CheatItemManager;
import com.lornelin.beerserver.cheat.DefaultCheatItemSource;
import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.data.SoundRegistry;
import com.lornelin.beerserver.scene.BottleScene;
import com.lornelin.beerserver.scene.LaunchScene;
import com.lornelin.beerserver.scene.SceneManager;

public class SplashScene extends ModeBase {
	public void onDraw(Canvas canvas) {
		Canvas buff = SpriteDrawer.bufferCanvas;
		switch (modeStates[0]) {
		case 0:
			buff.drawColor(0xff000000);
			Paint p = new Paint();
			p.setTextSize(12);
			p.setColor(0xffffffff);
			buff.drawText("Version:" + GameApp.versionName, 8, 632, p);
			requestMode(0, 1);
			// falls through to draw the splash image
		default:
			canvas.drawBitmap(SpriteDrawer.bitmaps[2], 0, 0, null);
			break;
		case 1:
			// 7 matches the seven slots that SoundRegistry fills.
			SoundManager.init(new SoundRegistry(), 7);
			SaveData.load();
			// Must follow SaveData.load, since it reads the loaded sound flag in values[2].
			SoundManager.soundEnabled = SaveData.values[2] != 0;
			requestMainmode(Scenes.homeScene);
			break;
		}
	}

	public boolean loadResources() {
		SpriteDrawer.loadBitmaps(GameApp.activity.getResources());
		BottleScene.prepareBitmap();
		LaunchScene.prepareBitmap();
		return false;
	}

	public void onEnter() {
		CheatItemManager.init(GameApp.activity, new DefaultCheatItemSource());
		SceneManager.reset();
	}

	public void onLeave() {
	}

	public void onUpdate() {
	}
}
