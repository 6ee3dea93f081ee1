/*
 * Supplies locale-dependent helpers through reflection: the default locale's currency symbol, its
 * upper-cased language code, and Android string resources looked up by name at runtime. The text
 * lookups read the app's package name from BA.packageName, resolve the key to an integer id in the
 * generated R$string class, and fetch the text from the Resources of the process context. The
 * templated variant then fills numbered placeholders from a list.
 */
package com.torrotix.rauchfrei;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class translation {
    private static translation mostCurrent = new translation();
    public Common __c = null;
    public main mainModule = null;
    public statemanager stateManagerModule = null;
	public datetimeops dateTimeOps = null;
    public erfolgnotify erfolgNotifyModule = null;
    public widget4x1 widget4x1Module = null;
    public widget2x1 widget2x1Module = null;
    public widget1x1 widget1x1Module = null;
    public widget2x3 widget2x3Module = null;
    
    /**
     * Always throws, so no instance object can be obtained from this module.
     */
    public static Object getObject()  {
	     throw new RuntimeException("Code module does not support this method.");
	   }





public static java.lang.String  _getcurrencysymbol(anywheresoftware.b4a.BA __ba)  throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
java.lang.Object _locale = null;
try { 
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_locale = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
// Currency.getInstance throws for a locale without a supported country, such as a language-only
// locale, which sends control to the catch block.
_r.Target = _r.RunStaticMethod("java.util.Currency","getInstance",new Object[]{_locale},new String[]{"java.util.Locale"});
return BA.ObjectToString(_r.RunMethod("getSymbol"));
 } 
       catch (Exception e) {
			(__ba.processBA != null ? __ba.processBA : __ba).setLastException(e);
// Fall back to the dollar sign when the default locale has no currency
return "$";
 }
}
public static java.lang.String  _getlanguagecode(anywheresoftware.b4a.BA __ba)  throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
// For example, a German default locale gives "de", returned as "DE".
return BA.ObjectToString(_r.RunMethod("getLanguage")).toUpperCase();
}
public static java.lang.String  _gettranslatedtext(anywheresoftware.b4a.BA __ba,java.lang.String _key)  throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
java.lang.String _packagename = "";
int _resid = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Look up the string resource id by name in the app's R$string class
_packagename = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
// There is no try block here, so any failure to resolve the key reaches the caller.
_resid = (int) (BA.ObjectToNumber(_r.GetStaticField(_packagename+".R$string",_key)));
_r.Target = _r.GetContext(__ba.processBA != null ? __ba.processBA : __ba);
_r.Target = _r.RunMethod("getResources");
// The id is passed as a string along with the parameter type name, so the reflection call selects
// Resources.getText(int).
return BA.ObjectToString(_r.RunMethod2("getText",BA.NumberToString(_resid),"java.lang.int"));
}
public static java.lang.String  _gettranslatedtextwithargs(anywheresoftware.b4a.BA __ba,java.lang.String _key,anywheresoftware.b4a.objects.collections.List _args)  throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
java.lang.String _packagename = "";
int _resid = 0;
java.lang.String _template = "";
int _i = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_packagename = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
_resid = (int) (BA.ObjectToNumber(_r.GetStaticField(_packagename+".R$string",_key)));
_r.Target = _r.GetContext(__ba.processBA != null ? __ba.processBA : __ba);
_r.Target = _r.RunMethod("getResources");
_template = BA.ObjectToString(_r.RunMethod2("getText",BA.NumberToString(_resid),"java.lang.int"));
// An empty list skips substitution and returns the template unchanged.
if (_args.getSize()>0) { 
// Replace the placeholders {1}, {2}, ... with the given arguments
{
final int limit = _args.getSize()-1;
for (_i = 0 ; _i <= limit ; _i++ ) {
// Placeholders start at 1 while the list index starts at 0, and replace swaps every occurrence;
// for example "{1} of {2}" with ["3","5"] becomes "3 of 5".
_template = _template.replace("{"+BA.NumberToString((_i+1))+"}",BA.ObjectToString(_args.Get(_i)));
 }
};
 };
return _template;
}
/**
 * Declares no process globals, so it only returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
