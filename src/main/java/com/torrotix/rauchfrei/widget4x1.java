/*
 * Runs the Android service behind a home-screen widget that shows the smoke-free start date and
 * elapsed duration, with the same lifecycle as widget2x3. widget4x1_BR forwards each broadcast as
 * a service start. onCreate builds the static processBA once and raises service_create to load
 * settings and bind remoteViews. Each start lets remoteViews handle a widget event or redraws
 * through _updatewidget, then schedules the next start. mostCurrent is null after onDestroy, so
 * the static subs need a live instance.
 */
package com.torrotix.rauchfrei;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Method;

public class widget4x1 extends android.app.Service {

	static widget4x1 mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
     
	public static Class<?> getObject() {
		return widget4x1.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.torrotix.rauchfrei", "com.torrotix.rauchfrei.widget4x1");
			try {
				// Runs main's process-global setup reflectively before any sub here is raised. Any
				// failure is rethrown unchecked and aborts creation.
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
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.torrotix.rauchfrei.widget4x1", processBA, _service);
        }
        BA.LogInfo("** Service (widget4x1) Create **");
		processBA.raiseEvent(null, "service_create");
     }
		@Override
	public void onStart(Intent intent, int startId) {
        handleStart(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleStart(intent);
        // Not sticky: refreshes after a kill depend on the scheduled start, not on a restart with
        // a null intent.
        return Service.START_NOT_STICKY;
    }
    /**
     * Unwraps the intent nested by widget4x1_BR under b4a_internal_intent, or else passes the
     * intent as is. The sub is raised without an argument if it declares no parameter.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (widget4x1) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            } else {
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
        BA.LogInfo("** Service (widget4x1) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Rebound in _service_create to the layout, with event prefix rv matching the _rv_ subs.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper remoteViews = null;
public com.torrotix.rauchfrei.main _mainactivity = null;
public com.torrotix.rauchfrei.statemanager _statemanager = null;
public com.torrotix.rauchfrei.datetimeops _datetimeops = null;
public com.torrotix.rauchfrei.erfolgnotify _erfolgnotify = null;
public com.torrotix.rauchfrei.translation _translation = null;
public com.torrotix.rauchfrei.widget2x1 _widget2x1 = null;
public com.torrotix.rauchfrei.widget1x1 _widget1x1 = null;
public com.torrotix.rauchfrei.widget2x3 _widget2x3 = null;
public static String  _pnlwidget_click() throws Exception{
Common.StartActivity(processBA,mostCurrent._mainactivity.getObject());
return "";
}
public static String  _process_globals() throws Exception{
remoteViews = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
return "";
}
public static String  _rv_disabled() throws Exception{
// Cancels the pending scheduled start, then stops this service, so refreshing ends.
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
_updatewidget();
return "";
}
public static String  _service_create() throws Exception{
// Settings must be loaded before _updatewidget and _getnextupdatetime read datetimeops values.
mostCurrent._datetimeops._loadsettings(processBA);
remoteViews = RemoteViewsWrapper.createRemoteViews(processBA, R.layout.widget4x1_layout, "Widget4x1", "rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Deleted-widget broadcasts cause neither a redraw nor a new schedule.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if (remoteViews.HandleWidgetEvents(processBA,_startingintent.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();
 };
 // schedule the next update unless the last widget was removed
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",_getnextupdatetime(),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * With _widgetinterval 0, the wait is (0+1)*10 = 10 minutes. 09:58:59.999 becomes 10:08:59.999,
 * floored to 10:08:00.000.
 */
public static long  _getnextupdatetime() throws Exception{
 long _currenttime = 0L;
 long _nextupdate = 0L;
_currenttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_nextupdate = _currenttime+((mostCurrent._datetimeops._widgetinterval+1)*10)*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
 // round down to a full minute
_nextupdate = _nextupdate-(_nextupdate%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
return _nextupdate;
}
public static String  _updatewidget() throws Exception{
// The header is the translated SmokefreeSince text, filled with _startdate as its only argument.
remoteViews.SetText(processBA,"lblHeader",mostCurrent._translation._gettranslatedtextwithargs(processBA,"SmokefreeSince",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._datetimeops._startdate})));
remoteViews.SetText(processBA,"lblWidget",mostCurrent._datetimeops._formatsmokefreeduration(processBA));
remoteViews.UpdateWidget(processBA);
return "";
}
/**
 * Turns each widget broadcast into a start of widget4x1, carrying the original intent as an extra.
 */
public static class widget4x1_BR extends android.content.BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent starter = new Intent(context, widget4x1.class);
		if (intent != null)
			starter.putExtra("b4a_internal_intent", intent);
		context.startService(starter);
	}

}
}
