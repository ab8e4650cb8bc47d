package com.example.unityaidsdk;

import static com.example.unityaidsdk.unityAidCallTest.awaitSplashGone;
import static com.example.unityaidsdk.unityAidCallTest.latestDialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the game's Unity scripts: calls unityAidCall with the player's Activity, here one
 * that Robolectric builds, and prints what shows. Run: mvn -q test -Dtest=UnityPlayerExample -Daid.id=MY_ID
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerExample {
    @Test
    public void play() throws InterruptedException {
        String id = System.getProperty("aid.id", "__TEST__");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        unityAidCall.SetAidId(activity, id);
        unityAidCall.callAid(activity);
        System.out.println("callAid shows: " + latestDialog());

        unityAidCall.setAid(activity, id);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        System.out.println("setAid's splash shows: " + text.getText());
        awaitSplashGone(content);
        System.out.println("then shows: " + latestDialog() + "; splash on screen: " + (content.getChildCount() > 0));
    }
}
