/*
 * Wraps registration with the default EventBus and defines small payload classes to post through
 * it. Because EventBus delivers events by their class, each payload class acts as its own channel.
 * Every payload only holds public fields set by its constructors.
 */
package com.common.android.library_common.util_common.task;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtils {

    /**
     * unregister runs only when object is registered. register runs in every case.
     */
    public static final void register(Object object) {
        // Registering an object that is already registered makes EventBus throw, so the object is
        // unregistered first and repeated calls are harmless.
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
        EventBus.getDefault().register(object);
    }

    /**
     * Does nothing when object is not registered.
     */
    public static final void unregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    public static class ValueEvent {
        public String text;
        public boolean flag;
        /**
         * The one-argument form leaves flag false.
         */
        public ValueEvent(String arg) {
            this.text = arg;
        }

        public ValueEvent(String arg, boolean arg2) {
            this.text = arg;
            this.flag = arg2;
        }
    }

    public static class FlagEvent {
        public boolean flag;
        public FlagEvent(boolean arg) {
            this.flag = arg;
        }
    }

    /**
     * Pairs a numeric code with a message string.
     */
    public static class CodeEvent {
        public int code;
        public String message;

        public CodeEvent(int arg, String arg2) {
            this.code = arg;
            this.message = arg2;
        }
    }
    /**
     * Pairs a count with a message string.
     */
    public static class CountEvent {
        public int count;
        public String message;

        public CountEvent(int arg, String arg2) {
            this.count = arg;
            this.message = arg2;
        }
    }

    public static class KeyEvent2 {
        public String key;
        public KeyEvent2(String arg) {
            this.key = arg;
        }
    }

    public static class ItemEvent {
        public String item;
        public ItemEvent(String arg) {
            this.item = arg;
        }
    }

    public static class TextEvent {
        public String text;
        public TextEvent(String arg) {
            this.text = arg;
        }
    }

    public static class TitleEvent {
        public String title;
        public TitleEvent(String arg) {
            this.title = arg;
        }
    }

    public static class NameEvent {
        public String name;
        public NameEvent(String arg) {
            this.name = arg;
        }
    }
    public static class LabelEvent {
        public String label;
        public LabelEvent(String arg) {
            this.label = arg;
        }
    }

    /**
     * Carries a long value, for example a timestamp or duration.
     */
    public static class TimeEvent {
        public long time;
        public TimeEvent(long arg) {
            this.time = arg;
        }
    }

    public static class MessageEvent {
        public String message;
        public MessageEvent(String arg) {
            this.message = arg;
        }
    }

    public static class PairEvent {
        public String first;
        public String second;

        /**
         * The one-argument form leaves second null.
         */
        public PairEvent(String arg) {
            this.first = arg;
        }

        public PairEvent(String arg, String arg2) {
            this.first = arg;
            this.second = arg2;
        }
    }
}
