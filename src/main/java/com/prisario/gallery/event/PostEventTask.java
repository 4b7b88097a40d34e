package com.prisario.gallery.event;

final class PostEventTask implements Runnable {

    final MainThreadBus bus;
    final Object event;

    PostEventTask(MainThreadBus mainThreadBus, Object event) {
        bus = mainThreadBus;
        this.event = event;
    }

    @Override
    public final void run() {
        // This runs on the main looper, so post() passes the event straight to the superclass.
        MainThreadBus.getInstance().post(this.event);
    }
}
