package com.seldeza.chinchin.ui.message;

/** The tabs associated with the message activity */
class MessageTabs {

    /** Designated default tab */
    public static final MessageTab DEFAULT_TAB = MessageTab.CONVERSATIONS;

    /** The total number of tabs */
    public static int getTabCount() {
        // Counts the enum constants, so adding a MessageTab changes it.
        return MessageTab.values().length;
    }
}
