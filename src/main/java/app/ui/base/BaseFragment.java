/*
 * Base fragment that ties its enter and exit animations to the navigator's transition state. When
 * an animation resource is given, the listener calls onTransitionDone at its end; otherwise
 * onTransitionDone runs at once, re-showing the previous fragment and clearing the flag that
 * blocks navigation. Clicks are routed through onClick to handleClick.
 */
package app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public BaseActivity activity;
    Animation.AnimationListener animationListener = new FragmentAnimationListener(this);
    private boolean animationEnabled = false;
    private boolean inClick;
    public boolean isInClick() {
        return inClick;
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;

        // A nextAnim of 0 means no animation, so null is returned and the transition finishes
        // right away. Otherwise the flag stays set until the animation ends.
        if (nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(animationListener);
        } else {
            onTransitionDone();
        }

        return animation;
    }

    public void onTransitionDone() {
        activity.restoreFragment();
        activity.navigator.setTransitioning(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        // onTransitionDone and releaseResources rely on this field.
        activity = (BaseActivity) getActivity();
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }
    public void setInClick(boolean inClick) {
        this.inClick = inClick;
    }
    public abstract void handleClick(View v);

    // lets go of what the fragment leaves open on the host; called from onDestroy
    public void releaseResources() {
        activity.dismissProgress();
    }

    // ignores clicks that arrive while a click is still being handled
    public void onClick(View v) {
        if (isInClick())
            return;
        setInClick(true);
        handleClick(v);
        setInClick(false);
    }

}
