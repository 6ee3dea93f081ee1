/*
 * Drives the main screen through Robolectric, against settings stored in the file or set on
 * datetimeops directly. It checks the summary text, the form, what Save keeps across a new
 * process, and the wording of the duration. The defaults used below are 20 cigarettes a day and a
 * pack of 20 costing 4.
 */
package com.torrotix.rauchfrei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

public class MainScreenTest extends AppTest {
	@Test
	public void opensWithTheStoredSettingsAndStartsTheAchievements() throws Exception {
		// 10.125 days is 10 days and 3 hours, shown as 1 week, 3 days, 3 hours; 30 a day gives
		// 303.75, so 303 avoided, and 303.75 / 20 × 4 = 60.75 saved.
		storeSettings(10.125, "ZigarettenProTag", "30");
		main screen = Robolectric.setupActivity(main.class);
		assertEquals("Smoke-free for 1 Week, 3 Days, 3 Hours and 0 Minutes!\nYou saved 60.75$ and avoided 303 Cigarettes", text(screen.getWindow().getDecorView(), R.id.lblSmokefree));
		assertEquals("30", text(screen.getWindow().getDecorView(), R.id.txtCigarettesPerDay));
		// The first service the screen starts is the achievement service.
		assertEquals(erfolgnotify.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void savedSettingsAreReadBackByANewProcess() throws Exception {
		main screen = Robolectric.setupActivity(main.class);
		((EditText) screen.findViewById(R.id.txtStartDate)).setText("01.02.2020");
		((EditText) screen.findViewById(R.id.txtPackCost)).setText("7.5");
		// One click turns the e-cigarette box on, as it starts unchecked.
		screen.findViewById(R.id.chkECigarette).performClick();
		screen.findViewById(R.id.btnSave).performClick();
		// Save ran without an exception recorded by the BA.
		assertNull(main.processBA.lastException);
		restartProcess();
		screen = Robolectric.setupActivity(main.class);
		assertEquals("01.02.2020", text(screen.getWindow().getDecorView(), R.id.txtStartDate));
		assertEquals("7.5", text(screen.getWindow().getDecorView(), R.id.txtPackCost));
		assertTrue(main._cigaretteenabled);
	}

	@Test
	public void aFieldThatDoesNotParseIsNamedAndNothingIsSaved() throws Exception {
		storeSettings(1, "ZigarettenProTag", "30");
		main screen = Robolectric.setupActivity(main.class);
		((EditText) screen.findViewById(R.id.txtCigarettesPerDay)).setText("");
		((EditText) screen.findViewById(R.id.txtStartTime)).setText("25:00");
		((EditText) screen.findViewById(R.id.txtStartDate)).setText("01.01.2020x");
		((EditText) screen.findViewById(R.id.txtPackCost)).setText("5");
		screen.findViewById(R.id.btnSave).performClick();
		assertEquals("Not saved. Please check: Quit date (dd.MM.yyyy), Quit time (HH:mm), Cigarettes per day", text(screen.getWindow().getDecorView(), R.id.lblError));
		restartProcess();
		screen = Robolectric.setupActivity(main.class);
		assertEquals("30", text(screen.getWindow().getDecorView(), R.id.txtCigarettesPerDay));
		// The valid pack cost typed along with the bad fields was not kept either.
		assertEquals("4", text(screen.getWindow().getDecorView(), R.id.txtPackCost));
	}

	/** 400 days and 3 hours at 20 a day and 4 per pack of 20: 8002 cigarettes and 1600.5 saved. */
	@Test
	public void durationWordsAndTotals() throws Exception {
		datetimeops._loadsettings(mainBA());
		// 400 days are 365 + 30 + 5, hence 1 year, 1 month and 5 days; 400.125 days × 20 = 8002.5,
		// of which 8002 are shown, and 8002.5 / 20 × 4 = 1600.5.
		long quit = DateTime.getNow() - 400 * DateTime.TicksPerDay - 3 * DateTime.TicksPerHour;
		datetimeops._startdate = DateTime.Date(quit);
		datetimeops._starttime = DateTime.Time(quit);
		assertEquals("Smoke-free for 1 Year, 1 Month, 5 Days, 3 Hours and 0 Minutes!\nYou saved 1600.5$ and avoided 8002 Cigarettes", datetimeops._formatsmokefreeduration(main.processBA));
		// e-cigarette: 5 ml a day at 5 per 10 ml, and hardware at 30 a month
		main._cigaretteenabled = Common.True;
		datetimeops._mlperday = 5;
		datetimeops._liquidcost = 5;
		datetimeops._hardwarecost = 30;
		// Liquid is 400.125 × 5 ml × 5 / 10 ml = 1000.3125 and hardware at 30 per 30-day month is
		// 400.125; 1600.5 minus both is 200.0625, shown as 200.06.
		assertTrue(datetimeops._formatsmokefreeduration(main.processBA).endsWith("You saved 200.06$ and avoided 8002 Cigarettes"));
		datetimeops._hardwarecost = 60;
		// Doubling the hardware to 800.25 gives −200.0625, worded as saving nothing.
		assertTrue(datetimeops._formatsmokefreeduration(main.processBA).endsWith("You saved nothing (-200.06$) and avoided 8002 Cigarettes"));
	}

	/** At UTC-5, 23:30 is 04:30 UTC of the next day; the count starts at 23:30 local all the same. */
	@Test
	public void aQuitTimeOnAnotherUtcDateCountsFromThatLocalTime() throws Exception {
		// Set after the UTC default of @Before, so the parsing below uses this zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
		datetimeops._loadsettings(mainBA());
		datetimeops._startdate = DateTime.Date(DateTime.getNow() - 3 * DateTime.TicksPerDay);
		datetimeops._starttime = "23:30";
		datetimeops._formatsmokefreeduration(main.processBA);
		long quit = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(datetimeops._startdate + " 23:30").getTime();
		// Expected days from the local 23:30 parsed in the same zone; 0.001 days allows about 86
		// seconds.
		assertEquals((DateTime.getNow() - quit) / (double) DateTime.TicksPerDay, datetimeops._dayssincequit, 0.001);
	}
}
