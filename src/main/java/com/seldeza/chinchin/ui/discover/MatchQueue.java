/*
 * Keeps the ordered set of match cards waiting to be swiped, refills it from the discover service,
 * and persists both the cards and the ids of swiped users as serialized files in the app cache
 * directory. A caller builds it with a listener and then calls load, which either takes cached
 * cards or starts a fetch. onSwiped removes cards and triggers refills as the queue runs low.
 * MatchesFetchCallback shares the matches set, the fetching flag and the listener with this class.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Context;

import com.seldeza.chinchin.model.Match;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.DiscoverServices;
import com.seldeza.chinchin.util.Logger;
import com.google.common.collect.Sets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MatchQueue {

    /**
     * The flag is set when a request goes out and cleared by MatchesFetchCallback or reset, so no
     * second request starts while one is pending.
     */
    boolean fetching = false;

    private final Context context;
    MatchQueueListener listener;
    LinkedHashSet<Match> matches;
    /**
     * User ids of swiped cards, loaded from the pass file at construction and written back by
     * save.
     */
    private LinkedHashSet<Integer> passedIds;

    public MatchQueue(Context context, MatchQueueListener listener) {
        this.context = context;
        this.matches = Sets.newLinkedHashSet();
        this.passedIds = Sets.newLinkedHashSet();
        this.listener = listener;

        LinkedHashSet<Integer> passes = readPassCache2();
        if (!passes.isEmpty()) {
            passedIds.addAll(passes);
        }
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Removes the card and records its user's id. Example: with 6 cards left, the swipe leaves 5,
     * which is at or below the threshold, so a fetch starts unless one is already pending.
     */
    public final void onSwiped(Match match) {
        // remove match
        matches.remove(match);

        // remember passed user
        passedIds.add(match.getUser().getId());

        // load matches if <= 5 left
        if (matches.size() <= 5) {
            // The flag check runs under the queue's lock, and fetchMatches tests the flag again
            // before sending.
            synchronized (this) {
                if (!fetching) {
                    fetchMatches();
                }
            }
        }
    }

    /**
     * Requests a batch of 10 only when fewer than 10 cards are held and no request is in flight.
     * For example, with 3 cards a request is sent, and with 10 nothing happens.
     */
    public void fetchMatches() {
        if (matches.size() < 10 && !fetching) {
            fetching = true;

            MatchesFetchCallback callback = new MatchesFetchCallback(this);
            Map<String, String> params = ApiClient.getCommonParams(getContext());
            ApiClient.createService(DiscoverServices.class).getMatches(params, 10, callback);
        }
    }

    /**
     * Creates the file empty if it is absent. An IOException during creation is only logged, and
     * the File is still returned.
     */
    private File getCacheFile2() {
        File cachefile = null;

        try {
            cachefile = new File(getContext().getCacheDir(), "cache_discover");

            if (!cachefile.exists()) {
                if (cachefile.createNewFile()) {
                    Logger.debug("Match-Queue", "create new file: " + "cache_discover");
                }
            }
        } catch (IOException e) {
            Logger.error("Match-Queue", "getCacheFile(): " + e.toString());
        }

        return cachefile;
    }

    private File getPassCacheFile() {
        File cachefile = null;

        try {
            cachefile = new File(getContext().getCacheDir(), "cache_discover_pass");

            if (!cachefile.exists()) {
                if (cachefile.createNewFile()) {
                    Logger.debug("Match-Queue", "create new file: " + "cache_discover_pass");
                }
            }
        } catch (IOException e) {
            Logger.error("Match-Queue", "getCachePassFile(): " + e.toString());
        }

        return cachefile;
    }

    /**
     * Overwrites the file with the Java-serialized set and closes the streams outer first. A write
     * failure is only logged.
     */
    private void writePassCache2(LinkedHashSet<Integer> collection) {
        File cachefile = getPassCacheFile();

        try {
            FileOutputStream fos = new FileOutputStream(cachefile);
            BufferedOutputStream bufos = new BufferedOutputStream(fos);
            ObjectOutputStream objos = new ObjectOutputStream(bufos);

            objos.writeObject(collection);
            objos.flush();
            bufos.flush();
            fos.flush();

            objos.close();
            bufos.close();
            fos.close();
        } catch (IOException e) {
            Logger.error("Match-Queue", "writePassCache(): " + e.toString());
        }
    }

    private void writeCache2(LinkedHashSet<Match> collection) {
        File cachefile = getCacheFile2();

        try {
            FileOutputStream fos = new FileOutputStream(cachefile);
            BufferedOutputStream bufos = new BufferedOutputStream(fos);
            ObjectOutputStream objos = new ObjectOutputStream(bufos);

            objos.writeObject(collection);
            objos.flush();
            bufos.flush();
            fos.flush();

            objos.close();
            bufos.close();
            fos.close();
        } catch (IOException e) {
            Logger.error("Match-Queue", "writeCache(): " + e.toString());
        }
    }

    /**
     * Any failure is caught and yields an empty set, including the EOF from an empty file that
     * getCacheFile2 has just created. Callers therefore treat an unreadable cache the same as no
     * cache.
     */
    private LinkedHashSet<Match> readCache2() {
        File cachefile = getCacheFile2();

        LinkedHashSet<Match> matches = Sets.newLinkedHashSet();

        try {
            FileInputStream fis = new FileInputStream(cachefile);
            BufferedInputStream bufis = new BufferedInputStream(fis);
            ObjectInputStream objis = new ObjectInputStream(bufis);

            Object result = objis.readObject();
            if (result != null) {
                matches = Sets.newLinkedHashSet((Set<Match>) result);
            }

            fis.close();
            bufis.close();
            objis.close();
        } catch (Exception e) {
            Logger.error("Match-Queue", "readCache(): " + e.toString());
        }

        return matches;
    }

    /**
     * Works like readCache2, but the stored object must also be a Collection before it is copied
     * into a new ordered set.
     */
    private LinkedHashSet<Integer> readPassCache2() {
        File cachefile = getPassCacheFile();

        LinkedHashSet<Integer> passes = Sets.newLinkedHashSet();

        try {
            FileInputStream fis = new FileInputStream(cachefile);
            BufferedInputStream bufis = new BufferedInputStream(fis);
            ObjectInputStream objis = new ObjectInputStream(bufis);

            Object result = objis.readObject();
            if (result != null && result instanceof Collection) {
                passes = Sets.newLinkedHashSet((Set<Integer>) result);
            }

            fis.close();
            bufis.close();
            objis.close();
        } catch (Exception e) {
            Logger.error("Match-Queue", "readPassCache(): " + e.toString());
        }

        return passes;
    }

    private void clearPassCache() {
        writePassCache2(Sets.<Integer>newLinkedHashSet());
    }

    /**
     * Writes an empty set and then deletes the file; the return value reports only whether the
     * deletion succeeded.
     */
    private boolean clearCache() {
        writeCache2(Sets.<Match>newLinkedHashSet());
        File cache = getCacheFile2();

        boolean cacheDeleted = false;
        if (cache != null) {
            cacheDeleted = cache.delete();
        }

        return cacheDeleted;
    }

    public final void save() {
        writePassCache2(passedIds);
        writeCache2(matches);
    }

    public final void clearPasses() {
        clearPassCache();
        this.passedIds = Sets.newLinkedHashSet();
    }

    /**
     * Order matters here. The card file is removed and the flag cleared before load runs, so load
     * finds no cached cards and fetchMatches may send a new request. The pass file is left as it
     * was.
     */
    public final void reset() {
        clearCache();
        this.fetching = false;
        this.passedIds = Sets.newLinkedHashSet();
        this.matches = Sets.newLinkedHashSet();
        this.load();
    }

    /**
     * Cached cards join the current set, where equal entries are kept once in first-seen order,
     * and the listener then receives the whole queue. When there is no cache, a fetch starts and
     * the callback notifies the listener later.
     */
    public final void load() {
        LinkedHashSet<Match> cached = readCache2();
        if (!cached.isEmpty()) {
            matches.addAll(cached);
            if (listener != null) {
                listener.onQueueUpdated(matches);
            }
        } else {
            fetchMatches();
        }
    }
}
