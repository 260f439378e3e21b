package common;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to every registered subscriber, on the posting thread. Requests given no
 * callback post their errors here.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Subscriber subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }

    public interface Subscriber {
        void onEvent(Object event);
    }
}
