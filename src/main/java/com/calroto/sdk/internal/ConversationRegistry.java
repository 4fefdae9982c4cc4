/*
 * Keeps two indexes under one lock: the ids of users seen in conversations, and a map from a
 * participant set to the id of the distinct conversation of those users. newConversation reads the
 * map first and writes it whenever it finds or makes a conversation; clear empties both when a
 * session closes.
 */
package com.calroto.sdk.internal;

import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;
import com.calroto.sdk.messaging.Conversation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Knows the users met in conversations and, for each set of participants, its one distinct conversation,
 * so that asking for a conversation of the same users again gives the same one.
 */
public class ConversationRegistry {
    private final Set<String> knownUserIds = new HashSet<String>();
    private final Map<Set<String>, Uri> distinctConversations = new HashMap<Set<String>, Uri>();

    public synchronized void addParticipant(ConversationParticipantImpl participant) {
        knownUserIds.add(participant.getMemberId());
    }

    public synchronized boolean isKnownUser(String userId) {
        return knownUserIds.contains(userId);
    }

    /**
     * Indexes a distinct conversation by its participants, or drops it from the index when it is no longer
     * distinct or is deleted.
     */
    public synchronized void update(Conversation conversation, boolean participantsChanged) {
        // The stored key is the old participant set, which no longer matches, so the entry is
        // found by its value; example: {a,b} to c1 becomes {a,b,c} to c1 once c joins.
        if (participantsChanged) distinctConversations.values().remove(conversation.getId());
        Set<String> key = new HashSet<String>(conversation.getParticipants());
        knownUserIds.addAll(key);
        boolean distinct = conversation instanceof com.calroto.sdk.internal.messaging.models.ConversationImpl
                && ((com.calroto.sdk.internal.messaging.models.ConversationImpl) conversation).isDistinct()
                && !((com.calroto.sdk.internal.messaging.models.ConversationImpl) conversation).isDeleted();
        if (distinct) {
            distinctConversations.put(key, conversation.getId());
        } else if (conversation.getId().equals(distinctConversations.get(key))) {
            distinctConversations.remove(key);
        }
    }

    /**
     * Lookup is by set equality, so the caller must pass every member, the current user included;
     * order and duplicates do not matter.
     */
    public synchronized Uri findDistinct(Set<String> participants) {
        return distinctConversations.get(participants);
    }

    public synchronized void clear() {
        knownUserIds.clear();
        distinctConversations.clear();
    }
}
