/*
 * Animates a view's layout height between two pixel values by rewriting its layout params on each
 * frame, and offers a static helper that plays a fade-and-drop entry animation on the cells of a
 * grid view.
 */
package com.symevio.regulator.extra.globalClasses;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

public class HeightResizeAnimation extends Animation {
    private final int mTargetHeight;
    private final int mStartHeight;
    private View mView;

    public HeightResizeAnimation(View v, int targetHeight) {
        mView = v;
        mTargetHeight = targetHeight;
        // Reads the current height at construction, so the view should already be laid out; before
        // layout this is 0 and the animation grows from zero.
        mStartHeight = v.getHeight();
    }

    public HeightResizeAnimation(View v, int targetHeight, int startHeight) {
        mView = v;
        mTargetHeight = targetHeight;
        mStartHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        // Linear blend of the two heights; e.g. start 100 and target 300 at interpolated time 0.5
        // give 100 + 200 × 0.5 = 200, truncated to int.
        layoutParams.height = (int) (mStartHeight + (mTargetHeight - mStartHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public static void gridViewLayoutChangeAnimation(GridView gridView){
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(150);
        set.addAnimation(animation);

        // Each cell slides down from one of its own heights above its place, while the fade in
        // runs over the first 150 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        set.addAnimation(animation);
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        gridView.setLayoutAnimation(controller);
        gridView.startLayoutAnimation();
    }
}
