/*
 * Hosts a UnityPlayer as the whole content view and gives subclasses two hooks, doRealAction and
 * doRealExitGame. The public doAction and exitGame reach those hooks only through runOnUiThread.
 * Key down and key up events go to the player, not to the activity.
 */
package com.foxforcegames.libgame;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * Shows the Unity game and bridges it to the app. The game calls doAction and exitGame on
 * UnityPlayer.currentActivity from its own thread; both run on the UI thread.
 */
public abstract class GameActivity extends Activity {

  protected UnityPlayer mUnityPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The player is built before setContentView and then given focus, so key events reach it from
    // the start; mUnityPlayer stays null until onCreate runs, and both key handlers use it.
    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();
  }

  /** 游戏发来的消息 */
  public void doAction(final String msg) {
    // From the main thread runOnUiThread runs the hook at once; from the game's thread it posts
    // it, so doRealAction never runs off the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        doRealAction(msg);
      }
    });
  }

  /** 游戏请求退出 */
  public void exitGame() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        doRealExitGame();
      }
    });
  }

  protected abstract void doRealAction(String msg);

  protected abstract void doRealExitGame();

  public void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  // Key events go to the game, as in a Unity activity, so the back key does not finish this one.
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }
}
