/*
 * Keeps the quit-smoking settings and the figures derived from them in public static fields.
 * loadsettings fills the settings fields from stored settings, using defaults where none are
 * stored, and it also sets the global date and time formats. formatsmokefreeduration then parses
 * the stored start date and time and splits the elapsed time into units. Along the way it updates
 * the days, cigarettes and money fields, and it returns a translated summary text.
 * saveandrestartwidgets writes the fields back and calls Service_Start on four widget modules,
 * while loadachievements rebuilds the achievement list from translated texts. _process_globals
 * must run first, because it creates the list object that loadachievements initializes.
 */
package com.torrotix.rauchfrei;

import anywheresoftware.b4a.BA;

public class datetimeops  {
	/**
	 * Single instance through which the other modules' references, such as _translation,
	 * _statemanager and _main, are reached.
	 */
	private static datetimeops mostCurrent = new datetimeops();
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set by formatsmokefreeduration; it goes negative when the e-cigarette costs exceed what the
 * cigarettes would have cost.
 */
public static double _moneysaved = 0;
/**
 * Fractional days since the quit moment, set by formatsmokefreeduration: 36 hours gives 1.5.
 */
public static double _dayssincequit = 0;
public static int _cigarettesavoided = 0;
public static double _liquidspent = 0;
public static double _hardwarespent = 0;
/**
 * Quit date as text in dd.MM.yyyy, with the time in HH:mm on the next field; loadsettings installs
 * these formats and formatsmokefreeduration parses with them.
 */
public static String _startdate = "";
public static String _starttime = "";
public static int _cigarettesperday = 0;
public static int _tarrating = 0;
public static int _cigarettesperpack = 0;
public static int _mlperday = 0;
public static double _packcost = 0;
public static double _hardwarecost = 0;
public static double _liquidcost = 0;
public static int _widgetinterval = 0;
/**
 * Filled by loadachievements; _process_globals creates the object, but it holds entries only after
 * Initialize.
 */
public static anywheresoftware.b4a.objects.collections.List _achievements = null;
public com.torrotix.rauchfrei.main _main = null;
public com.torrotix.rauchfrei.statemanager _statemanager = null;
public com.torrotix.rauchfrei.erfolgnotify _erfolgnotify = null;
public com.torrotix.rauchfrei.widget4x1 _widget4x1 = null;
public com.torrotix.rauchfrei.translation _translation = null;
public com.torrotix.rauchfrei.widget2x1 _widget2x1 = null;
public com.torrotix.rauchfrei.widget1x1 _widget1x1 = null;
public com.torrotix.rauchfrei.widget2x3 _widget2x3 = null;
/**
 * Always throws, so callers reach this module only through its static members.
 */
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Needs the settings fields loaded first: it parses _startdate and _starttime with the current
 * DateTime formats and reads the cost fields. It also overwrites _dayssincequit,
 * _cigarettesavoided, _moneysaved, _liquidspent and _hardwarespent as a side effect.
 */
public static String  _formatsmokefreeduration(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
long _quitdate = 0L;
long _millidiff = 0L;
long _totaldiff = 0L;
int _years = 0;
int _months = 0;
int _weeks = 0;
int _days = 0;
int _hours = 0;
int _minutes = 0;
String _s = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// TimeParse gives today's date at that time. The modulo keeps only the part after UTC midnight,
// and adding the zone offset turns that back into the local time of day. Example: at offset +1,
// "08:00" is 07:00 UTC, so 7 h + 1 h = 8 h is added to the local midnight from DateParse. Where the
// UTC date differs from the local one, the outer modulo brings the sum back into the day: at offset
// -5, "22:00" is 03:00 UTC, and (3 h - 5 h + 24 h) mod 24 h = 22 h.
_quitdate = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_startdate)+(anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_starttime)%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay+anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset()*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay)%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
// Milliseconds from the quit moment to now. A quit moment in the future is clamped to 0, so every
// unit and total below comes out 0.
_millidiff = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_quitdate;
if (_millidiff<0) {
_millidiff = 0;};
// the full elapsed time is kept for the totals below
_totaldiff = _millidiff;
// split the elapsed time into years, months (30 days), weeks, days, hours and minutes
_years = (int) (_millidiff/(double)(anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*365));
_millidiff = _millidiff-_years*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*365;
// Years are fixed 365-day blocks and months 30-day blocks, so leap days and real month lengths are
// ignored. Example: 400 days, 5 h and 7 min give 1 year with 35 days left, then 1 month with 5
// days left, 0 weeks, 5 days, 5 hours and 7 minutes.
_months = (int) (_millidiff/(double)(anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*30));
_millidiff = _millidiff-_months*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*30;
_weeks = (int) (_millidiff/(double)(anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*7));
_millidiff = _millidiff-_weeks*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*7;
_days = (int) (_millidiff/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
_millidiff = _millidiff-_days*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;
_hours = (int) (_millidiff/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour);
// Minutes come from what is left after whole hours; leftover seconds are dropped, not rounded.
_minutes = (int) ((_millidiff-_hours*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour)/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
// Text begins with the translated lead-in word, then the units from largest to smallest.
_sb.Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"whichmeans"))+" ");
// A unit is written only when it is nonzero, singular for exactly 1, and is followed by a comma.
// With 0 years and 1 month, the text starts with just "1 <Month>, ".
if (_years>0) { 
if (_years==1) { 
_sb.Append(BA.NumberToString(_years)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Year"))).Append(", ");
 }else {
_sb.Append(BA.NumberToString(_years)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Years"))).Append(", ");
 };
 };
if (_months>0) { 
if (_months==1) { 
_sb.Append(BA.NumberToString(_months)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Month"))).Append(", ");
 }else {
_sb.Append(BA.NumberToString(_months)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Months"))).Append(", ");
 };
 };
if (_weeks>0) { 
if (_weeks==1) { 
_sb.Append(BA.NumberToString(_weeks)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Week"))).Append(", ");
 }else {
_sb.Append(BA.NumberToString(_weeks)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Weeks"))).Append(", ");
 };
 };
if (_days>0) { 
if (_days==1) { 
_sb.Append(BA.NumberToString(_days)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Day"))).Append(", ");
 }else {
_sb.Append(BA.NumberToString(_days)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Days"))).Append(", ");
 };
 };
// Hours end with the translated "and" instead of a comma, because minutes always follow.
if (_hours>0) { 
if (_hours==1) { 
_sb.Append(BA.NumberToString(_hours)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Hour"))).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"and"))).Append(" ");
 }else {
_sb.Append(BA.NumberToString(_hours)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Hours"))).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"and"))).Append(" ");
 };
 };
// _millidiff is never negative here, so this test always passes and minutes are always written,
// even "0 <Minutes>" right after the quit moment.
if (_minutes>=0) { 
if (_minutes==1) { 
_sb.Append(BA.NumberToString(_minutes)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Minute")));
 }else {
_sb.Append(BA.NumberToString(_minutes)).Append(" ").Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Minutes")));
 };
 };
// The duration sentence ends with "!" and a line break, and the savings sentence follows on the
// next line.
_sb.Append("!").Append(anywheresoftware.b4a.keywords.Common.CRLF);
// Totals use the unsplit elapsed time, not the rounded units above: 36 hours give 1.5 days.
_dayssincequit = _totaldiff/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;
// Example: 20 per day over 1.5 days give 30 cigarettes avoided; Floor drops any partial cigarette.
_cigarettesavoided = (int) (anywheresoftware.b4a.keywords.Common.Floor(_cigarettesperday*_dayssincequit));
// The price of one cigarette times the cigarettes that would have been smoked, without flooring.
// With 20 per day, a pack cost of 4, 20 per pack and 1.5 days, this gives 20*1.5*0.2 = 6. A pack
// size of 0 makes the double division yield Infinity, or NaN when the price is 0 as well.
_moneysaved = _cigarettesperday*_dayssincequit*(_packcost/_cigarettesperpack);
// When e-cigarette use is on, its running cost is subtracted: liquid as ml per day times a tenth
// of the liquid cost, and hardware as a thirtieth of its cost per day. Example: 2 ml, liquid cost
// 5 and hardware cost 30 over 1.5 days give 1.5 and 1.5, so a saving of 6 becomes 3.
if (mostCurrent._main._cigaretteenabled) { 
_liquidspent = _mlperday*(_liquidcost/10)*_dayssincequit;
_hardwarespent = _hardwarecost/30*_dayssincequit;
_moneysaved = _moneysaved-(_liquidspent+_hardwarespent);
 };
_s = "";
// NumberFormat2 prints at least 1 integer digit, at most 2 decimals, no forced decimals and no
// grouping, so 3 shows as "3" and 2.5 as "2.5". A negative amount is shown in parentheses after
// the translated "nothing".
if (_moneysaved>=0) { 
_s = anywheresoftware.b4a.keywords.Common.NumberFormat2(_moneysaved,1,2,0,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(mostCurrent._translation._getcurrencysymbol(_ba));
 }else {
_s = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"nothing"))+" ("+anywheresoftware.b4a.keywords.Common.NumberFormat2(_moneysaved,1,2,0,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(mostCurrent._translation._getcurrencysymbol(_ba))+")";
 };
// The final sentence joins the money text with the floored cigarette count and has no line break
// after it.
_sb.Append(BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"yousaved"))+" ").Append(_s+" "+BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"and"))+" "+BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"avoided"))+" "+BA.NumberToString(_cigarettesavoided)+" "+BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Cigarettes")));
return _sb.ToString();
}
/**
 * Rebuilds _achievements from scratch, since Initialize starts a new list and a second call
 * therefore adds no duplicates. The order is 12 Typ 1 entries, then 12 entries from the loop, then
 * 3 time entries, 27 in all. It needs _process_globals to have created the list object.
 */
public static String  _loadachievements(anywheresoftware.b4a.BA _ba) throws Exception{
main._erfolg _e = null;
int _days = 0;
int _i = 0;
_achievements.Initialize();
// Each entry is a new _erfolg object; reusing one object would make every list slot point at the
// same entry.
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"BloodpressureHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Bloodpressure"));
// Typ 1 entries take their Header and SubText from paired translation keys, and their Args values
// are added in ascending order, from 0.0013 up to 3650.
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 0.0013;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"CarbonMonoxideHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"CarbonMonoxide"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 0.013;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"HeartAttackHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"HeartAttack"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 1.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"OlfactoryHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Olfactory"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 2.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"BreathingHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Breathing"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 3.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"PulmonaryHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Pulmonary"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 91.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"RespiratoryHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Respiratory"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 183.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"PerformanceHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Performance"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 274.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"CardiovascularHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"Cardiovascular"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 365.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"HeartAttackNonSmokerHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"HeartAttackNonSmoker"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 730.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"LungCancerHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"LungCancer"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 1825.0;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"NonSmokingLevelsHeader"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"NonSmokingLevels"));
_e.Typ /*int*/  = 1;
_e.Args /*double*/  = 3650.0;
_achievements.Add(_e);
// _i runs 100, 600, 1100, 1600, 2100, 2600; the next value, 3100, exceeds 3000 and ends the loop.
// Each pass adds a Typ 2 entry whose header shows _i with the currency symbol, and a Typ 3 entry
// built from the "cignotsmoked" text with _i, both with Args = _i.
_i = 100;
while (_i<=3000) {
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.NumberToString(_i)+BA.ObjectToString(mostCurrent._translation._getcurrencysymbol(_ba))+" "+BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"saved"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtextwithargs(_ba,"yousaved2",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_i),BA.ObjectToString(mostCurrent._translation._getcurrencysymbol(_ba))})));
_e.Typ /*int*/  = 2;
_e.Args /*double*/  = _i;
_achievements.Add(_e);
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Typ /*int*/  = 3;
_e.Args /*double*/  = _i;
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtextwithargs(_ba,"cignotsmoked",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_i)})));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtextwithargs(_ba,"avoided2",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_i)})));
_achievements.Add(_e);
_i = _i+500;
 }
