package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when an app task is queued, so the app pushes the queued records.
 */
public class MessageAppTaskAddEvent {
}
