// Stand-in for the B4A runtime's Intent wrapper (served by no registry).
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
	private Intent intent;

	public void setObject(Intent intent) {
		this.intent = intent;
	}

	public Intent getObject() {
		return intent;
	}

	/** The intent's action, or "" when there is no intent or it has no action. */
	public String getAction() {
		return intent == null || intent.getAction() == null ? "" : intent.getAction();
	}
}