;
// The last three entries store _days*288 in Args: 288, 8640 and 105120. The one-day entry uses Typ
// 3 and the "gained1" text, while the month and year entries use Typ 4 and "gained2".
_days = 1;
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"GainedDay"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtextwithargs(_ba,"gained1",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_days)})));
_e.Typ /*int*/  = 3;
_e.Args /*double*/  = _days*288;
_achievements.Add(_e);
_days = 30;
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"GainedMonth"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtextwithargs(_ba,"gained2",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_days)})));
_e.Typ /*int*/  = 4;
_e.Args /*double*/  = _days*288;
_achievements.Add(_e);
_days = 365;
_e = new com.torrotix.rauchfrei.main._erfolg();
_e.Header /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtext(_ba,"GainedYear"));
_e.SubText /*String*/  = BA.ObjectToString(mostCurrent._translation._gettranslatedtextwithargs(_ba,"gained2",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_days)})));
_e.Typ /*int*/  = 4;
_e.Args /*double*/  = _days*288;
_achievements.Add(_e);
return "";
}
/**
 * Sets the global DateTime formats first. The date and time defaults are formatted with them, and
 * formatsmokefreeduration later parses the stored strings with the same formats.
 */
public static String  _loadsettings(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_startdate = mostCurrent._statemanager._getsetting(_ba,"ErsterTag",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_starttime = mostCurrent._statemanager._getsetting(_ba,"Uhrzeit",anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// Numbers are read as text, parsed as double and truncated to int, so "20.0" and "20.9" both give
// 20; text that is not a number makes parseDouble throw. Defaults are 20 per day, pack cost 4, 20
// per pack, 0 ml, hardware and liquid cost 0, and interval 5.
_cigarettesperday = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"ZigarettenProTag",BA.NumberToString(20))));
_packcost = Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"KostenProPackung",BA.NumberToString(4)));
_tarrating = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"Teer","6")));
_cigarettesperpack = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"ZigarettenProPackung",BA.NumberToString(20))));
_mlperday = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"MlProTag","0")));
_hardwarecost = Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"HardwareKosten","0"));
_liquidcost = Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"LiquidKosten","0"));
_widgetinterval = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(_ba,"WidgetInterval","5")));
// E-cigarette use is a setting of its own, written by the main screen.
mostCurrent._main._cigaretteenabled = BA.ObjectToBoolean(mostCurrent._statemanager._getsetting(_ba,"EZigarette",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False)));
return "";
}
/**
 * Resets every static to its initial value and creates a new List object for _achievements, which
 * has no entries until loadachievements initializes it.
 */
