package com.taltalia.qvnet.device.entity;

/**
 * A face entry of a face database; filled by the native CGI layer on a list query, and sent to it
 * on add and modify.
 */
public class QvFaceInfo {
}
