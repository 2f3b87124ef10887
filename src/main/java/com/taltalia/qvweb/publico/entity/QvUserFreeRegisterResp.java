/*
 * Adds the new account's name to the bind data of a device that was registered together with that
 * account. All the device fields are passed unchanged to QvDevBindResp.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * The bind data of a device registered together with a new account, plus that account's name.
 */
public class QvUserFreeRegisterResp extends QvDevBindResp {
    /**
     * Set only by the constructor; there is no setter, so it cannot change after construction.
     */
    private String accountName;

    public QvUserFreeRegisterResp(String accountName, String dynamicPassword, String passwordExpired,
                                  String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode,
                                  String defaultOutAuthCode, String authCode, String model, String type,
                                  int channelNum) {
        // Parameters are forwarded in QvDevBindResp's order; accountName is the only one kept
        // here.
        super(dynamicPassword, passwordExpired, dataEncodeKey, transparentBasedata, isDefaultOutAuthcode,
                defaultOutAuthCode, authCode, model, type, channelNum);
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
