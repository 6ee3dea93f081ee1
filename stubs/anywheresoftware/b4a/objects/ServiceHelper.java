// Stand-in for the B4A runtime's ServiceHelper (served by no registry). The real one manages a
// service's foreground state, which none of this app's services use, so it does nothing.
package anywheresoftware.b4a.objects;

import android.app.Service;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}
}
