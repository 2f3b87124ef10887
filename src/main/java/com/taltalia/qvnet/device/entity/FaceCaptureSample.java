package com.taltalia.qvnet.device.entity;

/**
 * The sample a face capture search compares against; handed to the native CGI layer as it is.
 */
public class FaceCaptureSample {
}
