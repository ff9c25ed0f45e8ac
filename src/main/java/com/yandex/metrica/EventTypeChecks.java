/*
 * Static predicates over an integer event type id, each true only when it equals the getTypeId()
 * of one of a fixed set of EventType constants: init, activity start and manual session start,
 * taken in pairs or all three. The private constructor blocks instantiation.
 */
package com.yandex.metrica;

final class EventTypeChecks
{
    private static final String TAG = EventTypeChecks.class.getSimpleName();
    
    private EventTypeChecks()
    {
    }

    static final boolean isInitOrActivityStartEvent( int eventType )
    {
        return (EventType.EVENT_TYPE_INIT.getTypeId() == eventType) || (EventType.EVENT_TYPE_ACTIVITY_START.getTypeId() == eventType);
    }

    static final boolean isInitOrManualStartEvent( int eventType )
    {
        return (EventType.EVENT_TYPE_INIT.getTypeId() == eventType) || (EventType.EVENT_TYPE_SESSION_START_MANUALLY.getTypeId() == eventType);
    }

    static final boolean isSessionStartEvent( int eventType )
    {
        return (EventType.EVENT_TYPE_ACTIVITY_START.getTypeId() == eventType) || (EventType.EVENT_TYPE_SESSION_START_MANUALLY.getTypeId() == eventType);
    }

    static final boolean isSessionTriggerEvent( int eventType )
    {
        // True for any of the three types, the union of the pair checks above.
        return (EventType.EVENT_TYPE_ACTIVITY_START.getTypeId() == eventType) || (EventType.EVENT_TYPE_SESSION_START_MANUALLY.getTypeId() == eventType) || (EventType.EVENT_TYPE_INIT.getTypeId() == eventType);
    }
}
