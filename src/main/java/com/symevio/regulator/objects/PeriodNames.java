/*
 * Maps a JSON object keyed "1" to "12" onto one field per month, so the text under key "3" lands
 * in march. Keys outside that range are ignored, and missing ones leave their field null.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodNames implements Serializable {

	@SerializedName("1") public String january;
	@SerializedName("2") public String february;
	@SerializedName("3") public String march;
	@SerializedName("4") public String april;
	@SerializedName("5") public String may;
	@SerializedName("6") public String june;
	@SerializedName("7") public String july;
	@SerializedName("8") public String august;
	@SerializedName("9") public String september;
	@SerializedName("10") public String october;
	@SerializedName("11") public String november;
	@SerializedName("12") public String december;

}
