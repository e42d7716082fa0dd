/*
 * Declares the two option sets of the input bar. Style fixes which of the switch, container and
 * extension parts appear and in what order. Type picks a customer-service mode. Both are plain
 * enums with no behaviour of their own.
 */
package io.rong.toolkit;

/**
 * Arrangements of the input bar that RongInputBoard offers.
 */
public class InputBar {

    /**
     * Each name gives the left-to-right order of switch, container and extension.
     */
    public enum Style {
        STYLE_SWITCH_CONTAINER_EXTENSION,
        STYLE_SWITCH_CONTAINER,
        STYLE_CONTAINER_SWITCH_EXTENSION,
        STYLE_CONTAINER_EXTENSION_SWITCH,
        STYLE_CONTAINER_SWITCH,
        STYLE_CONTAINER_EXTENSION,
        STYLE_EXTENSION_CONTAINER,
        STYLE_EXTENSION_CONTAINER_SWITCH,
        STYLE_CONTAINER
    }

    /**
     * Customer-service modes.
     */
    public enum Type {
        TYPE_CS_HUMAN,
        TYPE_CS_HUMAN_FIRST,
        TYPE_CS_ROBOT,
        TYPE_CS_ROBOT_FIRST
    }
}
