/*
 * Pairs an account number with a recipient id, read from the snake_case keys account_number and
 * recipient_id; both stay null until set.
 */
package com.symevio.regulator.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountNumber implements Serializable
{
    @SerializedName("account_number")
    public String accountNumber;
    @SerializedName("recipient_id")
    public String recipientId;

    public AccountNumber()
    {
    }
}
