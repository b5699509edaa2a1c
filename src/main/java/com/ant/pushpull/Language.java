/*
 * Chooses the UI language from a platform language string and publishes the matching texts in
 * public static fields that other classes read, such as the wait label. Each construction
 * overwrites the static locale and all three strings.
 */
package com.ant.pushpull;

public final class Language {

	public static enum Locale {
		EN, // English
		RU, // Russian
		DE, // German
		IT, // Italian
		FR, // French
		ES, // Spanish
		PT, // Portuguese
		JA, // Japanese
		KO, // Korean
		ZH_TW, // Chinese Taiwan
		ZH_CN, // Chinese
	}

	public static Locale language = Locale.EN;

	public static String GR_WAIT = "";
	public static String HELLO_WORLD = "";
	public static String INTERNET_CONNECTION = "";

	private final String GR_WAIT_EN = "wait";
	private final String GR_WAIT_RU = "\u0436\u0434\u0438\u0442\u0435";

	private final String HELLO_WORLD_EN = "hello world!";
	private final String HELLO_WORLD_RU = "\u043f\u0440\u0438\u0432\u0435\u0442, \u043c\u0438\u0440!";

	private final String INTERNET_CONNECTION_EN = "You don't have connection to the Internet.";
	private final String INTERNET_CONNECTION_RU = "\u0423 \u0412\u0430\u0441 \u043d\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443";

	public Language(String _language) {

		// Matches the code anywhere in the string, in lower or upper case, and checks Russian
		// before German, so "de_RU" selects RU; anything unmatched falls back to EN.
		if ( _language.indexOf("ru") != -1 || _language.indexOf("RU") != -1) {
			language = Locale.RU;
		} else if ( _language.indexOf("de") != -1 || _language.indexOf("DE") != -1) {
			language = Locale.DE;
		} else {
			language = Locale.EN;
		}

		// Only EN and RU have their own texts; DE reaches the default branch and gets the English
		// strings.
		switch (language) {

			case EN:
				GR_WAIT = GR_WAIT_EN;
				HELLO_WORLD = HELLO_WORLD_EN;
				INTERNET_CONNECTION = INTERNET_CONNECTION_EN;
				break;
			case RU:
				GR_WAIT = GR_WAIT_RU;
				HELLO_WORLD = HELLO_WORLD_RU;
				INTERNET_CONNECTION = INTERNET_CONNECTION_RU;
				break;
			default:
				GR_WAIT = GR_WAIT_EN;
				HELLO_WORLD = HELLO_WORLD_EN;
				INTERNET_CONNECTION = INTERNET_CONNECTION_EN;
				break;
		}
	}

}
