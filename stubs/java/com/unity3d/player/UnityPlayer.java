// Stand-in for the Unity engine's player: the game's view. It logs what the app sends the game.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
  /** The activity that shows the game; the game calls the app back through it. */
  public static Activity currentActivity;

  /**
   * Shows only a dark placeholder; no game is loaded or run.
   */
  public UnityPlayer(Activity activity) {
    super(activity);
    currentActivity = activity;
    setBackgroundColor(Color.rgb(0x20, 0x20, 0x30));
    setFocusable(true);
  }

  /** The game takes every input event it is given. */
  public boolean injectEvent(InputEvent event) {
    return true;
  }

  public static void UnitySendMessage(String gameObject, String methodName, String message) {
    Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
  }
}
