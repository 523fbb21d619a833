package com.google.firebase.events;

/** Stand-in for Firebase's event publisher interface. */
public interface Publisher {
    void publish(Event<?> event);
}
