/*
 * Lists 299 shape constants, each holding one integer code point in an unbroken run from 0x3c to
 * 0x166, and turns a constant into characters with getChar. The trailing number on each line is
 * the ordinal, which always equals the code point minus 0x3c. MaskOptions starts with the first
 * constant, stores the chosen one by reference, sends it through Parcel and Java serialization,
 * and uses its name as the tag in shape mode. The constant names and their order therefore form
 * part of the saved data.
 */
package com.evnolin.widpic.themeing;

public enum ShapeEnumUnicode {
	/**
	 * Ordinal 0. MaskOptions takes values()[0] as its default shape, so inserting a constant above
	 * this one changes the default of every new MaskOptions.
	 */
	kShapeWithHex3c(0x3c), //0
	kShapeWithHex3d(0x3d), //1
	kShapeWithHex3e(0x3e), //2
	kShapeWithHex3f(0x3f), //3
	kShapeWithHex40(0x40), //4
	kShapeWithHex41(0x41), //5
	kShapeWithHex42(0x42), //6
	kShapeWithHex43(0x43), //7
	kShapeWithHex44(0x44), //8
	kShapeWithHex45(0x45), //9
	kShapeWithHex46(0x46), //10
	kShapeWithHex47(0x47), //11
	kShapeWithHex48(0x48), //12
	kShapeWithHex49(0x49), //13
	kShapeWithHex4a(0x4a), //14
	kShapeWithHex4b(0x4b), //15
	kShapeWithHex4c(0x4c), //16
	kShapeWithHex4d(0x4d), //17
	kShapeWithHex4e(0x4e), //18
	kShapeWithHex4f(0x4f), //19
	/**
	 * Check of the index rule: 0x50 is 80, and 80 minus 60 gives the 20 written beside it.
	 */
	kShapeWithHex50(0x50), //20
	kShapeWithHex51(0x51), //21
	kShapeWithHex52(0x52), //22
	kShapeWithHex53(0x53), //23
	kShapeWithHex54(0x54), //24
	kShapeWithHex55(0x55), //25
	kShapeWithHex56(0x56), //26
	kShapeWithHex57(0x57), //27
	kShapeWithHex58(0x58), //28
	kShapeWithHex59(0x59), //29
	kShapeWithHex5a(0x5a), //30
	kShapeWithHex5b(0x5b), //31
	kShapeWithHex5c(0x5c), //32
	kShapeWithHex5d(0x5d), //33
	kShapeWithHex5e(0x5e), //34
	kShapeWithHex5f(0x5f), //35
	kShapeWithHex60(0x60), //36
	kShapeWithHex61(0x61), //37
	kShapeWithHex62(0x62), //38
	kShapeWithHex63(0x63), //39
	kShapeWithHex64(0x64), //40
	kShapeWithHex65(0x65), //41
	kShapeWithHex66(0x66), //42
	kShapeWithHex67(0x67), //43
	kShapeWithHex68(0x68), //44
	kShapeWithHex69(0x69), //45
	kShapeWithHex6a(0x6a), //46
	kShapeWithHex6b(0x6b), //47
	kShapeWithHex6c(0x6c), //48
	kShapeWithHex6d(0x6d), //49
	kShapeWithHex6e(0x6e), //50
	kShapeWithHex6f(0x6f), //51
	kShapeWithHex70(0x70), //52
	kShapeWithHex71(0x71), //53
	kShapeWithHex72(0x72), //54
	kShapeWithHex73(0x73), //55
	kShapeWithHex74(0x74),  //56
	kShapeWithHex75(0x75), //57
	kShapeWithHex76(0x76), //58
	kShapeWithHex77(0x77), //59
	kShapeWithHex78(0x78), //60
	kShapeWithHex79(0x79), //61
	kShapeWithHex7a(0x7a), //62
	kShapeWithHex7b(0x7b), //63
	kShapeWithHex7c(0x7c), //64
	kShapeWithHex7d(0x7d), //65
	kShapeWithHex7e(0x7e), //66
	kShapeWithHex7f(0x7f), //67
	/**
	 * Past 0x7f the values leave the seven-bit range but still fit in one UTF-16 unit, so getChar
	 * still returns a single char.
	 */
	kShapeWithHex80(0x80), //68
	kShapeWithHex81(0x81), //69
	kShapeWithHex82(0x82), //70
	kShapeWithHex83(0x83), //71
	kShapeWithHex84(0x84), //72
	kShapeWithHex85(0x85), //73
	kShapeWithHex86(0x86), //74
	kShapeWithHex87(0x87), //75
	kShapeWithHex88(0x88), //76
	kShapeWithHex89(0x89), //77
	kShapeWithHex8a(0x8a), //78
	kShapeWithHex8b(0x8b), //79
	kShapeWithHex8c(0x8c), //80
	kShapeWithHex8d(0x8d), //81
	kShapeWithHex8e(0x8e), //82
	kShapeWithHex8f(0x8f), //83
	kShapeWithHex90(0x90), //84
	kShapeWithHex91(0x91), //85
	kShapeWithHex92(0x92), //86
	kShapeWithHex93(0x93), //87
	kShapeWithHex94(0x94), //88
	kShapeWithHex95(0x95), //89
	kShapeWithHex96(0x96), //90
	kShapeWithHex97(0x97), //91
	kShapeWithHex98(0x98), //92
	kShapeWithHex99(0x99), //93
	kShapeWithHex9a(0x9a), //94
	kShapeWithHex9b(0x9b), //95
	kShapeWithHex9c(0x9c), //96
	kShapeWithHex9d(0x9d), //97
	kShapeWithHex9e(0x9e), //98
	kShapeWithHex9f(0x9f), //99
	/**
	 * 0xa0 is 160, and 160 minus 60 gives ordinal 100. The comments stay in step because no code
	 * point is skipped anywhere in the list.
	 */
	kShapeWithHexa0(0xa0), //100
	kShapeWithHexa1(0xa1), //101
	kShapeWithHexa2(0xa2), //102
	kShapeWithHexa3(0xa3), //103
	kShapeWithHexa4(0xa4), //104
	kShapeWithHexa5(0xa5), //105
	kShapeWithHexa6(0xa6), //106
	kShapeWithHexa7(0xa7), //107
	kShapeWithHexa8(0xa8), //108
	kShapeWithHexa9(0xa9), //109
	kShapeWithHexaa(0xaa), //110
	kShapeWithHexab(0xab), //111
	kShapeWithHexac(0xac), //112
	kShapeWithHexad(0xad), //113
	kShapeWithHexae(0xae), //114
	kShapeWithHexaf(0xaf), //115
	kShapeWithHexb0(0xb0), //116
	kShapeWithHexb1(0xb1), //117
	kShapeWithHexb2(0xb2), //118
	kShapeWithHexb3(0xb3), //119
	kShapeWithHexb4(0xb4), //120
	kShapeWithHexb5(0xb5), //121
	kShapeWithHexb6(0xb6), //122
	kShapeWithHexb7(0xb7), //123
	kShapeWithHexb8(0xb8), //124
	kShapeWithHexb9(0xb9), //125
	kShapeWithHexba(0xba), //126
	kShapeWithHexbb(0xbb), //127
	kShapeWithHexbc(0xbc), //128
	kShapeWithHexbd(0xbd), //129
	kShapeWithHexbe(0xbe), //130
	kShapeWithHexbf(0xbf), //131
	/**
	 * Names spell the code point in lowercase hex after the prefix, so a name, its argument and
	 * its index can be checked against each other on each line.
	 */
	kShapeWithHexc0(0xc0), //132
	kShapeWithHexc1(0xc1), //133
	kShapeWithHexc2(0xc2), //134
	kShapeWithHexc3(0xc3), //135
	kShapeWithHexc4(0xc4), //136
	kShapeWithHexc5(0xc5), //137
	kShapeWithHexc6(0xc6), //138
	kShapeWithHexc7(0xc7), //139
	kShapeWithHexc8(0xc8), //140
	kShapeWithHexc9(0xc9), //141
	kShapeWithHexca(0xca), //142
	kShapeWithHexcb(0xcb), //143
	kShapeWithHexcc(0xcc), //144
	kShapeWithHexcd(0xcd), //145
	kShapeWithHexce(0xce), //146
	kShapeWithHexcf(0xcf), //147
	kShapeWithHexd0(0xd0), //148
	kShapeWithHexd1(0xd1), //149
	kShapeWithHexd2(0xd2), //150
	kShapeWithHexd3(0xd3), //151
	kShapeWithHexd4(0xd4), //152
	kShapeWithHexd5(0xd5), //153
	kShapeWithHexd6(0xd6), //154
	kShapeWithHexd7(0xd7), //155
	kShapeWithHexd8(0xd8), //156
	kShapeWithHexd9(0xd9), //157
	kShapeWithHexda(0xda), //158
	kShapeWithHexdb(0xdb), //159
	kShapeWithHexdc(0xdc), //160
	kShapeWithHexdd(0xdd), //161
	kShapeWithHexde(0xde), //162
	kShapeWithHexdf(0xdf), //163
	kShapeWithHexe0(0xe0), //164
	kShapeWithHexe1(0xe1), //165
	kShapeWithHexe2(0xe2), //166
	kShapeWithHexe3(0xe3), //167
	kShapeWithHexe4(0xe4), //168
	kShapeWithHexe5(0xe5), //169
	kShapeWithHexe6(0xe6), //170
	kShapeWithHexe7(0xe7), //171
	kShapeWithHexe8(0xe8), //172
	kShapeWithHexe9(0xe9), //173
	kShapeWithHexea(0xea), //174
	kShapeWithHexeb(0xeb), //175
	kShapeWithHexec(0xec), //176
	kShapeWithHexed(0xed), //177
	kShapeWithHexee(0xee), //178
	kShapeWithHexef(0xef), //179
	kShapeWithHexf0(0xf0), //180
	kShapeWithHexf1(0xf1), //181
	kShapeWithHexf2(0xf2), //182
	kShapeWithHexf3(0xf3), //183
	kShapeWithHexf4(0xf4), //184
	kShapeWithHexf5(0xf5), //185
	kShapeWithHexf6(0xf6), //186
	kShapeWithHexf7(0xf7), //187
	kShapeWithHexf8(0xf8), //188
	kShapeWithHexf9(0xf9), //189
	kShapeWithHexfa(0xfa), //190
	kShapeWithHexfb(0xfb), //191
	kShapeWithHexfc(0xfc), //192
	kShapeWithHexfd(0xfd), //193
	kShapeWithHexfe(0xfe), //194
	kShapeWithHexff(0xff), //195
	/**
	 * From here the names gain a third hex digit, but the step stays one per constant, so 0x100
	 * (256) sits at ordinal 196.
	 */
	kShapeWithHex100(0x100),//196
	kShapeWithHex101(0x101),//197
	kShapeWithHex102(0x102),//198
	kShapeWithHex103(0x103),//199
	kShapeWithHex104(0x104),//200
	kShapeWithHex105(0x105),//201
	kShapeWithHex106(0x106),//202
	kShapeWithHex107(0x107),//203
	kShapeWithHex108(0x108),//204
	kShapeWithHex109(0x109),//205
	kShapeWithHex10a(0x10a),//206
	kShapeWithHex10b(0x10b),//207
	kShapeWithHex10c(0x10c),//208
	kShapeWithHex10d(0x10d),//209
	kShapeWithHex10e(0x10e),//210
	kShapeWithHex10f(0x10f),//211
	kShapeWithHex110(0x110),//212
	kShapeWithHex111(0x111),//213
	kShapeWithHex112(0x112),//214
	kShapeWithHex113(0x113),//215
	kShapeWithHex114(0x114),//216
	kShapeWithHex115(0x115),//217
	kShapeWithHex116(0x116),//218
	kShapeWithHex117(0x117),//219
	kShapeWithHex118(0x118),//220
	kShapeWithHex119(0x119),//221
	kShapeWithHex11a(0x11a),//222
	kShapeWithHex11b(0x11b),//223
	kShapeWithHex11c(0x11c),//224
	kShapeWithHex11d(0x11d),//225
	kShapeWithHex11e(0x11e),//226
	kShapeWithHex11f(0x11f),//227
	kShapeWithHex120(0x120),//228
	kShapeWithHex121(0x121),//229
	kShapeWithHex122(0x122),//230
	kShapeWithHex123(0x123),//231
	kShapeWithHex124(0x124),//232
	kShapeWithHex125(0x125),//233
	kShapeWithHex126(0x126),//234
	kShapeWithHex127(0x127),//235
	kShapeWithHex128(0x128),//236
	kShapeWithHex129(0x129),//237
	kShapeWithHex12a(0x12a),//238
	kShapeWithHex12b(0x12b),//239
	kShapeWithHex12c(0x12c),//240
	kShapeWithHex12d(0x12d),//241
	kShapeWithHex12e(0x12e),//242
	kShapeWithHex12f(0x12f),//243
	kShapeWithHex130(0x130),//244
	kShapeWithHex131(0x131),//245
	kShapeWithHex132(0x132),//246
	kShapeWithHex133(0x133),//247
	kShapeWithHex134(0x134),//248
	kShapeWithHex135(0x135),//249
	kShapeWithHex136(0x136),//250
	kShapeWithHex137(0x137),//251
	kShapeWithHex138(0x138),//252
	kShapeWithHex139(0x139),//253	
	kShapeWithHex13a(0x13a),//254
	kShapeWithHex13b(0x13b),//255
	kShapeWithHex13c(0x13c),//256
	kShapeWithHex13d(0x13d),//257
	kShapeWithHex13e(0x13e),//258
	kShapeWithHex13f(0x13f),//259
	kShapeWithHex140(0x140),//260
	kShapeWithHex141(0x141),//261
	kShapeWithHex142(0x142),//262
	kShapeWithHex143(0x143),//263
	kShapeWithHex144(0x144),//264
	kShapeWithHex145(0x145),//265
	kShapeWithHex146(0x146),//266
	kShapeWithHex147(0x147),//267
	kShapeWithHex148(0x148),//268
	kShapeWithHex149(0x149),//269	
	kShapeWithHex14a(0x14a),//270
	kShapeWithHex14b(0x14b),//271
	kShapeWithHex14c(0x14c),//272
	kShapeWithHex14d(0x14d),//273
	kShapeWithHex14e(0x14e),//274
	kShapeWithHex14f(0x14f),//275
	kShapeWithHex150(0x150),//276
	kShapeWithHex151(0x151),//277
	kShapeWithHex152(0x152),//278
	kShapeWithHex153(0x153),//279
	kShapeWithHex154(0x154),//280
	kShapeWithHex155(0x155),//281
	kShapeWithHex156(0x156),//282
	kShapeWithHex157(0x157),//283
	kShapeWithHex158(0x158),//284
	kShapeWithHex159(0x159),//285
	kShapeWithHex15a(0x15a),//286
	kShapeWithHex15b(0x15b),//287
	kShapeWithHex15c(0x15c),//288
	kShapeWithHex15d(0x15d),//289
	kShapeWithHex15e(0x15e),//290
	kShapeWithHex15f(0x15f),//291
	kShapeWithHex160(0x160),//292
	kShapeWithHex161(0x161),//293
	kShapeWithHex162(0x162),//294
	kShapeWithHex163(0x163),//295
	kShapeWithHex164(0x164),//296
	kShapeWithHex165(0x165),//297
	/**
	 * Last constant: 0x166 is 358, ordinal 298, so values().length is 299. Appending after it
	 * keeps every existing ordinal, while removing or renaming a constant breaks reading any
	 * stored MaskOptions that names it, because enum deserialization looks the name up.
	 */
	kShapeWithHex166(0x166);//298
	
	/**
	 * Set only by the constructor and never exposed directly, so getChar is the only way this
	 * value leaves the enum.
	 */
	private int hexPos;
	
	/**
	 * Enum constructors are implicitly private; each constant passes its own code point here.
	 */
	ShapeEnumUnicode(int hexPos){
		this.hexPos = hexPos;
	}
	
	/**
	 * Character.toChars returns a new array on each call. Every value here is below 0x10000, so
	 * the array always has length 1 and holds the value as a char. A value above 0xFFFF would give
	 * a two-char surrogate pair, and an invalid code point would throw IllegalArgumentException.
	 */
	public char[] getChar() {
		return Character.toChars( hexPos );
	}
}
