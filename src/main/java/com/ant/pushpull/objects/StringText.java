package com.ant.pushpull.objects;

import com.ant.pushpull.Language;

/**
 * Holds the UI strings for one language, chosen once in the constructor.
 */
public class StringText 
{
	/** вывод */
	private String textNewHero = new String();
	private String textUseHint = new String();
	private String text3FreeHint = new String();
	private String textGot3FreeHint = new String();
	private String textRate = new String();
	private String textHintsFor = new String();
	private String textNoAdsFor = new String();
	private String textCollectStar = new String();
	private String textOpenAllHeroes = new String();
	private String textExit = new String();
	
	/** Иннициализация строк */
	public StringText()
	{
		// The language is read only here, so the strings follow the language at construction time,
		// and a later change needs a new instance. A null language throws NullPointerException in
		// this switch.
		switch (Language.language)
		{
			case RU:
			{
				String aya1 = "Открыт новый герой!";
				String aya2 = "Не получается? Используйте подсказки!";
				String aya3 = "3 ПОДСКАЗКИ!";
				String aya4 = "Вы получили 3 подсказки бесплатно!";
				String aya5 = "Пожалуйста, поддержите нас и оцените!";
				// The leading space and the trailing $ mean a count goes before this fragment and
				// a price after it.
				String aya6 = " подсказок за $";
				String aya7 = "Убрать рекламу за $0.99";
				String aya8 = "Собирай звёзды, чтобы открывать новых героев! Каждые 15 звёзд - новый герой!";
				String aya9 = "Получить всех героев за $0.99";
				String aya10 = "Вы действительно хотите выйти?";
			
				// The argument order must match setText's parameter order. All of them are
				// strings, so a swap still compiles.
				setText(aya1, aya2, aya3, aya4, aya5, 
					aya6, aya7, aya8, aya9, aya10);
			}
			break;
			case EN:
			{
				String aya1 = "A new character is got!";
				String aya2 = "Can't manage it? Use the movements!";
				String aya3 = "3 MOVEMENTS!";
				String aya4 = "You've got three free movements!";
				String aya5 = "Please rate to support us!";
				String aya6 = " movements for $";
				String aya7 = "Remove ADS for $0.99";
				String aya8 = "Collect stars to get new characters! New 15 stars mean a new character!";
				String aya9 = "Get all characters for $0.99";
				String aya10 = "Complete the current game, and exit?";
			
				setText(aya1, aya2, aya3, aya4, aya5, 
					aya6, aya7, aya8, aya9, aya10);
			}
			break;
			case DE:
			{
				String aya1 = "ein neuer Charakter!";
				String aya2 = "Schwierig? Die Tipps verwenden!";
				String aya3 = "3 Tipps!";
				String aya4 = "Du hast 3 Tipps Gratis!";
				String aya5 = "unterstützt die Entwickler und stimmt für uns ab!";
				String aya6 = " Tipps für $";
				String aya7 = "Entfernen Sie ADS für $0.99";
				String aya8 = "Sterne sammeln neue Charaktere zu öffnen! Alle 15 Sternen - ein neuer Charakter!";
				String aya9 = "Holen Sie sich alle Charakteren für $0.99";
				String aya10 = "das Spiel beenden und verlassen?";
			
				setText(aya1, aya2, aya3, aya4, aya5, 
					aya6, aya7, aya8, aya9, aya10);
			}
			break;
			// Any other language falls back to the English strings.
			default:
			{
				String aya1 = "A new character is got!";
				String aya2 = "Can't manage it? Use the movements!";
				String aya3 = "3 MOVEMENTS!";
				String aya4 = "You've got three free movements!";
				String aya5 = "Please rate to support us!";
				String aya6 = " movements for $";
				String aya7 = "Remove ADS for $0.99";
				String aya8 = "Collect stars to get new characters! New 15 stars mean a new character!";
				String aya9 = "Get all characters for $0.99";
				String aya10 = "Complete the current game, and exit?";
			
				setText(aya1, aya2, aya3, aya4, aya5, 
					aya6, aya7, aya8, aya9, aya10);
			}
			break;
		}		
	}
	
	/** Заполнение строк */
	private void setText(String textNewHero, 
			String textUseHint, 
			String text3FreeHint, 
			String textGot3FreeHint, 
			String textRate, 
			String textHintsFor, 
			String textNoAdsFor, 
			String textCollectStar, 
			String textOpenAllHeroes, 
			String textExit)
	{
		this.textNewHero = textNewHero;
		this.textUseHint = textUseHint;
		this.text3FreeHint = text3FreeHint;
		this.textGot3FreeHint = textGot3FreeHint;
		this.textRate = textRate;
		this.textHintsFor = textHintsFor;
		this.textNoAdsFor = textNoAdsFor;
		this.textCollectStar = textCollectStar;
		this.textOpenAllHeroes = textOpenAllHeroes;
		this.textExit = textExit;
	}
	
	/** Геттеры для получения строк. */
	public String getTextNewHero()
	{
		return textNewHero;
	}
	public String getTextUseHint()
	{
		return textUseHint;
	}
	public String getText3FreeHint()
	{
		return text3FreeHint;
	}
	public String getTextGot3FreeHint()
	{
		return textGot3FreeHint;
	}
	public String getTextRate()
	{
		return textRate;
	}
	public String getTextHintsFor()
	{
		return textHintsFor;
	}
	public String getTextNoAdsFor()
	{
		return textNoAdsFor;
	}
	public String getTextCollectStar()
	{
		return textCollectStar;
	}
	/**
	 * Returns textOpenAllHeroes despite the 2 in its name.
	 */
	public String getTextOpenAllHeroes2()
	{
		return textOpenAllHeroes;
	}
	public String getTextExit()
	{
		return textExit;
	}
}
