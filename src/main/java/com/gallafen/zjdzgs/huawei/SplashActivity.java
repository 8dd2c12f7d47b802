/*
 * Shows a full-screen splash image, then opens OpenAdActivity after 3500 ms or on a tap, whichever
 * comes first, marking the first launch as done in shared preferences.
 */
package com.gallafen.zjdzgs.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {

    RelativeLayout toastLayout;
    Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is built in code with the splash drawable as its background, so the whole
        // screen is the tap target.
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.pic_splash);
        setContentView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNextActivity();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextActivity();
            }
        }, 3500);
    }


    void goNext() {
        if (isFinishing()) return;
        if (isFirst()) {
            toastLayout.setVisibility(View.INVISIBLE);
        } else {
            startNextActivity();
        }
    }

    public void startNextActivity() {
        // A tap and the timer both land here; the next screen opens once.
        if (isFinishing()) return;
        // The pending 3500 ms move-on is dropped so it no longer holds this screen.
        handler.removeCallbacksAndMessages(null);
        // commit writes the flag synchronously, so isFirst reads false from now on, even right
        // after this screen closes.
        setNoFirst();
        startActivity(new Intent(this, OpenAdActivity.class));
        finish();
        // Called after finish with zero resources, so the switch shows no transition animation.
        overridePendingTransition(0, 0);
    }

    public boolean isFirst() {
        // The default of true means a missing key counts as a first launch.
        return getSharedPreferences("hjtgdata", Context.MODE_PRIVATE).getBoolean("isFirst", true);
    }

    public void setNoFirst() {
        getSharedPreferences("hjtgdata", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
    }
}
