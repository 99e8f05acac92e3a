/*
 * Holds the common error fields that every marketplace reply type extends. Gson fills them from
 * the capitalized keys, and an absent ErrorCode leaves errorCode at 0, so such a reply never
 * counts as an error.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.models.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every marketplace reply carries. A reply is an error when errorCode is not 0 and there is
 * at least one error message.
 */
public class BaseResonseModel extends BaseModel {

    @SerializedName(value = "ErrorCode")
    public int errorCode;

    @SerializedName(value = "ErrorMessages")
    public String[] errorMessages;

    @SerializedName(value = "StatusCode")
    public String statusCode;

    /**
     * A new error reply with code 400 and the localized generic message, for a reply that was
     * empty or could not be read. Needs Settings to hold a context.
     */
    public static BaseResonseModel getGenericResponse() {
        BaseResonseModel response = new BaseResonseModel();
        // Only the code and the single message are set; statusCode stays null.
        response.errorCode = 400;
        response.errorMessages = new String[]{
                Settings.getInstance().getContext().getResources().getString(R.string.generic_message)};
        return response;
    }
}
