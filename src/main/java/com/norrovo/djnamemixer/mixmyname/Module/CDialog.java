/*
 * Holds the single loading dialog and its dots view in static fields, so any screen can show it
 * and a later callback can hide it without a reference.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The loading dialog: the bouncing dots of ProgressView over the dimmed screen. One shows at a
 * time.
 */
public class CDialog {

    private static Dialog dialog;
    private static ProgressView progressView;

    public static void showLoading(Context context) {
        // Hiding first dismisses and stops any loading dialog still up, so showing twice never
        // leaves an orphan.
        hideLoading();
        progressView = new ProgressView(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot dismiss it, so every show needs a matching hideLoading.
        dialog.setCancelable(false);
        dialog.setContentView(progressView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressView != null) {
            // The dots repost their tick until stopped.
            progressView.stop();
        }
        dialog = null;
        progressView = null;
    }
}
