// Stand-in for the NetworkEvents library: bus abstraction that receives connectivity events.
package com.github.pwittchen.networkevents.library;

public interface BusWrapper {
    void register(Object object);

    void unregister(Object object);

    void post(Object event);
}
