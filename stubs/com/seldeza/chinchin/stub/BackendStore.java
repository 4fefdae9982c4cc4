// Stand-in for the app's backend: the in-memory state (users, photos with their bytes, likes, news...)
// behind BackendServer, with the rules the routes apply and the JSON shapes the app's models read.
package com.seldeza.chinchin.stub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class BackendStore {
    public static final int PAGE_SIZE = 20;

    public static class User {
        public final int id;
        public final String facebookId;
        public String name;
        public String gender;
        public String email = "";
        public String picture = "";
        public String authToken;
        public String authSecret;
        public String apid = "";
        public String target = "both";
        public Double lat;
        public Double lng;
        final Set<Integer> seen = new HashSet<>();
        final List<Photo> profilePhotos = new ArrayList<>();

        User(int id, String facebookId, String name, String gender) {
            this.id = id;
            this.facebookId = facebookId;
            this.name = name;
            this.gender = gender;
        }
    }

    public static class Photo {
        public final int id;
        public final int ownerId;
        final byte[] bytes;
        public final String mime;
        public String caption = "";
        /** The clip a story shows in place of the photo ("" for none). */
        public String videoUrl = "";
        public boolean published;
        long createdAt;
        /** Liker id to the time of the like, oldest first. */
        public final Map<Integer, Long> likes = new LinkedHashMap<>();

        Photo(int id, int ownerId, byte[] bytes, String mime, long createdAt) {
            this.id = id;
            this.ownerId = ownerId;
            this.bytes = bytes;
            this.mime = mime;
            this.createdAt = createdAt;
        }
    }

    /** news_type: 0 = system (a match), 1 = a like of a photo, 2 = a like of the profile. */
    static class News {
        int id, ownerId, actorId, type;
        Photo photo;
        long createdAt;
        boolean read;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byFacebookId = new HashMap<>();
    private final Map<Integer, Photo> photos = new LinkedHashMap<>();
    /** Liker id to (liked id to time). */
    private final Map<Integer, Map<Integer, Long>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> friends = new HashMap<>();
    private final List<News> news = new ArrayList<>();
    public final List<Object[]> reports = new ArrayList<>();
    private int nextUserId = 1, nextPhotoId = 1, nextNewsId = 1;
    private long lastTime;
    String baseUrl = "";

    /** Strictly increasing milliseconds, so "newest" orders are stable within one millisecond. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- users and sessions

    public synchronized User createUser(String facebookId, String name, String gender) {
        User u = new User(nextUserId++, facebookId, name, gender);
        u.authToken = randomHex(16);
        u.authSecret = randomHex(16);
        users.put(u.id, u);
        byToken.put(u.authToken, u);
        byFacebookId.put(facebookId, u);
        return u;
    }

    public synchronized User findByFacebookId(String facebookId) {
        return byFacebookId.get(facebookId);
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized void addFriend(User a, User b) {
        friends.computeIfAbsent(a.id, k -> new HashSet<>()).add(b.id);
        friends.computeIfAbsent(b.id, k -> new HashSet<>()).add(a.id);
    }

    boolean isFriend(User a, User b) {
        return friends.getOrDefault(a.id, new HashSet<>()).contains(b.id);
    }

    private Set<Integer> mutualFriends(User a, User b) {
        Set<Integer> mutual = new HashSet<>(friends.getOrDefault(a.id, new HashSet<>()));
        mutual.retainAll(friends.getOrDefault(b.id, new HashSet<>()));
        return mutual;
    }

    // ---- likes between users, matches, news

    private Map<Integer, Long> likesOf(int userId) {
        return likes.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    boolean likes(User from, User to) {
        return likesOf(from.id).containsKey(to.id);
    }

    boolean isMatched(User a, User b) {
        return likes(a, b) && likes(b, a);
    }

    private int likedCount(User u) {
        int count = 0;
        for (Map<Integer, Long> sent : likes.values()) if (sent.containsKey(u.id)) count++;
        return count;
    }

    /** Records the like; a like back makes a match and a system news item for both. Returns the match state. */
    public synchronized boolean like(User from, User to) {
        if (from.id == to.id || likes(from, to)) return isMatched(from, to);
        likesOf(from.id).put(to.id, now());
        addNews(to, from, 2, null);
        if (!isMatched(from, to)) return false;
        addNews(to, from, 0, null);
        addNews(from, to, 0, null);
        return true;
    }

    private void addNews(User owner, User actor, int type, Photo photo) {
        News n = new News();
        n.id = nextNewsId++;
        n.ownerId = owner.id;
        n.actorId = actor.id;
        n.type = type;
        n.photo = photo;
        n.createdAt = now();
        news.add(n);
    }

    synchronized List<Object> newsOf(User caller) {
        List<Object> list = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News n = news.get(i);
            if (n.ownerId != caller.id || (n.photo != null && !photos.containsKey(n.photo.id))) continue;
            list.add(map("id", n.id, "news_type", n.type, "created_at", date(n.createdAt),
                    "user", userJson(users.get(n.actorId), caller),
                    "photo", n.photo == null ? null : map("id", n.photo.id, "thumb_image_url", mediaUrl(n.photo))));
        }
        return list;
    }

    synchronized int unreadNews(User caller) {
        int count = 0;
        for (News n : news) if (n.ownerId == caller.id && !n.read) count++;
        return count;
    }

    synchronized void readAllNews(User caller) {
        for (News n : news) if (n.ownerId == caller.id) n.read = true;
    }

    /** Likers of the caller: those not liked back (locked) first, then those liked back; the count of the latter. */
    synchronized Map<String, Object> likesMe(User caller) {
        List<Object> locked = new ArrayList<>(), unlocked = new ArrayList<>();
        for (User u : users.values()) {
            Long time = likesOf(u.id).get(caller.id);
            if (time == null) continue;
            Map<String, Object> json = likeUserJson(u, time);
            (likes(caller, u) ? unlocked : locked).add(json);
        }
        List<Object> all = new ArrayList<>(locked);
        all.addAll(unlocked);
        return map("total_likes_me", all, "unlock_likes_me_count", unlocked.size());
    }

    synchronized List<Object> likesSent(User caller) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : likesOf(caller.id).entrySet()) {
            list.add(map("like", likeUserJson(users.get(e.getKey()), e.getValue())));
        }
        return list;
    }

    private Map<String, Object> likeUserJson(User u, long time) {
        Map<String, Object> json = baseUser(u);
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        json.put("elapsed_time", minutes < 60 ? minutes + "m" : minutes < 1440 ? minutes / 60 + "h" : minutes / 1440 + "d");
        json.put("updated_at", date(time));
        return json;
    }

    synchronized List<Object> friendsOf(User caller) {
        List<Object> list = new ArrayList<>();
        for (int id : friends.getOrDefault(caller.id, new HashSet<>())) list.add(baseUser(users.get(id)));
        return list;
    }

    synchronized List<Object> matchedUsers(User caller) {
        List<Object> list = new ArrayList<>();
        for (User u : users.values()) if (u != caller && isMatched(caller, u)) list.add(baseUser(u));
        return list;
    }

    /** Up to count users of the caller's target gender, neither seen nor liked yet, nearest first. */
    synchronized List<Object> discover(User caller, int count) {
        List<User> candidates = new ArrayList<>();
        for (User u : users.values()) {
            boolean wanted = "both".equals(caller.target) || (u.gender + "s").equals(caller.target);
            if (u != caller && wanted && !caller.seen.contains(u.id) && !likes(caller, u)) candidates.add(u);
        }
        candidates.sort(Comparator.comparingDouble(u -> distance(caller, u)));
        List<Object> list = new ArrayList<>();
        for (User u : candidates.subList(0, Math.min(count, candidates.size()))) {
            caller.seen.add(u.id);
            Map<String, Object> user = baseUser(u);
            user.put("main_profile_photo_url", u.picture);
            user.put("status", 1);
            List<Object> connectors = new ArrayList<>();
            for (int id : mutualFriends(caller, u)) {
                User f = users.get(id);
                connectors.add(map("id", f.id, "first_name", firstName(f), "name", f.name, "status", 1, "uid", f.facebookId, "reputation", ""));
            }
            list.add(map("type", "user", "user", user, "connectors", connectors));
        }
        return list;
    }

    private static double distance(User a, User b) {
        if (a.lat == null || b.lat == null) return Double.MAX_VALUE;
        return Math.hypot(a.lat - b.lat, a.lng - b.lng);
    }

    synchronized void resetSeen(User caller) {
        caller.seen.clear();
    }

    // ---- photos

    /** Stores an upload; a profile photo becomes the user's picture, a feed photo waits for its caption. */
    public synchronized Photo addPhoto(User owner, byte[] bytes, String mime, boolean profile) {
        Photo p = new Photo(nextPhotoId++, owner.id, bytes, mime, now());
        photos.put(p.id, p);
        if (profile) {
            owner.profilePhotos.add(0, p);
            owner.picture = mediaUrl(p);
        }
        return p;
    }

    public synchronized void publish(Photo p, String caption) {
        p.caption = caption == null ? "" : caption;
        if (!p.published) p.createdAt = now();
        p.published = true;
    }

    public synchronized Photo photo(int id) {
        return photos.get(id);
    }

    synchronized void deletePhoto(Photo p) {
        photos.remove(p.id);
    }

    public synchronized void likePhoto(User u, Photo p) {
        if (p.likes.containsKey(u.id)) return;
        p.likes.put(u.id, now());
        if (p.ownerId != u.id) addNews(users.get(p.ownerId), u, 1, p);
    }

    synchronized void unlikePhoto(User u, Photo p) {
        p.likes.remove(u.id);
    }

    /** "hot" by like count, "new" by publishing date, both by page number; "story" by id below lastId. */
    synchronized List<Object> listPhotos(String order, Integer pageOrLastId, User caller) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (p.published && ("story".equals(order) ? pageOrLastId == null || p.id < pageOrLastId : true)) list.add(p);
        }
        Comparator<Photo> byId = Comparator.comparingInt(p -> -p.id);
        if ("hot".equals(order)) list.sort(Comparator.<Photo>comparingInt(p -> -p.likes.size()).thenComparing(byId));
        else if ("new".equals(order)) list.sort(Comparator.<Photo>comparingLong(p -> -p.createdAt).thenComparing(byId));
        else list.sort(byId);
        int from = "story".equals(order) || pageOrLastId == null ? 0 : (pageOrLastId - 1) * PAGE_SIZE;
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            page.add(feedJson(list.get(i), caller));
        }
        return page;
    }

    String mediaUrl(Photo p) {
        return baseUrl + "/media/" + p.id;
    }

    // ---- JSON shapes

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String firstName(User u) {
        int space = u.name.indexOf(' ');
        return space < 0 ? u.name : u.name.substring(0, space);
    }

    /** The AbstractUser keys plus the name parts and profile photos the subclasses read. */
    synchronized Map<String, Object> baseUser(User u) {
        String first = firstName(u);
        String last = u.name.substring(first.length()).trim();
        List<Object> photoList = new ArrayList<>();
        for (Photo p : u.profilePhotos) photoList.add(map("id", p.id, "source_url", mediaUrl(p), "picture_url", mediaUrl(p)));
        return map("id", u.id, "name", u.name, "picture", u.picture, "uid", u.facebookId, "gender", u.gender,
                "first_name", first, "last_name", last, "Last_name", last, "profile_photos", photoList);
    }

    /** A User as seen by the caller. */
    synchronized Map<String, Object> userJson(User u, User caller) {
        Map<String, Object> json = baseUser(u);
        json.put("email", u.email);
        json.put("is_me", u == caller);
        json.put("is_liked", likes(caller, u));
        json.put("is_matched", isMatched(caller, u));
        json.put("is_friend", isFriend(caller, u));
        json.put("liked_count", likedCount(u));
        json.put("people_i_liked_count", likesOf(u.id).size());
        return json;
    }

    private Map<String, Object> feedUser(User u, User caller) {
        Map<String, Object> json = baseUser(u);
        json.put("is_matched", isMatched(caller, u));
        return json;
    }

    synchronized Map<String, Object> feedJson(Photo p, User caller) {
        User owner = users.get(p.ownerId);
        List<Object> likers = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : p.likes.entrySet()) {
            likers.add(map("created_at", date(e.getValue()), "user", feedUser(users.get(e.getKey()), caller)));
        }
        return map("id", p.id, "image_url", mediaUrl(p), "thumb_image_url", mediaUrl(p), "video_url", p.videoUrl,
                "caption", p.caption, "liked_count", p.likes.size(), "is_liked", p.likes.containsKey(caller.id),
                "is_mine", p.ownerId == caller.id, "mutual_friends_count", mutualFriends(caller, owner).size(),
                "created_at", date(p.createdAt), "user", feedUser(owner, caller), "likes", likers);
    }
}
