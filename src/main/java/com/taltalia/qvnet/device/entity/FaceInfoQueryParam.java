package com.taltalia.qvnet.device.entity;

/**
 * Filter of a face info list query; a new one applies no filter beyond the database id.
 */
public class FaceInfoQueryParam {
}
