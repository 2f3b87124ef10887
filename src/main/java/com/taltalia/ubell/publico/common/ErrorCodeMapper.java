/*
 * Maps a few SDK error codes to string resource ids: two codes share the password-incorrect text,
 * and any other code returns 0, which is not a valid resource id.
 */
package com.taltalia.ubell.publico.common;

import com.thomson.smartconnect.R;

public class ErrorCodeMapper {
    /**
     * 将 SDK 错误码转换为用户友好的字符串资源ID
     */
    public static int toErrorStringRes(int sdkErrorCode) {
        switch (sdkErrorCode) {
            case -999:
                return R.string.key_connect_fail;
            case 100101112:
            case 100152003:
                return R.string.key_password_incorrect;
            default:
                return 0;
        }
    }

}
