/*
 * Checks an event bus that queues published events until drainPendingEvents is called, then
 * delivers each one at once through the executor its handler was subscribed with, or else the bus
 * default.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

/** The event bus holds events until drained, then delivers on each handler's executor. */
public class EventBusTest {
    /**
     * Executor names and payloads land here interleaved, so each name shows which executor carried
     * the delivery just after it.
     */
    private final List<String> delivered = new ArrayList<>();

    /** Runs at once, noting which executor ran the handler. */
    private Executor executor(String name) {
        // Adds its name before running the command, so in this list the name comes right before
        // the payload the handler adds.
        return command -> {
            delivered.add(name);
            command.run();
        };
    }

    @Test
    public void eventsAreHeldUntilDrainedThenDeliveredInOrder() {
        EventBus bus = new EventBus(executor("default"));
        EventHandler<String> handler = event -> delivered.add(event.getPayload());
        bus.subscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "first"));
        bus.publish(new Event<>(String.class, "second"));
        assertEquals(0, delivered.size());

        bus.drainPendingEvents();
        assertEquals(List.of("default", "first", "default", "second"), delivered);
        bus.publish(new Event<>(String.class, "third"));
        // No handler is subscribed for Integer, so this event adds nothing and the list still ends
        // at third.
        bus.publish(new Event<>(Integer.class, 4));
        assertEquals(List.of("default", "first", "default", "second", "default", "third"), delivered);
    }

    @Test
    public void resubscribingReplacesTheExecutorAndUnsubscribeStopsDelivery() {
        EventBus bus = new EventBus(executor("default"));
        bus.drainPendingEvents();
        EventHandler<String> handler = event -> delivered.add(event.getPayload());
        bus.subscribe(String.class, handler);
        // Subscribing the same handler again swaps its executor rather than adding a second
        // delivery, so one publish yields only other and once.
        bus.subscribe(String.class, executor("other"), handler);
        bus.publish(new Event<>(String.class, "once"));
        assertEquals(List.of("other", "once"), delivered);

        bus.unsubscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "never"));
        assertEquals(2, delivered.size());
    }
}
