package com.torrotix.rauchfrei;

import anywheresoftware.b4a.BA;

/**
 * Code module that keeps the settings as text under their keys. They live in memory; _savestate
 * writes them to a file in the app's internal storage, and the first read of a process loads it.
 */
public class statemanager {
private static statemanager mostCurrent = new statemanager();
public anywheresoftware.b4a.keywords.Common __c = null;
public static java.util.Properties _settings = null;
public static String _filename = "";
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
private static java.io.File _settingsfile(anywheresoftware.b4a.BA _ba) {
return new java.io.File((_ba.processBA != null ? _ba.processBA : _ba).context.getFilesDir(), _filename);
}
private static void _loadstate(anywheresoftware.b4a.BA _ba) throws Exception {
if (_settings != null) {
return; };
_settings = new java.util.Properties();
if (_settingsfile(_ba).exists()) {
try (java.io.InputStream in = new java.io.FileInputStream(_settingsfile(_ba))) {
_settings.load(in);
 }
 };
}
public static String  _getsetting(anywheresoftware.b4a.BA _ba,String _key,String _defaultvalue) throws Exception{
_loadstate(_ba);
return _settings.getProperty(_key, _defaultvalue);
}
public static String  _setsetting(anywheresoftware.b4a.BA _ba,String _key,String _value) throws Exception{
_loadstate(_ba);
_settings.setProperty(_key, _value);
return "";
}
public static String  _savestate(anywheresoftware.b4a.BA _ba) throws Exception{
_loadstate(_ba);
try (java.io.OutputStream out = new java.io.FileOutputStream(_settingsfile(_ba))) {
_settings.store(out, null);
 }
return "";
}
public static String  _process_globals() throws Exception{
_settings = null;
_filename = "settings.properties";
return "";
}
}
