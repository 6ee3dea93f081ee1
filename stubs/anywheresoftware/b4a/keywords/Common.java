// Stand-in for the B4A runtime's keywords (served by no registry): constants, number formats and
// the calls that start, schedule, stop and call into the app's modules through Android.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final DateTime DateTime = new DateTime();

	public static double Floor(double value) {
		return Math.floor(value);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static void Log(String message) {
		Log.i("B4A", message);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		return f.format(number);
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.Initialize();
		for (Object o : array)
			list.Add(o);
		return list;
	}

	/** The class of a module: "" is the calling module, else the module's name in any case. */
	static Class<?> moduleClass(BA ba, Object module) throws ClassNotFoundException {
		if (module instanceof Class)
			return (Class<?>) module;
		String name = String.valueOf(module);
		return Class.forName(name.isEmpty() ? ba.className : BA.packageName + "." + name.toLowerCase());
	}

	/** The broadcast that the module's _BR receiver turns into a start of the service. */
	private static PendingIntent receiverIntent(BA ba, Object service) throws ClassNotFoundException {
		Class<?> cls = moduleClass(ba, service);
		Intent intent = new Intent().setClassName(ba.context, cls.getName() + "$" + cls.getSimpleName() + "_BR");
		return PendingIntent.getBroadcast(ba.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
		am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, receiverIntent(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
		((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE)).cancel(receiverIntent(ba, service));
	}

	public static void StartService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.startService(new Intent(ba.context, moduleClass(ba, service)));
	}

	public static void StopService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.stopService(new Intent(ba.context, moduleClass(ba, service)));
	}

	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		ba.context.startActivity(new Intent(ba.context, moduleClass(ba, activity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Calls a sub of a running service by name. A service that is not running is passed over; a
	 * parameter that the call does not give gets an empty value of its type.
	 */
	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		BA target = (BA) moduleClass(ba, component).getField("processBA").get(null);
		if (target == null || target.service == null)
			return "";
		Method m = target.htSubs.get(sub.toLowerCase());
		if (m == null)
			return "";
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : types[i].getDeclaredConstructor().newInstance();
		try {
			return m.invoke(null, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
