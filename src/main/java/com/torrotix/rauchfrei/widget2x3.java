/*
 * Runs the Android service behind a home-screen widget that lists weekly, monthly, yearly and
 * actual money and cigarette savings. widget2x3_BR turns each widget broadcast into a start of
 * this service and carries the original intent with it. onCreate builds the static processBA once
 * and raises service_create, which loads settings and binds remoteViews to the layout. Each start
 * raises service_start, which lets remoteViews handle a widget event or redraws through
 * _updatewidget, then schedules the next start. The static subs reach module fields through
 * mostCurrent, which is null after onDestroy.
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

public class widget2x3 extends android.app.Service {

	/**
	 * Set in each onCreate and cleared in onDestroy, so the static subs only work while an
	 * instance exists.
	 */
	static widget2x3 mostCurrent;
    /**
     * Shared for the whole process: built in the first onCreate and reused by later create and
     * destroy cycles.
     */
    public static BA processBA;
    private ServiceHelper _service;
     
	public static Class<?> getObject() {
		return widget2x3.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.torrotix.rauchfrei", "com.torrotix.rauchfrei.widget2x3");
			try {
				// Runs the main module's process-global setup reflectively before any sub here is
				// raised. Any failure, such as a missing class or method, is rethrown unchecked
				// and aborts creation.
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.torrotix.rauchfrei.widget2x3", processBA, _service);
        }
        BA.LogInfo("** Service (widget2x3) Create **");
		processBA.raiseEvent(null, "service_create");
     }
		@Override
	public void onStart(Intent intent, int startId) {
        handleStart(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleStart(intent);
        // Not sticky: a killed process does not get this service restarted with a null intent. The
        // next refresh comes from the start that _service_start schedules.
        return Service.START_NOT_STICKY;
    }
    /**
     * Raises service_start with the broadcast that caused the start. Starts from widget2x3_BR
     * carry it under b4a_internal_intent and are unwrapped; any other intent is passed as is. If
     * the sub takes no parameter, it is raised without one. A null intent leaves the wrapper
     * unset.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (widget2x3) Start **");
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
        BA.LogInfo("** Service (widget2x3) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced in _service_create by views bound to the widget layout. The event prefix rv given there
 * matches the _rv_ subs below.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper remoteViews = null;
public com.torrotix.rauchfrei.main _mainactivity = null;
public com.torrotix.rauchfrei.statemanager _statemanager = null;
public com.torrotix.rauchfrei.datetimeops _datetimeops = null;
public com.torrotix.rauchfrei.erfolgnotify _erfolgnotify = null;
public com.torrotix.rauchfrei.widget4x1 _widget4x1 = null;
public com.torrotix.rauchfrei.translation _translation = null;
public com.torrotix.rauchfrei.widget2x1 _widget2x1 = null;
public com.torrotix.rauchfrei.widget1x1 _widget1x1 = null;
public static String  _pnlwidget_click() throws Exception{
Common.StartActivity(processBA,mostCurrent._mainactivity.getObject());
return "";
}
public static String  _process_globals() throws Exception{
remoteViews = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
return "";
}
public static String  _rv_disabled() throws Exception{
// Drops the pending scheduled start so refreshing stops, then stops this service.
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
_updatewidget();
return "";
}
public static String  _service_create() throws Exception{
// Settings are loaded first because _updatewidget and _getnextupdatetime read their values from
// datetimeops.
mostCurrent._datetimeops._loadsettings(processBA);
remoteViews = RemoteViewsWrapper.createRemoteViews(processBA, R.layout.widget2x3_layout, "Widget2x3", "rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// A deleted-widget broadcast is ignored entirely: no redraw and no new schedule.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
// When HandleWidgetEvents reports False for this intent, the widget is redrawn directly.
if (remoteViews.HandleWidgetEvents(processBA,_startingintent.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();
 };
 // schedule the next update unless the last widget was removed
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// Re-arms the timer for every other action, so each start pushes the next refresh forward.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",_getnextupdatetime(),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Returns the next refresh time in ticks: (_widgetinterval + 1) * 10 minutes from now, floored to
 * a whole minute. With interval 2 at 12:03:27.500, that is 12:33:27.500, floored to 12:33:00.000.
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
 anywheresoftware.b4a.keywords.StringBuilderWrapper _output = null;
// Its returned text is not used here. The call runs before the counts below, including
// _cigarettesavoided, are read.
mostCurrent._datetimeops._formatsmokefreeduration(processBA);
remoteViews.SetText(processBA,"lblHeader","  "+mostCurrent._translation._gettranslatedtext(processBA,"Statistics"));
_output = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_output.Initialize();
_output.Append("  "+mostCurrent._translation._gettranslatedtext(processBA,"Week"));
// Cost per cigarette is _packcost / _cigarettesperpack. At 20 a day with an 8.00 pack of 20, that
// gives 20*7*0.40 = 56.00, shown with two decimals and no grouping.
_output.Append("\n       "+anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._datetimeops._cigarettesperday*7*(mostCurrent._datetimeops._packcost/mostCurrent._datetimeops._cigarettesperpack),1,2,2,mostCurrent.__c.False)+mostCurrent._translation._getcurrencysymbol(processBA));
// Whole packs come from a double division that is then floored. 140 cigarettes at 20 per pack is 7
// packs, and 150 would also show 7.
_output.Append("\n       "+BA.NumberToString(mostCurrent._datetimeops._cigarettesperday*7)+" ("+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(mostCurrent._datetimeops._cigarettesperday*7/(double)mostCurrent._datetimeops._cigarettesperpack))+" "+mostCurrent._translation._gettranslatedtext(processBA,"Packs")+")");
// Month assumes 30 days and year 365, using the same cost and pack formulas as week.
_output.Append("\n  "+mostCurrent._translation._gettranslatedtext(processBA,"Month"));
_output.Append("\n       "+anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._datetimeops._cigarettesperday*30*(mostCurrent._datetimeops._packcost/mostCurrent._datetimeops._cigarettesperpack),1,2,2,mostCurrent.__c.False)+mostCurrent._translation._getcurrencysymbol(processBA));
_output.Append("\n       "+BA.NumberToString(mostCurrent._datetimeops._cigarettesperday*30)+" ("+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(mostCurrent._datetimeops._cigarettesperday*30/(double)mostCurrent._datetimeops._cigarettesperpack))+" "+mostCurrent._translation._gettranslatedtext(processBA,"Packs")+")");
_output.Append("\n  "+mostCurrent._translation._gettranslatedtext(processBA,"Year"));
_output.Append("\n       "+anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._datetimeops._cigarettesperday*365*(mostCurrent._datetimeops._packcost/mostCurrent._datetimeops._cigarettesperpack),1,2,2,mostCurrent.__c.False)+mostCurrent._translation._getcurrencysymbol(processBA));
_output.Append("\n       "+BA.NumberToString(mostCurrent._datetimeops._cigarettesperday*365)+" ("+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(mostCurrent._datetimeops._cigarettesperday*365/(double)mostCurrent._datetimeops._cigarettesperpack))+" "+mostCurrent._translation._gettranslatedtext(processBA,"Packs")+")");
_output.Append("\n  "+mostCurrent._translation._gettranslatedtext(processBA,"ActualSavings"));
// Actual savings use the avoided count in place of a daily rate times days.
_output.Append("\n       "+anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._datetimeops._cigarettesavoided*(mostCurrent._datetimeops._packcost/mostCurrent._datetimeops._cigarettesperpack),1,2,2,mostCurrent.__c.False)+mostCurrent._translation._getcurrencysymbol(processBA));
_output.Append("\n       "+BA.NumberToString(mostCurrent._datetimeops._cigarettesavoided)+" ("+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(mostCurrent._datetimeops._cigarettesavoided/(double)mostCurrent._datetimeops._cigarettesperpack))+" "+mostCurrent._translation._gettranslatedtext(processBA,"Packs")+")");
remoteViews.SetText(processBA,"lblStatistic",_output.ToString());
remoteViews.UpdateWidget(processBA);
return "";
}
/**
 * Forwards each received broadcast as a service start, nesting the original intent under
 * b4a_internal_intent so handleStart can unwrap it.
 */
public static class widget2x3_BR extends android.content.BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent starter = new Intent(context, widget2x3.class);
		if (intent != null)
			starter.putExtra("b4a_internal_intent", intent);
		context.startService(starter);
	}

}
}
