package app.misc;

/**
 * Posted on the event bus when the app open ad has finished, shown or not.
 */
public final class AppOpenAdCompletedEvent {
}
