package com.ant.pushpull;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * FreeType font generator with the short generateData(size, characters, flip) form. The data it
 * gives holds all the glyphs on one page, handed out by getTextureRegion.
 */
public class FontGenerator extends FreeTypeFontGenerator {

	public FontGenerator(FileHandle fontFile) {
		super(fontFile);
	}

	public FreeTypeBitmapFontData generateData(int size, String characters, boolean flip) {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = characters;
		parameter.flip = flip;
		FreeTypeBitmapFontData data = new FreeTypeBitmapFontData();
		generateData(parameter, data);
		return data;
	}

	public static class FreeTypeBitmapFontData extends FreeTypeFontGenerator.FreeTypeBitmapFontData {

		public TextureRegion getTextureRegion() {
			return regions.first();
		}
	}
}
