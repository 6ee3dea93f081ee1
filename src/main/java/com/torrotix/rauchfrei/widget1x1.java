/*
 * Keeps the 1x1 home-screen widget showing whole days smoke-free. A widget broadcast reaches
 * widget1x1_BR, which starts this service with the broadcast as an extra. handleStart unwraps it
 * and raises service_start. There RemoteViewsWrapper either handles it as a widget event and
 * raises the rv_ methods, or the widget is redrawn directly; the next start is then scheduled.
 * processBA and remoteViews belong to the process and are built on the first create, which also
 * runs every module's globals through main.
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

public class widget1x1 extends android.app.Service {

	/**
	 * Set for the life of the service; the static handlers reach other modules as
	 * mostCurrent._datetimeops and the like, so they need it non-null, between onCreate and
	 * onDestroy.
	 */
	static widget1x1 mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
     
	public static Class<?> getObject() {
		return widget1x1.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.torrotix.rauchfrei", "com.torrotix.rauchfrei.widget1x1");
			try {
				// Called by reflection with no arguments, so a widget can bring up the process
				// without the activity; main's once-per-process flag keeps the globals from
				// running twice.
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.torrotix.rauchfrei.widget1x1", processBA, _service);
        }
        BA.LogInfo("** Service (widget1x1) Create **");
		processBA.raiseEvent(null, "service_create");
     }
		@Override
	public void onStart(Intent intent, int startId) {
        handleStart(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleStart(intent);
        // Not sticky: after the process is killed Android does not restart the service itself; the
        // next start comes from the scheduled StartServiceAt or another widget broadcast.
        return Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (widget1x1) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A service_start that takes the intent gets the original broadcast when the receiver
            // packed it under b4a_internal_intent, otherwise the starting intent; a null intent
            // leaves the wrapper empty.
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
        BA.LogInfo("** Service (widget1x1) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

/**
 * The module fields stay null: they only name the types whose static members are called through
 * them, which Java resolves from the declared type.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced in service_create by views bound to the 1x1 layout, whose events arrive with the prefix
 * "rv".
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper remoteViews = null;
public com.torrotix.rauchfrei.main _mainactivity = null;
public com.torrotix.rauchfrei.statemanager _statemanager = null;
public com.torrotix.rauchfrei.datetimeops _datetimeops = null;
public com.torrotix.rauchfrei.erfolgnotify _erfolgnotify = null;
public com.torrotix.rauchfrei.translation _translation = null;
public com.torrotix.rauchfrei.widget2x1 _widget2x1 = null;
public com.torrotix.rauchfrei.widget4x1 _widget4x1 = null;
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
// Reached when the provider is disabled, as the last widget of this kind goes: the schedule is
// cancelled and the service stops.
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
_updatewidget();
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._datetimeops._loadsettings(processBA);
remoteViews = RemoteViewsWrapper.createRemoteViews(processBA, R.layout.widget1x1_layout, "Widget1x1", "rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// A deleted-widget broadcast is ignored: no redraw and no new schedule.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
// False means the intent was not a widget event, as with a scheduled start, so the widget is
// redrawn here; otherwise HandleWidgetEvents has raised the rv_ handler itself.
if (remoteViews.HandleWidgetEvents(processBA,_startingintent.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();
 };
// After the disabled event rv_disabled has already cancelled the schedule; skipping this keeps it
// cancelled.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// Each start sets the next one; False keeps the alarm from waking a sleeping device.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",_getnextupdatetime(),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static long  _getnextupdatetime() throws Exception{
 long _currenttime = 0L;
 long _nextupdate = 0L;
_currenttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The interval setting counts ten-minute steps plus one: 0 gives 10 minutes, 2 gives 30.
_nextupdate = _currenttime+((mostCurrent._datetimeops._widgetinterval+1)*10)*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
// Rounds down to a whole minute: 12:30:45 becomes 12:30:00.
_nextupdate = _nextupdate-(_nextupdate%anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
return _nextupdate;
}
public static String  _updatewidget() throws Exception{
// whole days smoke-free over the word "Days"
mostCurrent._datetimeops._formatsmokefreeduration(processBA);
// The call above computes _dayssincequit and its text is not used; Floor keeps whole days, so
// 10.125 shows as 10.
remoteViews.SetText(processBA,"lblDays",BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(mostCurrent._datetimeops._dayssincequit)));
remoteViews.SetText(processBA,"lblLabel",mostCurrent._translation._gettranslatedtext(processBA,"Days"));
remoteViews.UpdateWidget(processBA);
return "";
}
/**
 * Receives the widget broadcasts and starts the service with the original intent as
 * b4a_internal_intent, which handleStart unwraps.
 */
public static class widget1x1_BR extends android.content.BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent starter = new Intent(context, widget1x1.class);
		if (intent != null)
			starter.putExtra("b4a_internal_intent", intent);
		context.startService(starter);
	}

}
}
