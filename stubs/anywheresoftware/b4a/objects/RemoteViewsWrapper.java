// Stand-in for the B4A runtime's RemoteViews (served by no registry): a home-screen widget's views,
// drawn through AppWidgetManager, whose taps and widget broadcasts come back to the module's
// _BR receiver and are raised as the module's events.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

import anywheresoftware.b4a.BA;

public class RemoteViewsWrapper {
	private static final String CLICK = "b4a_widget_click";
	private RemoteViews views;
	private ComponentName receiver;
	private String eventName;

	/**
	 * Inflates the layout for the module's widget. Each view id of the app that has a sub
	 * "<view>_click" in the module gets a tap that raises it.
	 */
	public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String moduleName, String eventName) throws ClassNotFoundException {
		RemoteViewsWrapper rv = new RemoteViewsWrapper();
		String module = moduleName.toLowerCase();
		rv.views = new RemoteViews(BA.packageName, layoutId);
		rv.receiver = new ComponentName(BA.packageName, BA.packageName + "." + module + "$" + module + "_BR");
		rv.eventName = eventName.toLowerCase();
		for (Field id : Class.forName(BA.packageName + ".R$id").getFields()) {
			if (ba.htSubs.containsKey(id.getName().toLowerCase() + "_click")) {
				int viewId = ba.context.getResources().getIdentifier(id.getName(), "id", BA.packageName);
				Intent tap = new Intent().setComponent(rv.receiver).putExtra(CLICK, id.getName());
				rv.views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(ba.context, viewId, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
		}
		return rv;
	}

	public void SetText(BA ba, String viewName, CharSequence text) {
		views.setTextViewText(ba.context.getResources().getIdentifier(viewName, "id", BA.packageName), text);
	}

	public void UpdateWidget(BA ba) {
		AppWidgetManager manager = AppWidgetManager.getInstance(ba.context);
		manager.updateAppWidget(manager.getAppWidgetIds(receiver), views);
	}

	/**
	 * Raises the event of a widget broadcast or a tap: eventName_requestupdate for an update,
	 * eventName_disabled when the last widget is removed, view_click for a tap. False when the
	 * intent is none of these.
	 */
	public boolean HandleWidgetEvents(BA ba, Intent intent) {
		if (intent == null)
			return false;
		if (intent.hasExtra(CLICK))
			ba.raiseEvent(null, intent.getStringExtra(CLICK) + "_click");
		else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
			ba.raiseEvent(null, eventName + "_requestupdate");
		else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction()))
			ba.raiseEvent(null, eventName + "_disabled");
		else
			return false;
		return true;
	}
}
