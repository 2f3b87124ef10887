/*
 * Builds user-facing text for an ExtError: it logs the error, maps the result code to a string
 * resource, and appends the extension message and code when both are set.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;

import com.taltalia.util.Logger;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.ubell.publico.common.ErrorCodeMapper;
import com.thomson.smartconnect.R;

public class ErrorMessages {

    public static String getErrorMessage(Context context, EmitterUtils.ExtError extError) {
        Logger.logThrowable(extError);
        String extCode = extError.getExtCode();
        String extMsg = extError.getExtMsg();
        int result = extError.getResult();
        int errorId = ErrorCodeMapper.toErrorStringRes(result);
        String showMsg;
        // For this result code only the extension message is shown, or the bare code if that
        // message is null.
        if (result == 100108000){
            showMsg = extMsg != null ? extMsg : String.valueOf(result);
            Logger.info("showMsg:" + showMsg);
        } else if (errorId != 0) {
            if (extCode != null && extMsg != null)
                showMsg = context.getString(errorId) + "(" + extMsg + "," + extCode + ")";
            else
                showMsg = context.getString(errorId);
        } else {
            // A mapped id of 0 means no resource matched, so result 7 gives the generic
            // connect-fail text plus "(7)", or "(7,msg,code)" when both extension fields are set.
            if (extCode != null && extMsg != null)
                showMsg = context.getString(R.string.key_connect_fail) + "(" + result + "," + extMsg + "," + extCode + ")";
            else
                showMsg = context.getString(R.string.key_connect_fail) + "(" + result + ")";

        }
        return showMsg;
    }
}