public static String  _process_globals() throws Exception{
_moneysaved = 0;
_dayssincequit = 0;
_cigarettesavoided = 0;
_liquidspent = 0;
_hardwarespent = 0;
_startdate = "";
_starttime = "";
_cigarettesperday = 0;
_tarrating = 0;
_cigarettesperpack = 0;
_mlperday = 0;
_packcost = 0;
_hardwarecost = 0;
_liquidcost = 0;
_widgetinterval = 0;
_achievements = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Writes every key that loadsettings reads, except EZigarette, as text under the same names, so a
 * later loadsettings reads these values back.
 */
public static String  _saveandrestartwidgets(anywheresoftware.b4a.BA _ba) throws Exception{
mostCurrent._statemanager._setsetting(_ba,"ErsterTag",_startdate);
mostCurrent._statemanager._setsetting(_ba,"Uhrzeit",_starttime);
mostCurrent._statemanager._setsetting(_ba,"ZigarettenProTag",BA.NumberToString(_cigarettesperday));
mostCurrent._statemanager._setsetting(_ba,"KostenProPackung",BA.NumberToString(_packcost));
mostCurrent._statemanager._setsetting(_ba,"Teer",BA.NumberToString(_tarrating));
mostCurrent._statemanager._setsetting(_ba,"ZigarettenProPackung",BA.NumberToString(_cigarettesperpack));
mostCurrent._statemanager._setsetting(_ba,"MlProTag",BA.NumberToString(_mlperday));
mostCurrent._statemanager._setsetting(_ba,"HardwareKosten",BA.NumberToString(_hardwarecost));
mostCurrent._statemanager._setsetting(_ba,"LiquidKosten",BA.NumberToString(_liquidcost));
mostCurrent._statemanager._setsetting(_ba,"WidgetInterval",BA.NumberToString(_widgetinterval));
// Calls Service_Start by module name on the four widget modules in this order. If one call throws,
// the remaining calls are skipped and the exception is only recorded through setLastException, so
// the method still returns normally.
try {
anywheresoftware.b4a.keywords.Common.CallSubNew(_ba,"Widget1x1","Service_Start");
anywheresoftware.b4a.keywords.Common.CallSubNew(_ba,"Widget2x1","Service_Start");
anywheresoftware.b4a.keywords.Common.CallSubNew(_ba,"Widget2x3","Service_Start");
anywheresoftware.b4a.keywords.Common.CallSubNew(_ba,"Widget4x1","Service_Start");
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e); };
return "";
}
}
