/*
 * Keeps a stack of fragment classes for one container and swaps fragments by hiding the current
 * one and adding a fresh instance tagged with its class name. showFragment and popBackStack set a
 * transitioning flag and return early while it is set. BaseFragment clears the flag through
 * onTransitionDone, which also calls restorePreviousFragment. popBackStack saves the top class
 * name under LAST_FRAG in a Store, and restoreState reads it back when the activity is recreated.
 */
package app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Stack;

import app.ui.R;
import app.ui.data.Store;

public class FragmentNavigator {

  private final BaseActivity activity;
  private FragmentManager fragmentManager;
  /**
   * Holds Class objects, not fragment instances; the last element is the class on screen.
   */
  private Stack backStack;
  private int containerId;

  private Fragment currentFragment;
  private String currentFragmentName = "";
  private String previousFragmentName;

  private boolean transitioning = false;

  private Store store;

  public FragmentNavigator(BaseActivity activity, int layoutId) {
    this.activity = activity;
    this.containerId = layoutId;
    this.backStack = new Stack();
    this.fragmentManager = activity.getSupportFragmentManager();
    this.store = new Store(activity);
  }

  public Stack getBackStack() {
    return backStack;
  }

  public void restoreState(Bundle savedInstanceState) {

    if (activity.findViewById(containerId) != null) {
      if (savedInstanceState != null) {

        // a recreated activity is finished; the last shown fragment is attached again
        String lastFragment = store.get("LAST_FRAG");

        store = null;
        activity.finish();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(lastFragment) != null) {
          transaction.show(fragmentManager.findFragmentByTag(lastFragment));
          transaction.commit();
        }
      }
    }
  }


  public synchronized void showFragment(Class fragmentClass, boolean isAnimated, Bundle bundle) {
    // Asking for the class that is already current does nothing, so the same class is never pushed
    // twice in a row. For example, showFragment(A) while A is current changes nothing.
    if (fragmentClass.getName().equals(currentFragmentName)) return;
    if (isTransitioning()) return;
    setTransitioning(true);

    backStack.add(fragmentClass);

    BaseFragment currentFragment = null;
    try {
      // newInstance needs an accessible no-argument constructor. A class that is not a
      // BaseFragment leaves through sneakyThrow as InvalidFragmentException.
      Object fragment = fragmentClass.newInstance();
      if (fragment instanceof BaseFragment) {
        currentFragment = (BaseFragment) fragment;
        currentFragment.setArguments(bundle);
      } else {
        throw sneakyThrow(new InvalidFragmentException("Target is not instance of BaseFragment"));
      }

    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    FragmentTransaction transaction = fragmentManager.beginTransaction();

    if (isAnimated) {
      transaction.setCustomAnimations(R.anim.filp_r2l_in, R.anim.filp_r2l_out);
    }
    // An empty name means no fragment has been shown yet, so on the first call there is nothing to
    // hide.
    if (!currentFragmentName.isEmpty()) {
      Fragment f = fragmentManager.findFragmentByTag(currentFragmentName);
      transaction.hide(f);
    }
    transaction.add(containerId, currentFragment, fragmentClass.getName());
    transaction.commitAllowingStateLoss();

    // This is the name that restorePreviousFragment shows again once onTransitionDone fires.
    previousFragmentName = currentFragmentName;

    // update data
    this.currentFragment = currentFragment;
    this.currentFragmentName = fragmentClass.getName();
  }

  public void setTransitioning(boolean transitioning) {
    this.transitioning = transitioning;
  }

  public synchronized void popBackStack(boolean isAnimated, Bundle bundle) {
    if (isTransitioning()) return;

    // The top class name is saved before any pop, so LAST_FRAG names the fragment that was on
    // screen when back was pressed.
    store.put("LAST_FRAG", ((Class) backStack.lastElement()).getName());

    setTransitioning(true);
    // With more than one entry, the top is dropped and a new instance of the class beneath it is
    // added. For [A, B], this removes B, hides B's fragment and adds a fresh A tagged with A's
    // name.
    if (backStack.size() > 1) {
      backStack.pop();

      Class fragmentClass = (Class) backStack.lastElement();

      BaseFragment currentFragment = null;
      try {
        currentFragment = (BaseFragment) fragmentClass.newInstance();
        currentFragment.setArguments(bundle);
        currentFragment.setAnimationEnabled(true);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }

      FragmentTransaction transaction = fragmentManager.beginTransaction();
      if (isAnimated) {
        transaction.setCustomAnimations(R.anim.filp_l2r_in, R.anim.filp_l2r_out);
      }
      if (!currentFragmentName.isEmpty()) {

        Fragment f = fragmentManager.findFragmentByTag(currentFragmentName);
        transaction.hide(f);

      }
      transaction.add(containerId, currentFragment, fragmentClass.getName());
      transaction.commitAllowingStateLoss();
      previousFragmentName = currentFragmentName;

      // update data
      this.currentFragment = currentFragment;
      this.currentFragmentName = fragmentClass.getName();
    } else {
      activity.onBackStackEmpty();
      setTransitioning(false);
    }
  }

  public Fragment getCurrentFragment() {
    return currentFragment;
  }

  public synchronized void popBackStack(boolean isAnimated) {
    popBackStack(isAnimated, null);
  }

  public String getCurrentFragmentName() {
    return this.currentFragmentName;
  }

  public boolean isTransitioning() {
    return transitioning;
  }

  public void restorePreviousFragment() {
    if (previousFragmentName != null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // previousFragmentName is cleared only after a fragment with that tag is found and shown;
      // otherwise the name is kept for the next call.
      if (fragmentManager.findFragmentByTag(previousFragmentName) != null) {
        transaction.show(fragmentManager.findFragmentByTag(previousFragmentName));
        transaction.commitAllowingStateLoss();

        previousFragmentName = null;
      }
    }
  }

  // throws a checked exception from a method that declares none
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
