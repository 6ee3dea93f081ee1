package com.torrotix.rauchfrei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

/** What the tests share: each begins as a new process of the app, in UTC. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		restartProcess();
	}

	/** Drops what the process holds in memory, as when Android ends it; the settings file stays. */
	static void restartProcess() {
		main.processBA = erfolgnotify.processBA = widget4x1.processBA = widget2x3.processBA = widget1x1.processBA = widget2x1.processBA = null;
		main.processGlobalsInitialized = false;
	}

	/** The main module's process BA as main makes it, with the process globals run. */
	BA mainBA() {
		main.initializeProcessGlobals();
		return main.processBA = new BA(app, null, null, "com.torrotix.rauchfrei", "com.torrotix.rauchfrei.main");
	}

	/** Stores a quit time the given days ago and other settings (key, value, ...) through statemanager. */
	void storeSettings(double daysAgo, String... settings) throws Exception {
		BA ba = mainBA();
		long quit = System.currentTimeMillis() - (long) (daysAgo * DateTime.TicksPerDay);
		statemanager._setsetting(ba, "ErsterTag", new SimpleDateFormat("dd.MM.yyyy").format(quit));
		statemanager._setsetting(ba, "Uhrzeit", new SimpleDateFormat("HH:mm").format(quit));
		for (int i = 0; i < settings.length; i += 2)
			statemanager._setsetting(ba, settings[i], settings[i + 1]);
		statemanager._savestate(ba);
		restartProcess();
	}

	/** Sends the broadcast and returns the start of the service that its receiver asked for. */
	Intent deliver(Intent broadcast, Class<?> service) {
		app.sendBroadcast(broadcast);
		return nextStart(service);
	}

	/** The next start of the service that the app asked for. */
	Intent nextStart(Class<?> service) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent start;
		do
			start = shadowOf(app).getNextStartedService();
		while (!start.getComponent().getClassName().equals(service.getName()));
		return start;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
