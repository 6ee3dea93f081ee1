// Stand-in for the B4A Reflection library (served by no registry), on java.lang.reflect: Target is
// the object that RunMethod calls on.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Object GetStaticField(String className, String field) throws Exception {
		return Class.forName(className).getField(field).get(null);
	}

	public Context GetContext(BA ba) {
		return ba.context;
	}

	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		return Class.forName(className).getMethod(method, classes(types)).invoke(null, args);
	}

	public Object RunMethod(String method) throws Exception {
		return Target.getClass().getMethod(method).invoke(Target);
	}

	/** Calls a method with one parameter of the given type; a primitive's value is given as text. */
	public Object RunMethod2(String method, String arg, String type) throws Exception {
		Class<?> cls = classes(new String[]{type})[0];
		Object value = cls == int.class ? (Object) Integer.parseInt(arg) : arg;
		return Target.getClass().getMethod(method, cls).invoke(Target, value);
	}

	/** "java.lang.int" and the like name a primitive type. */
	private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
		if (types == null)
			return new Class<?>[0];
		Class<?>[] result = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++)
			result[i] = types[i].equals("java.lang.int") ? int.class : Class.forName(types[i]);
		return result;
	}
}
