package event

/**
 * Posted on EventBus when the gallery's data in memory changed; the screens reload on it.
 */
class MemoryUpdatedEvent
