/*
 * Drives the widget modules as the home screen would. Each test stores settings, binds a widget id
 * to a module's _BR receiver, starts the module's service with the broadcast, and reads the drawn
 * views back from the shadow AppWidgetManager.
 */
package com.torrotix.rauchfrei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;

public class WidgetTest extends AppTest {
	private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	/** Adds a widget of the module to the home screen and sends it APPWIDGET_UPDATE; the view is the widget's. */
	private <T extends android.app.Service> View add(Class<T> module, int widgetId) {
		// The receiver is the module's nested <module>_BR class, named with $ as a binary
		// nested-class name so it matches the receiver that the widget's views and alarms target.
		ComponentName receiver = new ComponentName(app, module.getName() + "$" + module.getSimpleName() + "_BR");
		// Binding makes this id one of the widget ids the manager reports for the receiver, so the
		// module's update draws onto it.
		shadowOf(widgets).bindAppWidgetId(widgetId, receiver);
		Intent start = deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver), module);
		Robolectric.buildService(module, start).create().startCommand(0, 1);
		return shadowOf(widgets).getViewFor(widgetId);
	}

	@Test
	public void widget4x1ShowsTheStartDateAndDurationAndSchedulesItsUpdate() throws Exception {
		// The expected texts put the start 10 days 3 hours back (0.125 day is 3 hours) and work
		// out to 20 cigarettes and 4$ a day: 10.125 × 4 = 40.5$, and 10.125 × 20 = 202.5, shown as
		// 202.
		storeSettings(10.125, "WidgetInterval", "2");
		View view = add(widget4x1.class, 1);
		assertEquals("Smoke-free since " + new SimpleDateFormat("dd.MM.yyyy").format(System.currentTimeMillis() - 10 * 86400000L - 3 * 3600000L), text(view, R.id.lblHeader));
		assertEquals("Smoke-free for 1 Week, 3 Days, 3 Hours and 0 Minutes!\nYou saved 40.5$ and avoided 202 Cigarettes", text(view, R.id.lblWidget));
		ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertEquals(widget4x1._getnextupdatetime(), next.triggerAtTime);
		assertTrue(widget4x1._getnextupdatetime() - System.currentTimeMillis() > 29 * 60000L);
		// The alarm's pending intent must target the _BR receiver, which turns the broadcast back
		// into a start of the service.
		assertEquals(widget4x1.widget4x1_BR.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void widget2x3ShowsTheStatistics() throws Exception {
		storeSettings(10);
		assertEquals("  Statistics", text(add(widget2x3.class, 2), R.id.lblHeader));
		// With 20 cigarettes and 4$ a day and packs of 20, a week is 28$ and 140, a month counts
		// as 30 days (120$) and a year as 365 (1460$); actual savings cover the 10 stored days.
		assertEquals("  Week\n       28.00$\n       140 (7 Packs)\n  Month\n       120.00$\n       600 (30 Packs)\n  Year\n       1460.00$\n       7300 (365 Packs)\n  Actual savings\n       40.00$\n       200 (10 Packs)",
				text(shadowOf(widgets).getViewFor(2), R.id.lblStatistic));
	}

	@Test
	public void widgets1x1And2x1ShowDaysMoneyAndCigarettes() throws Exception {
		storeSettings(10.5);
		View days = add(widget1x1.class, 3);
		assertEquals("10", text(days, R.id.lblDays));
		assertEquals("Days", text(days, R.id.lblLabel));
		View money = add(widget2x1.class, 4);
		assertEquals("42$", text(money, R.id.lblMoney));
		assertEquals("210 Cigarettes", text(money, R.id.lblCigarettes));
	}

	@Test
	public void aTapOpensTheMainScreen() throws Exception {
		storeSettings(1);
		ComponentName receiver = new ComponentName(app, widget4x1.widget4x1_BR.class);
		shadowOf(widgets).bindAppWidgetId(5, receiver);
		Intent update = deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver), widget4x1.class);
		ServiceController<widget4x1> service = Robolectric.buildService(widget4x1.class, update).create().startCommand(0, 1);
		shadowOf(widgets).getViewFor(5).findViewById(R.id.pnlWidget).performClick();
		// The intent from nextStart goes to the same service as a second start command (start id
		// 2), where the tap is handled before main is expected to start.
		service.withIntent(nextStart(widget4x1.class)).startCommand(0, 2);
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removingTheLastWidgetCancelsTheScheduleAndStopsTheService() throws Exception {
		storeSettings(1);
		add(widget4x1.class, 6);
		// ACTION_APPWIDGET_DISABLED is the broadcast Android sends when the last widget of a
		// provider is removed.
		Intent disabled = deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(new ComponentName(app, widget4x1.widget4x1_BR.class)), widget4x1.class);
		Robolectric.buildService(widget4x1.class, disabled).create().startCommand(0, 2);
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals(widget4x1.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void savingNewSettingsRedrawsARunningWidget() throws Exception {
		storeSettings(1);
		add(widget4x1.class, 7);
		main screen = Robolectric.setupActivity(main.class);
		((EditText) screen.findViewById(R.id.txtStartDate)).setText("01.02.2020");
		screen.findViewById(R.id.btnSave).performClick();
		assertEquals("Smoke-free since 01.02.2020", text(shadowOf(widgets).getViewFor(7), R.id.lblHeader));
		// An empty lastException in main's process BA shows that the save, including its call into
		// the running widget, recorded no error.
		assertNull(main.processBA.lastException);
	}
}
