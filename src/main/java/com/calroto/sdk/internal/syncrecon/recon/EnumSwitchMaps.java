/*
 * Holds four lookup tables that turn enum ordinals into small case numbers starting at 1: one each
 * for message recipient status, sync table, keyed-value object type and change type. Each array is
 * sized to its enum's value count when the class initializes. Any index left unset reads as 0,
 * which matches none of the numbered cases. Callers index a table with a constant's ordinal and
 * switch on the resulting number rather than on the enum itself.
 */
package com.calroto.sdk.internal.syncrecon.recon;

import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;
import com.calroto.sdk.internal.syncrecon.SyncableChange$ChangeType;
import com.calroto.sdk.internal.syncrecon.SyncableChange$Table;
import com.calroto.sdk.messaging.Message;

final class EnumSwitchMaps {
    static final int[] recipientStatusSwitchMap;
    static final int[] tableSwitchMap;
    static final int[] objectTypeSwitchMap;
    static final int[] changeTypeSwitchMap;

    static {
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // raises NoSuchFieldError only for that entry. The catch leaves that entry at 0, and the
        // rest of the table is still filled.
        recipientStatusSwitchMap = new int[Message.RecipientStatus.values().length];
        try {
            recipientStatusSwitchMap[Message.RecipientStatus.PENDING.ordinal()] = 1;
        } catch (final NoSuchFieldError ex) {}
        try {
            recipientStatusSwitchMap[Message.RecipientStatus.SENT.ordinal()] = 2;
        } catch (final NoSuchFieldError ex) {}
        try {
            recipientStatusSwitchMap[Message.RecipientStatus.DELIVERED.ordinal()] = 3;
        } catch (final NoSuchFieldError ex) {}
        try {
            recipientStatusSwitchMap[Message.RecipientStatus.READ.ordinal()] = 4;
        } catch (final NoSuchFieldError ex) {}
        // For example, indexing with CONVERSATIONS.ordinal() gives 2, and a Table constant not
        // listed below gives 0.
        tableSwitchMap = new int[SyncableChange$Table.copyValues().length];
        try {
            tableSwitchMap[SyncableChange$Table.LOCAL_KEYED_VALUES.ordinal()] = 1;
        } catch (final NoSuchFieldError ex) {}
        try {
            tableSwitchMap[SyncableChange$Table.CONVERSATIONS.ordinal()] = 2;
        } catch (final NoSuchFieldError ex) {}
        try {
            tableSwitchMap[SyncableChange$Table.CONVERSATION_PARTICIPANTS.ordinal()] = 3;
        } catch (final NoSuchFieldError ex) {}
        try {
            tableSwitchMap[SyncableChange$Table.MESSAGES.ordinal()] = 4;
        } catch (final NoSuchFieldError ex) {}
        try {
            tableSwitchMap[SyncableChange$Table.MESSAGE_RECIPIENT_STATUS.ordinal()] = 5;
        } catch (final NoSuchFieldError ex) {}
        objectTypeSwitchMap = new int[LocalKeyedValueImpl.ObjectType.copyValues().length];
        try {
            objectTypeSwitchMap[LocalKeyedValueImpl.ObjectType.CONVERSATION.ordinal()] = 1;
        } catch (final NoSuchFieldError ex) {}
        try {
            objectTypeSwitchMap[LocalKeyedValueImpl.ObjectType.MESSAGE.ordinal()] = 2;
        } catch (final NoSuchFieldError ex) {}
        changeTypeSwitchMap = new int[SyncableChange$ChangeType.copyValues().length];
        try {
            changeTypeSwitchMap[SyncableChange$ChangeType.INSERT.ordinal()] = 1;
        } catch (final NoSuchFieldError ex) {}
        try {
            changeTypeSwitchMap[SyncableChange$ChangeType.UPDATE.ordinal()] = 2;
        } catch (final NoSuchFieldError ex) {}
        try {
            changeTypeSwitchMap[SyncableChange$ChangeType.DELETE.ordinal()] = 3;
        } catch (final NoSuchFieldError ex) {}
    }
}
