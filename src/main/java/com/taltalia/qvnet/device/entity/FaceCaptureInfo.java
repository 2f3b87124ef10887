package com.taltalia.qvnet.device.entity;

/**
 * A face capture found by a search by sample; handed back by the native CGI layer, and to it again
 * to fetch the capture picture.
 */
public class FaceCaptureInfo {
}
