/*
 * Holds ten user-interface messages in one language, chosen once in the constructor from
 * Language.language: Russian, English, German, or English again for any other value. Each branch
 * builds ten local strings and hands them together to setText, which fills the fields that the
 * getters return. Changing Language.language later does not affect an existing instance.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.Language;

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
		// Each case declares locals with the same names as the fields; they shadow the fields, so
		// nothing is stored until setText runs.
		switch (Language.language)
		{
			case RU:
			{
				String textNewHero = "Открыт новый герой!";
				String textUseHint = "Не получается? Используйте подсказки!";
				String text3FreeHint = "3 ПОДСКАЗКИ!";
				String textGot3FreeHint = "Вы получили 3 подсказки бесплатно!";
				String textRate = "Пожалуйста, поддержите нас и оцените!";
				// Holds neither a number nor a price: it begins with a space and ends with the
				// currency sign, so it reads as the middle piece of a longer message.
				String textHintsFor = " подсказок за $";
				String textNoAdsFor = "Убрать рекламу за $0.99";
				// The 15 here is plain text; nothing in this class ties it to a game rule.
				String textCollectStar = "Собирай звёзды, чтобы открывать новых героев! Каждые 15 звёзд - новый герой!";
				String textOpenAllHeroes = "Получить всех героев за $0.99";
				String textExit = "Вы действительно хотите выйти?";
			
				// Argument order must match setText's parameter order; since all ten are String,
				// swapping two would swap the messages without any error.
				setText(textNewHero, textUseHint, text3FreeHint, textGot3FreeHint, textRate, 
					textHintsFor, textNoAdsFor, textCollectStar, textOpenAllHeroes, textExit);
			}
			break;
			case EN:
			{
				String textNewHero = "A new character is got!";
				String textUseHint = "Can't manage it? Use the movements!";
				String text3FreeHint = "3 MOVEMENTS!";
				String textGot3FreeHint = "You've got three free movements!";
				String textRate = "Please rate to support us!";
				String textHintsFor = " movements for $";
				String textNoAdsFor = "Remove ADS for $0.99";
				String textCollectStar = "Collect stars to get new characters! New 15 stars mean a new character!";
				String textOpenAllHeroes = "Get all characters for $0.99";
				String textExit = "Complete the current game, and exit?";
			
				setText(textNewHero, textUseHint, text3FreeHint, textGot3FreeHint, textRate, 
					textHintsFor, textNoAdsFor, textCollectStar, textOpenAllHeroes, textExit);
			}
			break;
			case DE:
			{
				String textNewHero = "ein neuer Charakter!";
				String textUseHint = "Schwierig? Die Tipps verwenden!";
				String text3FreeHint = "3 Tipps!";
				String textGot3FreeHint = "Du hast 3 Tipps Gratis!";
				String textRate = "unterstützt die Entwickler und stimmt für uns ab!";
				String textHintsFor = " Tipps für $";
				String textNoAdsFor = "Entfernen Sie ADS für $0.99";
				String textCollectStar = "Sterne sammeln neue Charaktere zu öffnen! Alle 15 Sternen - ein neuer Charakter!";
				String textOpenAllHeroes = "Holen Sie sich alle Charakteren für $0.99";
				String textExit = "das Spiel beenden und verlassen?";
			
				setText(textNewHero, textUseHint, text3FreeHint, textGot3FreeHint, textRate, 
					textHintsFor, textNoAdsFor, textCollectStar, textOpenAllHeroes, textExit);
			}
			break;
			// Same ten English strings as the EN case, so a language not listed still gets every
			// field set.
			default:
			{
				String textNewHero = "A new character is got!";
				String textUseHint = "Can't manage it? Use the movements!";
				String text3FreeHint = "3 MOVEMENTS!";
				String textGot3FreeHint = "You've got three free movements!";
				String textRate = "Please rate to support us!";
				String textHintsFor = " movements for $";
				String textNoAdsFor = "Remove ADS for $0.99";
				String textCollectStar = "Collect stars to get new characters! New 15 stars mean a new character!";
				String textOpenAllHeroes = "Get all characters for $0.99";
				String textExit = "Complete the current game, and exit?";
			
				setText(textNewHero, textUseHint, text3FreeHint, textGot3FreeHint, textRate, 
					textHintsFor, textNoAdsFor, textCollectStar, textOpenAllHeroes, textExit);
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
		// Copies each argument into the field of the same name; the constructor is the only
		// caller.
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
		// Each getter returns the string stored by the constructor's branch.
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
	public String getTextOpenAllHeroes()
	{
		return textOpenAllHeroes;
	}
	public String getTextExit()
	{
		return textExit;
	}
}
