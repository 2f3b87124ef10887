package com.taltalia.qvnet.device.entity;

/**
 * The sample that QvDeviceCore.searchFaceCaptureBySample takes; it is handed on as the
 * FaceCaptureSample of the search.
 */
public class FaceCaptureSearchParam extends FaceCaptureSample {
}
