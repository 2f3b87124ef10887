package com.taltalia.qvweb.device.api;

/**
 * CGI interface of HS devices, reached over plain http. The app calls none of its commands yet;
 * HS devices are driven through DeviceApi with the header built by DeviceRequestHelp.initHsHeader.
 */
public interface HsDeviceApi {
}
