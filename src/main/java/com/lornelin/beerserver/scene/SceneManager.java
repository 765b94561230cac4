/*
 * Holds the gauge, bottle and launch scenes as shared singletons. reset rebuilds the scene list in
 * that order, which is the order in which drawAll and updateAll visit the scenes, skipping
 * invisible ones.
 */
package com.lornelin.beerserver.scene;

import android.graphics.Canvas;

import java.util.ArrayList;

public class SceneManager {
	public static BeerGaugeScene gaugeScene = new BeerGaugeScene();
	public static BottleScene bottleScene = new BottleScene();
	public static LaunchScene launchScene = new LaunchScene();
	public static ArrayList<BaseScene>scenes = new ArrayList<BaseScene>();
	public static void reset() {
		scenes.clear();
		
		scenes.add(gaugeScene);
		scenes.add(bottleScene);
		scenes.add(launchScene);
	}
	public static void drawAll(Canvas c) {
		for (BaseScene scene : scenes) {
			if (scene.visible)
				scene.draw(c);
		}
	}
	public static void hideAll() {
		for (int i = 0; i < scenes.size(); i++)
			scenes.get(i).visible = false;
		gaugeScene.init();
	}
	public static void updateAll() {
		for (BaseScene scene : scenes) {
			if (scene.visible)
				scene.update();
		}
	}
}
