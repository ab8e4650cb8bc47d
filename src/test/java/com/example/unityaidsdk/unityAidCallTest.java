/*
 * Robolectric tests that call unityAidCall on a freshly built Activity and read the results back
 * through shadows: the latest alert dialog's title and message, and the child views of the
 * Activity's content frame. Each test gets its own Activity from the field initializers. Any test
 * that uses setAid must call awaitSplashGone before it checks dialogs, because the splash goes
 * away later than the call returns.
 */
package com.example.unityaidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class unityAidCallTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    static String latestDialog() {
        // The title and message are joined with a space. With the stub AdController this gives id,
        // style and type, for example "first POPUP_IMAGE ON_DEMAND".
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return dialog.getTitle() + " " + dialog.getMessage();
    }

    /** Idles the main looper until setAid's worker has removed the splash, ten seconds at most. */
    static void awaitSplashGone(ViewGroup content) throws InterruptedException {
        // 200 rounds of 50 ms make up the ten seconds. The loop stops early once content has no
        // children, and it returns without error on timeout, so callers assert the child count
        // themselves.
        for (int i = 0; i < 200 && content.getChildCount() > 0; i++) {
            Thread.sleep(50);
            // In Robolectric, work posted to the main looper runs only when the test idles it, so
            // sleeping alone would never remove the splash.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void callAidShowsTheDialogOfSetAidId() {
        unityAidCall.SetAidId(activity, "first");
        unityAidCall.callAid(activity);
        assertEquals("first POPUP_IMAGE ON_DEMAND", latestDialog());
    }

    @Test
    public void setAidShowsSplashThenItsDialog() throws InterruptedException {
        unityAidCall.setAid(activity, "splash");
        ViewGroup splash = (ViewGroup) content.getChildAt(0);
        TextView text = (TextView) splash.getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) splash.getBackground()).getColor());
        assertEquals("Loading ...", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertNotNull(text.getAnimation());

        awaitSplashGone(content);
        assertEquals(0, content.getChildCount());
        assertEquals("splash POPUP_IMAGE ON_DEMAND", latestDialog());
    }

    @Test
    public void setAidTwiceShowsEachControllersDialog() throws InterruptedException {
        unityAidCall.setAid(activity, "first");
        unityAidCall.setAid(activity, "second");
        awaitSplashGone(content);
        List<String> titles = new ArrayList<>();
        // Collects every dialog shown during this test. The titles are sorted because the test
        // does not fix which controller answers first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        Collections.sort(titles);
        assertEquals("[first, second]", titles.toString());
    }

    @Test
    public void callAidAnswersWithLatestSetAidIdNotSetAid() throws InterruptedException {
        // Expects callAid to answer with "new", the latest SetAidId value, and not with "splash"
        // from setAid.
        unityAidCall.SetAidId(activity, "old");
        unityAidCall.SetAidId(activity, "new");
        unityAidCall.setAid(activity, "splash");
        awaitSplashGone(content);
        unityAidCall.callAid(activity);
        assertEquals("new POPUP_IMAGE ON_DEMAND", latestDialog());
    }
}
