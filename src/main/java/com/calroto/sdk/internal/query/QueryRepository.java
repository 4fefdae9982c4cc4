/*
 * Answers conversation and message queries in memory from the changeable cache rather than the
 * database. execute picks candidates by the query class, keeps those the predicate accepts, then
 * sorts them by one property when a sort descriptor is set. Filtering and sorting read property
 * values through the same lookup, so an unsupported property throws IllegalArgumentException in
 * either step. execute always builds a new result list, and count runs the whole query and returns
 * that list's size.
 */
package com.calroto.sdk.internal.query;

import android.net.Uri;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.LayerObject;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.CompoundPredicate;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.SortDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs queries over the authenticated user's conversations and messages as the cache holds them.
 */
public class QueryRepository {
    /**
     * Where the repository reads from.
     */
    public interface Context {
        SyncPersistence getPersistence();

        ChangeableCache getChangeableCache();

        String getAppId();
    }

    /**
     * Supplies the cache that every query reads on each call; nothing is kept between queries.
     */
    private final Context context;
    /**
     * The authenticated user, used for unread checks and added to both sides of a participant
     * comparison; it may be null.
     */
    private final String userId;

    public QueryRepository(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public List<Queryable> execute(Query<?> query) {
        List<Queryable> results = new ArrayList<Queryable>();
        for (Queryable candidate : candidates(query.getQueryClass())) {
            // A query without a predicate keeps every candidate.
            if (query.getPredicate() == null || matches(candidate, query.getPredicate())) results.add(candidate);
        }
        final SortDescriptor sort = query.getSortDescriptor();
        if (sort != null) {
            Collections.sort(results, new Comparator<Queryable>() {
                @Override
                public int compare(Queryable a, Queryable b) {
                    // Both values come from value(), so a sort property it does not handle throws
                    // here just as it would in a filter.
                    int order = compareValues(value(a, sort.getProperty()), value(b, sort.getProperty()));
                    // Negating the result reverses the whole order, so in a descending sort null
                    // values end up last.
                    return sort.getOrder() == SortDescriptor.Order.DESCENDING ? -order : order;
                }
            });
        }
        return results;
    }

    public long count(Query<?> query) {
        return execute(query).size();
    }

    private List<? extends Queryable> candidates(Class<?> queryClass) {
        List<ConversationImpl> conversations = context.getChangeableCache().getConversations();
        // Conversation queries get the cache's own list, and execute copies the matches out of it.
        if (Conversation.class.isAssignableFrom(queryClass)) return conversations;
        if (!Message.class.isAssignableFrom(queryClass)) throw new IllegalArgumentException("Cannot query " + queryClass);
        List<MessageImpl> messages = new ArrayList<MessageImpl>();
        for (ConversationImpl conversation : conversations) {
            for (MessageImpl message : context.getChangeableCache().getMessages(conversation)) {
                // Only message candidates drop deleted rows, so a deleted message never matches a
                // message query.
                if (!message.isDeleted()) messages.add(message);
            }
        }
        return messages;
    }

    private boolean matches(Queryable object, Predicate predicate) {
        // A compound predicate is an AND: the first part that fails rejects the object, and an
        // empty compound accepts everything.
        if (predicate instanceof CompoundPredicate) {
            for (Predicate part : ((CompoundPredicate) predicate).getPredicates()) {
                if (!matches(object, part)) return false;
            }
            return true;
        }
        Object actual = value(object, predicate.getProperty());
        Object expected = predicate.getValue();
        if (predicate.getProperty() == Conversation.Property.PARTICIPANTS) {
            // Participants compare as sets, so order and duplicates are ignored.
            return participantSet((Collection<?>) actual).equals(participantSet((Collection<?>) expected));
        }
        // A model object given as the value is replaced by its id, so a conversation can be
        // matched against the Uri that value() returns for CONVERSATION.
        if (expected instanceof LayerObject) expected = ((LayerObject) expected).getId();
        // A null on both sides counts as a match, and a null on one side only does not.
        return actual == null ? expected == null : actual.equals(expected);
    }

    /** Participant sets compare with the authenticated user in both, as every conversation of theirs has them. */
    private Set<String> participantSet(Collection<?> ids) {
        Set<String> set = new HashSet<String>();
        for (Object id : ids) set.add(String.valueOf(id));
        // Example: participants [a, me] and the predicate value [a] both become {a, me}, so they
        // match.
        if (userId != null) set.add(userId);
        return set;
    }

    private Object value(Queryable object, Queryable.Property property) {
        if (object instanceof ConversationImpl) {
            ConversationImpl conversation = (ConversationImpl) object;
            if (property == Conversation.Property.PARTICIPANTS) return conversation.getParticipants();
            if (property == Conversation.Property.LAST_MESSAGE_RECEIVED_AT) {
                MessageImpl last = (MessageImpl) conversation.getLastMessage();
                // A conversation with no last message sorts by its creation time.
                if (last == null) return conversation.getCreatedAt();
                // The received time is preferred, with the sent time as fallback when a message
                // was never received.
                return last.getReceivedAt() != null ? last.getReceivedAt() : last.getSentAt();
            }
        } else if (object instanceof MessageImpl) {
            MessageImpl message = (MessageImpl) object;
            if (property == Message.Property.CONVERSATION) {
                Uri id = message.getConversation() == null ? null : message.getConversation().getId();
                return id;
            }
            if (property == Message.Property.IS_UNREAD) return message.isUnreadBy(userId);
            if (property == Message.Property.POSITION) return message.getPosition();
        }
        // Reached for any object or property the branches above do not handle.
        throw new IllegalArgumentException("Cannot query " + property + " of " + object);
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        // Nulls sort before every value in ascending order: a null a gives -1, a null b gives 1,
        // and two nulls give 0.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Date || a instanceof Long) return ((Comparable<Object>) a).compareTo(b);
        // Anything that is not a Date or a Long is compared by its string form.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
