/*
 * Holds one member of a conversation: a fixed user id, plus row ids and timestamps that are set
 * once it is stored. The member id is final and serves as the key in a conversation's participant
 * map. Everything else starts null and is filled in through setters.
 */
package com.calroto.sdk.internal.messaging.models;

import java.util.Date;

/**
 * One member of a conversation, by user id, with its row ids once stored.
 */
public class ConversationParticipantImpl {
    /**
     * Never changes after construction, which keeps it usable as a map key.
     */
    private final String memberId;
    private Long databaseId;
    private Long conversationDatabaseId;
    private Date createdAt;
    private Date deletedAt;

    public ConversationParticipantImpl(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public Long getConversationDatabaseId() {
        return conversationDatabaseId;
    }

    public void setConversationDatabaseId(Long conversationDatabaseId) {
        this.conversationDatabaseId = conversationDatabaseId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }
}
