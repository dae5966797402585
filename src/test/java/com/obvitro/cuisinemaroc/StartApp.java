package com.obvitro.cuisinemaroc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Robolectric, the app's host here, opens BaseActivity on the sample data in
 * stubs/database.json, signed in as its user, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Must be set before the first FirebaseDatabase.getInstance call, because the stub reads
        // the file only when it builds its single instance.
        System.setProperty("firebase.database", "stubs/database.json");
        System.setProperty("firebase.auth.uid", "sample-user");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView view : Screen.shown(activity.getWindow().getDecorView()))
            if (view.getText().length() > 0) System.out.println(view.getText());
    }
}
