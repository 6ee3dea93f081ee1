/*
 * Tracks smoke-free progress against a list of achievements, posts a notification when a new one
 * is reached, and schedules itself to run again an hour later. A nested receiver turns broadcasts
 * into starts of this service and carries the original intent as an extra. onCreate builds the
 * shared BA process object on first use, registers the event subs and raises service_create. Each
 * start goes through handleStart, which raises service_start. That handler runs _checkerfolge,
 * which records reached achievements as settings keyed by their header.
 */
package com.torrotix.rauchfrei;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;

public class erfolgnotify extends Service{

	public static class erfolgnotify_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Keeps the broadcast intent as an extra so handleStart can pass the original on to
			// service_start.
			Intent in = new Intent(context, erfolgnotify.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
			
		}

	}

@Override
	public void onCreate() {
		mostCurrent = this;
            // processBA is static, so it is built only by the first service instance in the
            // process; later instances reuse it and only get a new ServiceHelper.
            if (processBA == null) {
			processBA = new BA(this, null, null, "com.torrotix.rauchfrei", "com.torrotix.rauchfrei.erfolgnotify");
			try {
                // Process globals are set up through main by reflection; any failure is rethrown
                // unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "com.torrotix.rauchfrei.erfolgnotify", processBA, _service);
		BA.LogInfo("** Service (erfolgnotify) Create **");
		processBA.raiseEvent(null, "service_create");
	}
@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
	}   
	@Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
		// The service is not recreated after being killed; the next run depends on the
		// StartServiceAt call in _service_start.
		return android.app.Service.START_NOT_STICKY;
	}
	private void handleStart(android.content.Intent intent) {
		
		BA.LogInfo("** Service (erfolgnotify) Start **");
		java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			// The intent is passed only if service_start declares a parameter; with a null intent
			// the wrapper stays unset.
			if (startEvent.getParameterTypes().length > 0) {
				anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
				if (intent != null) {
					// Prefers the wrapped broadcast intent over the service intent itself.
					if (intent.hasExtra("b4a_internal_intent")){	
						iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
					}
					else
						iw.setObject(intent);
				}
				processBA.raiseEvent(null, "service_start", iw);
			}
			else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		BA.LogInfo("** Service (erfolgnotify) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public Common __c = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static boolean _shownotifications = false;
public static boolean _notified = false;
public static String _lastheader = "";
public static String _lastsubtext = "";
public main _main = null;
public statemanager _statemanager = null;
public datetimeops _datetimeops = null;
public widget4x1 _widget4x1 = null;
public translation _translation = null;
public widget2x1 _widget2x1 = null;
public widget1x1 _widget1x1 = null;
public widget2x3 _widget2x3 = null;
/**
 * Scans achievements in list order. Typ 1, 2 or 3 picks days since quitting, money saved or
 * cigarettes avoided; any other Typ leaves progress at 0. For example, Typ 1 with Args 7 after 10
 * days counts as reached. _lasterfolg ends as the last reached achievement in the list, which is
 * what the notification shows.
 */
public static String  _checkerfolge() throws Exception{
main._erfolg _lasterfolg = null;
main._erfolg _curerfolg = null;
int _i = 0;
double _progress = 0;
int _newerfolg = 0;
_notified = Common.False;
_lasterfolg = new main._erfolg();
// Runs before the loop reads the progress fields of the same object.
mostCurrent._datetimeops._formatsmokefreeduration(processBA);
{
final int limit = mostCurrent._datetimeops._achievements.getSize()-1;
_i = 0 ;
for (;_i <= limit ;_i++ ) {
_curerfolg = (main._erfolg)(mostCurrent._datetimeops._achievements.Get(_i));
_progress = 0;
switch (BA.switchObjectToInt(_curerfolg.Typ, 1, 2, 3)) {
case 0: {
_progress = mostCurrent._datetimeops._dayssincequit;
 break; }
case 1: {
_progress = mostCurrent._datetimeops._moneysaved;
 break; }
case 2: {
_progress = mostCurrent._datetimeops._cigarettesavoided;
 break; }
}
;
if (_progress>=_curerfolg.Args) { 
// The setting defaults to the string for False, so only the first time an achievement is reached
// marks it and flags a notification.
if ((mostCurrent._statemanager._getsetting(processBA,_curerfolg.Header,BA.ObjectToString(Common.False))).equals(BA.ObjectToString(Common.False))) { 
mostCurrent._statemanager._setsetting(processBA,_curerfolg.Header,BA.ObjectToString(Common.True));
_newerfolg = 1;
 };
 } else {
// not reached yet: keep the last reached achievement
_curerfolg = _lasterfolg;
 };
_lasterfolg = _curerfolg;
 }
};
// State is saved on every check, even when nothing new was marked.
mostCurrent._statemanager._savestate(processBA);
if (_newerfolg==1) { 
_notification.SetInfo(processBA,_lasterfolg.Header,_lasterfolg.SubText,mostCurrent._main.getObject());
// Notifications always use id 1, so a new one replaces the last, and _service_destroy cancels the
// same id.
_notification.Notify(1);
_lastheader = _lasterfolg.Header;
_lastsubtext = _lasterfolg.SubText;
_notified = Common.True;
 };
return "";
}
public static String  _process_globals() throws Exception{
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_shownotifications = false;
_notified = false;
_lastheader = "";
_lastsubtext = "";
return "";
}
public static String  _service_create() throws Exception{
// The setting defaults to true when absent; the rest of this sub still runs after StopService.
_shownotifications = BA.ObjectToBoolean(mostCurrent._statemanager._getsetting(processBA,"ZeigeNotifications",BA.ObjectToString(Common.True)));
if (_shownotifications==Common.False) { 
Common.StopService(processBA,"ErfolgNotify");
 };
if (Common.Not(mostCurrent._datetimeops._achievements.IsInitialized())) { 
mostCurrent._datetimeops._loadsettings(processBA);
mostCurrent._datetimeops._loadachievements(processBA);
 };
_notified = Common.False;
_notification.Initialize();
_notification.setIcon("icon");
_notification.setAutoCancel(Common.True);
return "";
}
public static String  _service_destroy() throws Exception{
_notification.Cancel(1);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// With notifications off nothing is rescheduled, so the hourly cycle ends here.
if (_shownotifications==Common.True) { 
_checkerfolge();
// check again in one hour
Common.StartServiceAt(processBA,"",DateTime.getNow()+DateTime.TicksPerHour,Common.False);
Common.Log("Started");
 };
return "";
}
public static Class<?> getObject() {
    return erfolgnotify.class;
  }
private ServiceHelper _service;
static erfolgnotify mostCurrent;
public static BA processBA;
}
