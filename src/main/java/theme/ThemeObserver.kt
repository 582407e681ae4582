package theme

import org.greenrobot.eventbus.EventBus

/** Signs a screen up for the gallery's events (its @Subscribe methods) and off again. */
object ThemeObserver {
    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
