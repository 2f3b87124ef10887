/*
 * Wraps a QvDeviceAbility and exposes three of its support flags, 8, 17 and 21, each read from
 * getSupportStatus on every call without caching.
 */
package com.taltalia.ubell.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

public class DeviceAbilityChecker {
    private QvDeviceAbility ability;

    public DeviceAbilityChecker(QvDeviceAbility ability) {
        this.ability = ability;
    }

    public boolean supportsFlag8() {
        return ability.getSupportStatus(8);
    }

    public boolean supportsFlag17() {
        return ability.getSupportStatus(17);
    }

    public boolean supportsFlag21() {
        return ability.getSupportStatus(21);
    }
}
