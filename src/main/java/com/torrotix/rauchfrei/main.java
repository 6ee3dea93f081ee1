/*
 * Builds the process-wide BA on the first create, runs every module's globals, then passes the
 * layout's events to the lowercase-named static methods through raiseEvent. _activity_create loads
 * the settings into datetimeops' static fields and copies them into the form. Save goes the other
 * way: it checks every field first and, only when all parse, writes them back to datetimeops and
 * the two checkbox flags to statemanager, then writes the file and starts or stops ErfolgNotify.
 * The static helpers reach views through mostCurrent, so they work only after onCreate has set it
 * and the layout.
 */
package com.torrotix.rauchfrei;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * The launcher activity: shows how long the user has been smoke-free, and the settings that
 * datetimeops reads, which Save stores and hands to the widgets.
 */
public class main extends Activity {
/**
 * Last created instance; every static helper looks its views up here, so a recreated activity
 * redirects them to the new views.
 */
static main mostCurrent;
/**
 * Shared by the whole process: null until the first onCreate, and the tests set it back to null to
 * act as a new process.
 */
public static BA processBA;
static boolean processGlobalsInitialized = false;

/** An achievement: Typ 1 counts days, 2 money saved and 3 cigarettes avoided, up to Args. */
public static class _erfolg {
public String Header = "";
public String SubText = "";
public int Typ = 0;
public double Args = 0;
}
public static Class<?> getObject() {
return main.class;
}
/** Runs every module's _process_globals, once per process. */
public static void initializeProcessGlobals() {
// The flag is set before the modules run, so even if one of them throws, a later call returns here
// and does not run them again.
if (processGlobalsInitialized) {
return; };
processGlobalsInitialized = true;
try {
main._process_globals();
statemanager._process_globals();
datetimeops._process_globals();
erfolgnotify._process_globals();
widget4x1._process_globals();
translation._process_globals();
widget2x1._process_globals();
widget1x1._process_globals();
widget2x3._process_globals();
 } catch (Exception e) {
throw new RuntimeException(e);
 }
}
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
mostCurrent = this;
// Only the first activity of a process creates the BA and runs the globals; a recreated activity
// keeps the settings already in memory.
if (processBA == null) {
processBA = new BA(this.getApplicationContext(), null, null, "com.torrotix.rauchfrei", "com.torrotix.rauchfrei.main");
initializeProcessGlobals();
processBA.loadHtSubs(this.getClass());
 }
// The layout has to exist before activity_create is raised, because that handler fills its views.
setContentView(R.layout.main_layout);
findViewById(R.id.btnSave).setOnClickListener(v -> processBA.raiseEvent(null, "btnsave_click"));
BA.LogInfo("** Activity (main) Create **");
processBA.raiseEvent(null, "activity_create");
}
/**
 * Follows the e-cigarette box; datetimeops adds the e-cigarette costs when it is true. A new
 * process gets it back when the settings are loaded, as the main-screen test shows.
 */
public static boolean _cigaretteenabled = false;
/**
 * Hints of the fields that failed in the current Save, joined with ", "; empty means every field
 * parsed.
 */
