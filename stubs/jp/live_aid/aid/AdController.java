/*
 * Stand-in for the Aid ad SDK's AdController, which no registry serves: it fetches no ads.
 * Content counts as loaded once preloading starts, and showDialog shows a plain AlertDialog
 * titled with the controller's id, so that a person can tell which controller answered.
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;

public class AdController {
    public enum DialogType { ON_DEMAND }

    public enum CreativeStyle { POPUP_IMAGE }

    private final String id;
    private final Activity activity;
    private CreativeStyle style;
    private volatile boolean loaded;

    public AdController(String id, Activity activity) {
        this.id = id;
        this.activity = activity;
    }

    public void setCreativeStyle(CreativeStyle style) {
        this.style = style;
    }

    public void startPreloading() {
        loaded = true;
    }

    public boolean hasLoadedContent() {
        return loaded;
    }

    public void showDialog(DialogType type) {
        new AlertDialog.Builder(activity).setTitle(id).setMessage(style + " " + type)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
