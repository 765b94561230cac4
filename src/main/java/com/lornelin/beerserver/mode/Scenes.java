/*
 * Holds one shared instance of each scene, built when the class first loads, so every caller uses
 * the same objects.
 */
package com.lornelin.beerserver.mode;

public class Scenes {
	public static SplashScene splashScene = new SplashScene();
	public static HomeScene homeScene = new HomeScene();
	public static GameScene gameScene = new GameScene();
	public static MainMenuScene mainMenuScene = new MainMenuScene();
	public static LoadingScene loadingScene = new LoadingScene();
	public static ScoreScene scoreScene = new ScoreScene();
}
