/*
 * Static converters between integer codes and the strings used as CGI parameter values, with each
 * lookup done by a switch; type and record codes have converters in both directions, stream codes
 * only from int to string.
 */
package com.taltalia.qvweb.device;

public class CgiUtils {


    /**
     * Only 1 and 2 are recognized; any other code yields an empty string rather than an error.
     */
    public static String toCgiSteamType(int streamType) {
        switch (streamType) {
            case 1:
                return "main";
            case 2:
                return "sub";
            default:
                return "";
        }

    }

    /**
     * A null argument throws NullPointerException from the String switch; unmatched text returns
     * -1.
     */
    public static int getComMediaType(String mFileType) {
        switch (mFileType){
            case "video":
                return 1;
            case "picture":
                return 2;
                default:
                    return -1;
        }
    }

    public static String toCgiFileType(int mediaType) {
        switch (mediaType) {
            case 1:
                return "video";
            case 2:
                return "picture";
            default:
                return "";
        }
    }

    /**
     * Every code other than 0, 1 or 2 becomes "all", so 7 maps to "all" and getRecordType turns
     * that into 0xff (255), not 7.
     */
    public static String toCgiOccurType(int occurType) {
        String type;
        switch (occurType) {
            case 0:
                type = "timing";
                break;
            case 1:
                type = "manual";
                break;
            case 2:
                type = "event";
                break;
            default:
                type = "all";
        }
        return type;
    }

    /**
     * A null argument throws NullPointerException from the String switch.
     */
    public static int getRecordType(String type) {
        int recordType ;
        switch (type) {
            case "timing":
                recordType = 0;
                break;
            case "manual":
                recordType = 1;
                break;
            case "event":
                recordType = 2;
                break;
            case "all":
                recordType = 0xff;
                break;
            default:
                recordType = -1;
                break;
        }
        return recordType;
    }

}