public static String _invalid = "";
public static String  _process_globals() throws Exception{
_cigaretteenabled = false;
_invalid = "";
return "";
}
public static String  _activity_create() throws Exception{
// Has to run first: the fields below are filled from the datetimeops values it loads.
datetimeops._loadsettings(processBA);
_settext(R.id.txtStartDate,datetimeops._startdate);
_settext(R.id.txtStartTime,datetimeops._starttime);
_settext(R.id.txtCigarettesPerDay,BA.NumberToString(datetimeops._cigarettesperday));
// NumberToString leaves out a zero fraction, so a pack cost of 4 reads back as "4" and 7.5 as
// "7.5".
_settext(R.id.txtPackCost,BA.NumberToString(datetimeops._packcost));
_settext(R.id.txtCigarettesPerPack,BA.NumberToString(datetimeops._cigarettesperpack));
_settext(R.id.txtTar,BA.NumberToString(datetimeops._tarrating));
_settext(R.id.txtMlPerDay,BA.NumberToString(datetimeops._mlperday));
_settext(R.id.txtHardwareCost,BA.NumberToString(datetimeops._hardwarecost));
_settext(R.id.txtLiquidCost,BA.NumberToString(datetimeops._liquidcost));
_settext(R.id.txtWidgetInterval,BA.NumberToString(datetimeops._widgetinterval));
((CompoundButton) mostCurrent.findViewById(R.id.chkECigarette)).setChecked(_cigaretteenabled);
((CompoundButton) mostCurrent.findViewById(R.id.chkNotifications)).setChecked(BA.ObjectToBoolean(statemanager._getsetting(processBA,"ZeigeNotifications",BA.ObjectToString(Common.True))));
_settext(R.id.lblSmokefree,datetimeops._formatsmokefreeduration(processBA));
// Started on every create, whatever ZeigeNotifications says; the achievement test shows the
// service then stops itself when notifications are off.
Common.StartService(processBA,"ErfolgNotify");
return "";
}
/** Stores the fields, unless one of them does not parse: then its name is shown and nothing is saved. */
public static String  _btnsave_click() throws Exception{
_invalid = "";
String _startdate = _gettext(R.id.txtStartDate);
String _starttime = _gettext(R.id.txtStartTime);
try {
// Only a failure matters, and the result is discarded; "01.01.2020x" and "25:00" are both rejected
// in the main-screen test.
Common.DateTime.DateParse(_startdate);
 } catch (java.text.ParseException e) {
_markinvalid(R.id.txtStartDate); };
try {
Common.DateTime.TimeParse(_starttime);
 } catch (java.text.ParseException e) {
_markinvalid(R.id.txtStartTime); };
// The checks run in form order, which sets the order of names in the message, e.g. "Quit date
// (dd.MM.yyyy), Quit time (HH:mm), Cigarettes per day".
double _cigarettesperday = _getnumber(R.id.txtCigarettesPerDay);
double _packcost = _getnumber(R.id.txtPackCost);
double _cigarettesperpack = _getnumber(R.id.txtCigarettesPerPack);
double _tarrating = _getnumber(R.id.txtTar);
double _mlperday = _getnumber(R.id.txtMlPerDay);
double _hardwarecost = _getnumber(R.id.txtHardwareCost);
double _liquidcost = _getnumber(R.id.txtLiquidCost);
double _widgetinterval = _getnumber(R.id.txtWidgetInterval);
// Any failure returns before anything is written, so valid fields typed alongside are dropped as
// well; the pack cost typed as 5 reads back as the old 4.
if (_invalid.length()>0) {
_settext(R.id.lblError,translation._gettranslatedtextwithargs(processBA,"invalidfields",Common.ArrayToList(new String[]{_invalid})));
return ""; };
_settext(R.id.lblError,"");
datetimeops._startdate = _startdate;
datetimeops._starttime = _starttime;
// The int casts truncate toward zero: 20.9 cigarettes a day is stored as 20, while pack, hardware
// and liquid costs keep their fractions.
datetimeops._cigarettesperday = (int) _cigarettesperday;
datetimeops._packcost = _packcost;
datetimeops._cigarettesperpack = (int) _cigarettesperpack;
datetimeops._tarrating = (int) _tarrating;
datetimeops._mlperday = (int) _mlperday;
datetimeops._hardwarecost = _hardwarecost;
datetimeops._liquidcost = _liquidcost;
datetimeops._widgetinterval = (int) _widgetinterval;
// The boxes are read only after validation, so a failed Save leaves the flag as it was.
_cigaretteenabled = ((CompoundButton) mostCurrent.findViewById(R.id.chkECigarette)).isChecked();
boolean _notifications = ((CompoundButton) mostCurrent.findViewById(R.id.chkNotifications)).isChecked();
// Flags are stored as text; _activity_create turns it back with ObjectToBoolean and falls back to
// true when nothing was saved.
statemanager._setsetting(processBA,"EZigarette",BA.ObjectToString(_cigaretteenabled));
statemanager._setsetting(processBA,"ZeigeNotifications",BA.ObjectToString(_notifications));
// The datetimeops fields must already hold the new values when this call saves them and refreshes
// the widgets.
datetimeops._saveandrestartwidgets(processBA);
// Writes every setting held in memory, both flags included, to the file that a new process reads.
statemanager._savestate(processBA);
// ErfolgNotify reads ZeigeNotifications when it is created: stop it and its schedule, or start it anew.
if (_notifications) {
Common.StartService(processBA,"ErfolgNotify");
 }else {
// Cancelling the schedule as well keeps a pending alarm from starting the service again.
Common.CancelScheduledService(processBA,"ErfolgNotify");
Common.StopService(processBA,"ErfolgNotify");
 };
_settext(R.id.lblSmokefree,datetimeops._formatsmokefreeduration(processBA));
return "";
}
private static String _gettext(int _id) {
// Trimmed, so " 30 " parses as 30 and a field of spaces counts as empty.
return ((TextView) mostCurrent.findViewById(_id)).getText().toString().trim();
}
private static void _settext(int _id,String _text) {
((TextView) mostCurrent.findViewById(_id)).setText(_text);
}
/** Adds the field's name, its hint, to the list of fields that do not parse. */
private static void _markinvalid(int _id) {
// Example: after the date fails the list is "Quit date (dd.MM.yyyy)"; a failing time then appends
// ", Quit time (HH:mm)".
_invalid = _invalid+(_invalid.length()>0 ? ", " : "")+((TextView) mostCurrent.findViewById(_id)).getHint();
}
/**
 * An empty field fails Double.parseDouble and so counts as invalid; the 0 returned is never
 * stored, because Save stops when _invalid is not empty.
 */
private static double _getnumber(int _id) {
try {
return Double.parseDouble(_gettext(_id));
 } catch (NumberFormatException e) {
_markinvalid(_id);
return 0;
 }
}
}
