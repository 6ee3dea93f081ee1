/*
 * Checks the translation module through the main BA: a plain text, a text with arguments filled
 * in, and how the currency symbol and language code follow the default locale.
 */
package com.torrotix.rauchfrei;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class TranslationTest extends AppTest {
	@Test
	public void textsArgumentsCurrencyAndLanguage() throws Exception {
		BA ba = mainBA();
		assertEquals("Days", translation._gettranslatedtext(ba, "Days"));
		assertEquals("You have saved 100€ so far.", translation._gettranslatedtextwithargs(ba, "yousaved2", Common.ArrayToList(new String[]{"100", "€"})));
		// The default locale is process-wide, so it is saved here and restored in finally, and
		// later tests see the locale they started with.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			assertEquals("€", translation._getcurrencysymbol(ba));
			assertEquals("DE", translation._getlanguagecode(ba));
			Locale.setDefault(new Locale("en"));
			assertEquals("$", translation._getcurrencysymbol(ba));
		} finally {
			Locale.setDefault(before);
		}
	}
}
