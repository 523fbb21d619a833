package com.google.firebase.events;

/** Stand-in for Firebase's event handler interface. */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
