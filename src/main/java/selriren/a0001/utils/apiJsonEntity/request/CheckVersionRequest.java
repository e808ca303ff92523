/*
 * Holds the version-check request fields: the installed versionName and a language, which falls
 * back to the device locale when the given one is null or empty.
 */
package selriren.a0001.utils.apiJsonEntity.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;

/**
 * Request for the version check, carrying the installed versionName.
 */
public class CheckVersionRequest {
  private String Version;
  private String Languages;

  public CheckVersionRequest(Context context, String Languages) {
    try {
      this.Version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // On failure Version stays null, and the request is still built.
      AppLog.error("CheckVersion", e.toString());
    }
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
  }
}
