/*
 * Animation listener that reacts only to an animation's end, calling the fragment's
 * onTransitionDone so the navigator's transitioning flag gets cleared.
 */
package app.ui.base;

import android.view.animation.Animation;

class FragmentAnimationListener implements Animation.AnimationListener {

  final BaseFragment fragment;

  FragmentAnimationListener(BaseFragment fg) {
    fragment = fg;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    fragment.onTransitionDone();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
