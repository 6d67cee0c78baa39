/*
 * Shows a frame animation and a spinning progress wheel for five seconds while checking
 * connectivity every half second. When the time is up it opens the menu screen if a stored login
 * flag is set, or the sign-in screen otherwise. Each tick keeps the animation and the offline
 * views in step with the current network state. The final check leaves the offline views showing
 * if there is still no network. The call button dials a fixed number, and onDestroy cancels the
 * timer.
 */
package com.ixrerix;

import Helper.App_Common;
import Helper.Validation;

import Infrastructure.ProgressWheel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

public class SplashActivity extends Activity {

    protected AnimationDrawable frameAnimation;
    ProgressWheel wheel;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final ImageView animateImage = (ImageView) findViewById(R.id.animationImage);
        animateImage.setBackgroundResource(R.drawable.frames);
        // The cast only works because the frames resource was set as the background just above.
        frameAnimation = (AnimationDrawable) animateImage.getBackground();
        frameAnimation.start();

        wheel = (ProgressWheel) findViewById(R.id.progressBarFour);
        wheel.spin();

        // The timer runs for 5000 ms with a tick every 500 ms, so onTick runs about ten times.
        // Each tick re-checks the network, so losing the connection shows the offline views and
        // regaining it restores the animation.
        timer = new CountDownTimer(5 * 1000, 500) {
            @Override
            public void onTick(long l) {
                if(!Validation.networkChk(SplashActivity.this)){
                    findViewById(R.id.noNetsplash).setVisibility(View.VISIBLE);
                    findViewById(R.id.callUs).setVisibility(View.VISIBLE);
                    animateImage.setVisibility(View.GONE);
                    frameAnimation.stop();
                }else {
                    animateImage.setVisibility(View.VISIBLE);
                    frameAnimation.start();
                    findViewById(R.id.noNetsplash).setVisibility(View.GONE);
                    findViewById(R.id.callUs).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // Only this final check decides navigation. finish() takes the splash off the back
                // stack, so Back does not return to it.
                if (Validation.networkChk(SplashActivity.this)) {
                    if (App_Common.getInstance(SplashActivity.this).getLoginS()) {
                        Intent menu = new Intent(getBaseContext(), MenuActivity.class);
                        startActivity(menu);
                        finish();
                    } else {
                        Intent menu = new Intent(getBaseContext(), SignInActivity.class);
                        startActivity(menu);
                        finish();
                    }
                }
                else {
                    // With no network at the end, the activity stays on screen with the offline
                    // views and is not retried automatically, because the timer is not restarted.
                    findViewById(R.id.noNetsplash).setVisibility(View.VISIBLE);
                    findViewById(R.id.callUs).setVisibility(View.VISIBLE);
                    frameAnimation.stop();
                }
            }
        }.start();

        findViewById(R.id.callUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:+915550100200"));
                startActivity(callIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from starting another activity after this one is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
