/*
 * When the animation it listens to ends, loads R.anim.front_scale and starts it on the activity's
 * contentLayout, which chains a second animation after the first. Start and repeat events are
 * ignored.
 */
package com.valnerio.android;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class FrontScaleAnimationListener implements Animation.AnimationListener {
    final SmsReceiveActivity activity;

    FrontScaleAnimationListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        Animation frontScale = AnimationUtils.loadAnimation(this.activity, R.anim.front_scale);
        this.activity.contentLayout.startAnimation(frontScale);
    }
}
