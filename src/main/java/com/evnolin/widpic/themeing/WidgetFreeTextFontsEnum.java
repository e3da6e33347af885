/*
 * Lists the selectable text fonts, each pairing a numeric id from 0 to 25 with a font file path
 * under fonts/. MaskOptions defaults to the first constant and saves the chosen one by name, while
 * fromId turns a stored id back into a constant.
 */
package com.evnolin.widpic.themeing;

public enum WidgetFreeTextFontsEnum {

	/**
	 * Ids follow declaration order, so here id equals ordinal. fromId matches on the id field,
	 * though, so keep each id unchanged if the constants are reordered.
	 */
	ARVO_ROM_BOLD_19BETA_1_4( 0, "fonts/Arvo_rom_bold_19beta_1_4.ttf" ), 
	BUBBLEGUMSANS_REGULAR( 1, "fonts/BubblegumSans-Regular.ttf" ), 
	GORDITAS_BOLD( 2, "fonts/Gorditas-Bold.ttf" ), 
	ALFASLABONE_REGULAR( 3, "fonts/AlfaSlabOne-Regular.ttf" ), 
	TITANONE_REGULAR( 4, "fonts/TitanOne-Regular.ttf" ), 
	ALLAN_BOLD( 5, "fonts/Allan-Bold.ttf" ), 
	LOBSTERTWO_BOLDITALIC( 6, "fonts/LobsterTwo-BoldItalic.ttf" ), 
	CINZEL_BLACK( 7, "fonts/Cinzel-Black.ttf" ), 
	SHOJUMARU_REGULAR( 8, "fonts/Shojumaru-Regular.ttf" ), 
	CHICLE_REGULAR( 9, "fonts/Chicle-Regular.ttf" ), 
	ALMENDRA_BOLDITALIC( 10, "fonts/Almendra-BoldItalic.ttf" ), 
	OLEOSCRIPT_BOLD( 11, "fonts/OleoScript-Bold.ttf" ), 
	FASCINATE_REGULAR( 12, "fonts/Fascinate-Regular.ttf" ), 
	EMBLEMAONE_REGULAR( 13, "fonts/EmblemaOne-Regular.ttf" ), 
	BIGSHOTONE( 14, "fonts/BigshotOne.ttf" ), 
	BONBON_REGULAR( 15, "fonts/Bonbon-Regular.ttf" ), 
	CLARA_REGULAR( 16, "fonts/Clara-Regular.ttf" ), 
	ALEGREYA_BLACK( 17, "fonts/Alegreya-Black.ttf" ), 
	BUTCHERMAN_REGULAR( 18, "fonts/Butcherman-Regular.ttf" ), 
	CARTERONE( 19, "fonts/CarterOne.ttf" ), 
	SNIGLET_REGULAR( 20, "fonts/Sniglet-Regular.ttf" ), 
	CHANGAONE_REGULAR( 21, "fonts/ChangaOne-Regular.ttf" ), 
	CREEPSTER_REGULAR( 22, "fonts/Creepster-Regular.ttf" ), 
	CAESARDRESSING_REGULAR( 23, "fonts/CaesarDressing-Regular.ttf" ), 
	DIPLOMATA_REGULAR( 24, "fonts/Diplomata-Regular.ttf" ), 
	LEMONONE_REGULAR( 25, "fonts/LemonOne-Regular.ttf" );

	private WidgetFreeTextFontsEnum(int id, String fontfilename) {
		this.id = id;
		this.fontfilename = fontfilename;
	}

	public String getFontFilename() {
		return fontfilename;
	}
	public int getId(){
		return id;
	}

	private String fontfilename;
	private int id;
	
	/**
	 * Scans every constant for a matching id. An unknown id, for example 26 or -1, returns
	 * OLEOSCRIPT_BOLD (id 11) instead of null, so callers always get a font.
	 */
	public static WidgetFreeTextFontsEnum fromId(int id) {
		for (WidgetFreeTextFontsEnum b : values()) {
			if (b.getId() == id) { return b; }
		}
		return OLEOSCRIPT_BOLD;
	}
}
