/*
 * Checked exception raised when showFragment gets a class that is not a BaseFragment.
 */
package app.ui.base;

public class InvalidFragmentException extends Exception {

  public InvalidFragmentException(String detailMessage) {
    super(detailMessage);
  }


}
