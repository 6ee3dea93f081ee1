// Stand-in for the B4A runtime's Notification (served by no registry), on Android's
// Notification.Builder and NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private static final String CHANNEL = "b4a_notifications";
	private String icon;
	private boolean autoCancel;
	private Notification.Builder builder;

	public void Initialize() {
		icon = null;
		autoCancel = false;
		builder = null;
	}

	public void setIcon(String name) {
		icon = name;
	}

	public void setAutoCancel(boolean value) {
		autoCancel = value;
	}

	/** Sets the title and text; a tap opens the given activity class. */
	public void SetInfo(BA ba, String title, String body, Object activity) {
		Context context = BA.applicationContext;
		builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		Intent open = new Intent(context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(context.getResources().getIdentifier(icon, "drawable", BA.packageName))
				.setContentTitle(title).setContentText(body).setAutoCancel(autoCancel)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void Notify(int id) {
		if (Build.VERSION.SDK_INT >= 26)
			manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		manager().notify(id, builder.build());
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
