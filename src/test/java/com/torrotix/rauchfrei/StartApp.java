package com.torrotix.rauchfrei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The host's part of a run of the app (README): opens the main screen, types the settings given as
 * system properties named by the field ids (-DtxtStartDate=01.02.2026, -DchkECigarette=true, ...)
 * and taps Save, adds one of each widget, runs the services that this starts, and prints what the
 * screen, the widgets and the notifications show. Not part of the test suite.
 */
public class StartApp extends AppTest {
	@Test
	public void run() throws Exception {
		main screen = Robolectric.setupActivity(main.class);
		boolean typed = false;
		for (Field id : R.id.class.getFields()) {
			String value = System.getProperty(id.getName());
			if (value != null) {
				View field = screen.findViewById(id.getInt(null));
				if (field instanceof CompoundButton)
					((CompoundButton) field).setChecked(Boolean.parseBoolean(value));
				else
					((TextView) field).setText(value);
				typed = true;
			}
		}
		if (typed)
			screen.findViewById(R.id.btnSave).performClick();
		System.out.println("== main screen ==");
		print(screen.getWindow().getDecorView());
		Robolectric.buildService(erfolgnotify.class, nextStart(erfolgnotify.class)).create().startCommand(0, 1);
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		Class<?>[] modules = {widget4x1.class, widget2x3.class, widget1x1.class, widget2x1.class};
		for (int i = 0; i < modules.length; i++) {
			ComponentName receiver = new ComponentName(app, modules[i].getName() + "$" + modules[i].getSimpleName() + "_BR");
			shadowOf(widgets).bindAppWidgetId(i + 1, receiver);
			Intent start = deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver), modules[i]);
			Robolectric.buildService(modules[i].asSubclass(android.app.Service.class), start).create().startCommand(0, 1);
			System.out.println("== widget " + modules[i].getSimpleName() + " ==");
			print(shadowOf(widgets).getViewFor(i + 1));
		}
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
			System.out.println("== notification ==\n" + shadowOf(n).getContentTitle() + "\n" + shadowOf(n).getContentText());
	}

	/** The texts of the views, as the screen shows them from top to bottom. */
	private static void print(View view) {
		if (view instanceof CompoundButton)
			System.out.println("[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText());
		else if (view instanceof TextView && ((TextView) view).length() > 0)
			System.out.println(((TextView) view).getText());
		else if (view instanceof TextView && ((TextView) view).getHint() != null)
			System.out.println("(" + ((TextView) view).getHint() + ")");
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
