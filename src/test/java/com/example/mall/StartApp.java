package com.example.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mall.login.Init;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): starts the stand-in server, opens the launcher Init as the phone would, follows it to
 * the screen it opens and prints that screen and its visible texts. Not a test (surefire runs it only by name).
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		final Activity init = Robolectric.buildActivity(Init.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
		Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		Thread.sleep(1000);
		waitFor(() -> true);
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Init opened: " + screen.getClass().getName());
		System.out.println("Texts shown:" + (texts.length() > 0 ? texts : " (none)"));
	}

	private static void collect(View v, StringBuilder texts) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
