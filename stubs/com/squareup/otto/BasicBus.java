// Stand-in for otto's BasicBus (not in otto 1.3.8): a Bus that posts on any thread.
package com.squareup.otto;

public class BasicBus extends Bus {

    public BasicBus() {
        super(ThreadEnforcer.ANY);
    }
}
