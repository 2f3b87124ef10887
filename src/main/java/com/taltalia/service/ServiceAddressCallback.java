package com.taltalia.service;

/**
 * Callback type passed to queryServiceAddress.
 */
public interface ServiceAddressCallback {
}
