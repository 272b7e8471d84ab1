/*
 * Stand-in for the cross-promotion and ad library's BaseActivity, which no registry serves. The
 * ads are plain: nothing is loaded, shown or fetched. The helpers that are no ads do their work:
 * runtime permissions, toasts and a progress dialog.
 */
package com.phoneutils.crosspromotion;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /** No banner is loaded. */
    public void initBanner() {
    }

    /** No interstitial is loaded, so none is shown. */
    public void showInterstitial() {
    }

    /** Called when an interstitial has loaded; none ever loads here. */
    public void onInterstitialLoaded() {
    }

    /** No cross-promotion ads are shown. */
    public void setShowCrossAds(boolean show) {
    }

    /** No catalogue of apps is fetched. */
    public void startLoader(String url, String key) {
    }

    /**
     * Asks the platform for the permission, calling onPermissionGranted at once when it is already
     * granted.
     */
    public void requestPermission(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode, permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode, permissions[i]);
            } else {
                onPermissionDenied(requestCode, permissions[i]);
            }
        }
    }

    public void onPermissionGranted(int requestCode, String permission) {
    }

    public void onPermissionDenied(int requestCode, String permission) {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
