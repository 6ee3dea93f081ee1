/*
 * Checks the achievement service as the app starts it: storeSettings writes a quit time into the
 * settings file, the main screen's create asks for erfolgnotify, and the service is built from
 * that recorded start intent. The tests read back notification 1, the achievement flags kept in
 * statemanager and the alarm that brings the service back. They then vary the path by starting it
 * again, destroying it, or turning notifications off through Save.
 */
package com.torrotix.rauchfrei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import anywheresoftware.b4a.keywords.DateTime;

public class ErfolgNotifyTest extends AppTest {
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	/** The service as the main screen starts it. */
	private ServiceController<erfolgnotify> startFromMain() {
		Robolectric.setupActivity(main.class);
		// Uses the intent that main's create asked for, so the test fails if the screen stops
		// starting the service.
		return Robolectric.buildService(erfolgnotify.class, nextStart(erfolgnotify.class)).create().startCommand(0, 1);
	}

	/** 400 days at 20 a day: the last reached achievement in the list is the day of life gained. */
	@Test
	public void notifiesTheLastReachedAchievementAndChecksAgainInAnHour() throws Exception {
		storeSettings(400);
		ServiceController<erfolgnotify> service = startFromMain();
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals("A day of life gained", shadowOf(shown).getContentTitle());
		assertEquals("You have gained about 1 day of life expectancy.", shadowOf(shown).getContentText());
		assertEquals(main.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// A reached achievement is stored as "true" under its header; an unreached one reads as
		// the default.
		assertEquals("true", statemanager._getsetting(erfolgnotify.processBA, "Heart and circulation", "false"));
		assertEquals("false", statemanager._getsetting(erfolgnotify.processBA, "Heart attack risk of a non-smoker", "false"));
		ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
		// Within a minute of an hour from now, and aimed at the service's receiver.
		assertTrue(Math.abs(next.triggerAtTime - DateTime.getNow() - DateTime.TicksPerHour) < 60000);
		assertEquals(erfolgnotify.erfolgnotify_BR.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());

		notifications.cancelAll();
		// A second start with nothing newly reached must not notify again.
		service.withIntent(new Intent(app, erfolgnotify.class)).startCommand(0, 2);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void destroyingTheServiceRemovesItsNotification() throws Exception {
		storeSettings(1);
		ServiceController<erfolgnotify> service = startFromMain();
		assertEquals(1, shadowOf(notifications).size());
		service.destroy();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void turningNotificationsOffStopsTheServiceAndItsSchedule() throws Exception {
		storeSettings(1);
		startFromMain();
		// A new screen in the same process; one click turns the notifications, on by default, off
		// before Save.
		main screen = Robolectric.setupActivity(main.class);
		screen.findViewById(R.id.chkNotifications).performClick();
		screen.findViewById(R.id.btnSave).performClick();
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals(erfolgnotify.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// started again later, with new achievements reached, it stops itself and neither notifies nor schedules
		notifications.cancelAll();
		// storeSettings loads the saved file first, so ZeigeNotifications stays false while the
		// quit date moves 400 days back.
		storeSettings(400);
		// Started without the main screen, as an alarm could start it.
		Robolectric.buildService(erfolgnotify.class).create().startCommand(0, 1);
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(erfolgnotify.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
