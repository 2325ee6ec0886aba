/*
 * Gson model of a payment whose ids and types come from snake_case JSON keys and whose amount and
 * formatted texts are plain strings. headerCell is the only field that is not a string and is
 * false when the JSON lacks it.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

	@SerializedName("id") public String paymentID = "";
	@SerializedName("payer_id") public String payerId = "";
	@SerializedName("payer_type") public String payerType = "";
	@SerializedName("data_type") public String dataType = "";
	@SerializedName("budget_category_id") public String budgetCategoryId = "";
	@SerializedName("payment_type") public String paymentType = "";
	@SerializedName("item_id") public String itemID = "";
	@SerializedName("item_recipient_id") public String itemRecipientID = "";

	public String amount = "";
	public String formatted = "";
	public String recipientName = "";
	public String lts = "";
	public String formatPeriod = "";
	public String formattedAmount = "";
	public boolean headerCell = false;
}
