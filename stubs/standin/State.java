/*
 * Stand-in for the game server (part of standin.GameServer): the in-memory state shared by the
 * HTTP side and the WebSocket side, seeded from stubs/standin/seed.json, and the rules of the
 * stand-in claw machines. For runs and tests on this machine only.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Everything the stand-in knows: users, tokens, coins, rooms with their queues and games, won
 * dolls, records, player shows and served files. Every method that reads or changes it holds this
 * object's lock; the WebSocket side takes the same lock.
 *
 * Claw rule (the stand-in claw machine): each room has a grid of grid x grid cells, its doll sits
 * at the cell "doll": [x, y] of the seed, and the claw starts every game at [0, 0]. Each gameControl
 * "right"/"left" moves the claw one cell along x (+1/-1), "up"/"down" one cell along y (+1/-1),
 * stopping at the edges; "stop" does not move it. "go" (normal grab) and "go2" (strong grab) end
 * the game: it is won when the claw is over the doll's cell and the grab is at least as strong as
 * the room's "grab" ("go" rooms take either grab, "go2" rooms only the strong one); otherwise it
 * is missed. A game that gets no grab within gameTime + 10 seconds grabs with "go" where the claw
 * is.
 */
final class State {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An answer with a non-zero code (403 = unknown token). */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    static final class Doll {
        String id, name, image, poster;
        int coin, exchangeCoin, sf;
        List<Integer> categories = new ArrayList<>();
        List<String> images = new ArrayList<>();
        JsonArray specs = new JsonArray();
    }

    static final class Game {
        int userId;
        String token;
        int x, y;
        long deadline;
    }

    static final class Room {
        String id, name, pic, deviceCode, grab;
        Doll doll;
        JsonArray cameras;
        int gameTime, waitTime, grid, dollX, dollY;
        boolean closed;
        // the queue: users waiting, in order; holder = the user whose turn it is (before gameInit)
        final List<Integer> queue = new ArrayList<>();
        int holder;
        boolean holderPaid;
        long holderDeadline;
        Game game;
        final List<Map<String, Object>> catches = new ArrayList<>();
    }

    static final class Won {
        String id;
        Doll doll;
        long time;
        int expressStatus;
        String spec = "";
        String expressId = "";
        long expressTime;
    }

    static final class User {
        int id;
        String unionid = "", openid = "", nickname, avatar;
        int coins, inviterId, inviteNum, inviteCoins;
        final List<Won> dolls = new ArrayList<>();
        final List<Map<String, Object>> coinRecords = new ArrayList<>();
        final List<Map<String, Object>> grabs = new ArrayList<>();
        final List<Map<String, Object>> recharges = new ArrayList<>();
        // game token of each won game -> whether its lottery was drawn
        final Map<String, Boolean> lotteries = new HashMap<>();
        Map<String, Object> address;
        final List<Coupon> coupons = new ArrayList<>();
    }

    /** A coupon a user holds: its seed entry (kind "express" or "coupon", titles, from, is_vip) and its dates. */
    static final class Coupon {
        String id;
        JsonObject seed;
        long start, end;
        boolean used;
    }

    static final class Comment {
        int userId, replyUserId;
        String content;
    }

    static final class Show {
        String id, goodsId, content;
        int userId, top;
        long ctime;
        List<String> images = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class WxUser {
        String code, openid, unionid, nickname, headimgurl;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final String base;
    final JsonObject seed;
    final String wxAppId, wxSecret;
    final int newUserCoins, inviteRewardCoins;
    final Map<String, Doll> dolls = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, WxUser> wxByOpenid = new HashMap<>();
    final Map<String, String> wxAccessTokens = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Show> shows = new ArrayList<>();
    final LinkedList<String> recentWins = new LinkedList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001, nextWonId = 1, nextShowId = 1, nextExpressId = 1, nextCouponId = 1;
    WsServer ws;

    State(String base, String seedText) {
        this.base = base;
        seed = new JsonParser().parse(seedText).getAsJsonObject();
        JsonObject wx = seed.getAsJsonObject("wechat");
        wxAppId = wx.get("appid").getAsString();
        wxSecret = wx.get("secret").getAsString();
        newUserCoins = seed.get("newUserCoins").getAsInt();
        inviteRewardCoins = seed.get("inviteRewardCoins").getAsInt();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            int rgb = Integer.parseInt(e.getValue().getAsString().substring(1), 16);
            files.put(e.getKey(), e.getKey().endsWith(".gif") ? new StoredFile(gif(rgb), "image/gif")
                    : new StoredFile(png(96, 96, rgb), "image/png"));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            files.put(e.getKey(), new StoredFile(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        }
        files.put("update.apk", new StoredFile(updateArchive(), "application/vnd.android.package-archive"));
        for (JsonElement e : seed.getAsJsonArray("dolls")) {
            JsonObject o = e.getAsJsonObject();
            Doll d = new Doll();
            d.id = o.get("id").getAsString();
            d.name = o.get("name").getAsString();
            d.image = o.get("image").getAsString();
            d.poster = o.get("poster").getAsString();
            d.coin = o.get("coin").getAsInt();
            d.exchangeCoin = o.get("exchangeCoin").getAsInt();
            d.sf = o.get("sf").getAsInt();
            for (JsonElement c : o.getAsJsonArray("categories")) d.categories.add(c.getAsInt());
            for (JsonElement i : o.getAsJsonArray("images")) d.images.add(i.getAsString());
            d.specs = o.getAsJsonArray("specs");
            dolls.put(d.id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject o = e.getAsJsonObject();
            Room r = new Room();
            r.id = o.get("id").getAsString();
            r.name = o.get("name").getAsString();
            r.pic = o.get("pic").getAsString();
            r.deviceCode = o.get("deviceCode").getAsString();
            r.doll = dolls.get(o.get("goodsId").getAsString());
            r.cameras = o.getAsJsonArray("cameras");
            r.gameTime = o.get("gameTime").getAsInt();
            r.waitTime = o.get("waitTime").getAsInt();
            r.grid = o.get("grid").getAsInt();
            r.dollX = o.getAsJsonArray("doll").get(0).getAsInt();
            r.dollY = o.getAsJsonArray("doll").get(1).getAsInt();
            r.grab = o.get("grab").getAsString();
            r.closed = o.has("closed") && o.get("closed").getAsBoolean();
            rooms.put(r.id, r);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.nickname = o.get("nickname").getAsString();
            u.avatar = o.get("avatar").getAsString();
            u.coins = o.get("coins").getAsInt();
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("shows")) {
            JsonObject o = e.getAsJsonObject();
            Show s = new Show();
            s.id = String.valueOf(nextShowId++);
            s.userId = o.get("userId").getAsInt();
            s.goodsId = o.get("goodsId").getAsString();
            s.content = o.get("content").getAsString();
            s.top = o.get("top").getAsInt();
            s.ctime = now - o.get("minutesAgo").getAsLong() * 60;
            for (JsonElement i : o.getAsJsonArray("images")) s.images.add(i.getAsString());
            shows.add(s);
        }
        shows.sort((a, b) -> Long.compare(b.ctime, a.ctime));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static byte[] digest(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ files

    /** A solid-colour RGB PNG of w x h pixels. */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
        byte[] ihdr = {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** An animated GIF of two 1 x 1 frames: the colour, then black. */
    static byte[] gif(int rgb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(new byte[]{1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0});
        out.writeBytes(new byte[]{0x21, (byte) 0xff, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0});
        for (int pixel = 0; pixel < 2; pixel++) {
            // delay 0.1 s; the frame; LZW codes CLEAR, pixel, END at 3 bits
            out.writeBytes(new byte[]{0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0,
                    2, 2, (byte) (0x44 | pixel << 3), 1, 0});
        }
        out.write(0x3b);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }

    /**
     * The update archive served at /files/update.apk: a small zip holding one text entry. It is
     * no signed APK of the app, so the app's package/signature check of the download rejects it.
     */
    private static byte[] updateArchive() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                ZipEntry entry = new ZipEntry("README.txt");
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write("Update archive of the stand-in game server. It holds no app and carries no signature.\n"
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------ WeChat OAuth

    /** access_token for an authorization code; null when the code or the app credentials are wrong. */
    synchronized Map<String, Object> wxAccessToken(String appid, String secret, String code) {
        if (!wxAppId.equals(appid) || !wxSecret.equals(secret) || code == null || !code.startsWith("wxcode_")
                || code.length() == "wxcode_".length()) {
            return null;
        }
        String h = hex(digest("SHA-256", code.getBytes(StandardCharsets.UTF_8)));
        String openid = "o" + h.substring(0, 27);
        WxUser wx = wxByOpenid.get(openid);
        if (wx == null) {
            wx = new WxUser();
            wx.code = code;
            wx.openid = openid;
            wx.unionid = "u" + h.substring(27, 54);
            wx.nickname = code.substring("wxcode_".length());
            wx.headimgurl = base + "/files/avatar_" + openid + ".png";
            files.put("avatar_" + openid + ".png", new StoredFile(png(64, 64, Integer.parseInt(h.substring(54, 60), 16)), "image/png"));
            wxByOpenid.put(openid, wx);
        }
        String accessToken = "wxat_" + randomHex(16);
        wxAccessTokens.put(accessToken, openid);
        return m("access_token", accessToken, "expires_in", 7200, "refresh_token", "wxrt_" + randomHex(16),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", wx.unionid);
    }

    /** The WeChat user behind an access token; null when the token or openid does not match. */
    synchronized Map<String, Object> wxUserInfo(String accessToken, String openid) {
        String owner = accessToken == null ? null : wxAccessTokens.get(accessToken);
        if (owner == null || !owner.equals(openid)) return null;
        WxUser wx = wxByOpenid.get(openid);
        return m("openid", wx.openid, "nickname", wx.nickname, "sex", 1, "language", "zh_CN", "city", "Chengdu",
                "province", "Sichuan", "country", "CN", "headimgurl", wx.headimgurl, "unionid", wx.unionid);
    }

    // ------------------------------------------------------------------ users

    synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) throw new ApiError(403, "登录已过期，请重新登录");
        return users.get(id);
    }

    synchronized User user(int id) {
        return users.get(id);
    }

    void addCoins(User u, int delta, String info) {
        u.coins += delta;
        u.coinRecords.add(0, m("info", info, "coin", delta, "created_at", String.valueOf(now())));
    }

    synchronized Map<String, Object> login(Map<String, String> p) {
        if (!wxAppId.equals(p.get("app_id"))) throw new ApiError(1, "app_id 不正确");
        WxUser wx = wxByOpenid.get(p.get("openid"));
        if (wx == null || !wx.unionid.equals(p.get("unionid"))) throw new ApiError(1, "微信授权无效，请重新登录");
        User u = null;
        for (User x : users.values()) {
            if (x.unionid.equals(wx.unionid)) u = x;
        }
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.unionid = wx.unionid;
            u.openid = wx.openid;
            users.put(u.id, u);
            addCoins(u, newUserCoins, "新用户注册赠送");
            for (JsonElement e : seed.getAsJsonArray("coupons")) {
                Coupon c = new Coupon();
                c.id = String.valueOf(nextCouponId++);
                c.seed = e.getAsJsonObject();
                c.start = now() + c.seed.get("startDays").getAsLong() * 86400;
                c.end = now() + c.seed.get("endDays").getAsLong() * 86400;
                c.used = c.seed.has("used") && c.seed.get("used").getAsBoolean();
                u.coupons.add(c);
            }
        }
        String nickname = p.get("nickname");
        u.nickname = nickname == null || nickname.isEmpty() ? wx.nickname : nickname;
        String avatar = p.get("headimgurl");
        u.avatar = avatar == null || avatar.isEmpty() ? wx.headimgurl : avatar;
        String token = randomHex(16);
        tokens.put(token, u.id);
        return m("appToken", token);
    }

    synchronized Map<String, Object> userView(User u) {
        return m("id", String.valueOf(u.id), "invite_id", String.valueOf(u.inviterId), "nickname", u.nickname,
                "coupon", m("month", 0, "week", 0, "vip", 0), "total_coin", String.valueOf(u.coins), "avatar", u.avatar);
    }

    synchronized JsonObject shareInfo(User u) {
        JsonObject share = seed.getAsJsonObject("share").deepCopy();
        JsonObject invite = share.getAsJsonObject("invite");
        invite.addProperty("url", invite.get("url").getAsString() + "?invite_code=" + u.id);
        return share;
    }

    synchronized Map<String, Object> version() {
        JsonObject v = seed.getAsJsonObject("version");
        String path = v.get("path").getAsString();
        StoredFile apk = path.startsWith(base + "/files/") ? files.get(path.substring((base + "/files/").length())) : null;
        return m("code", v.get("code").getAsInt(), "must_update", v.get("must_update").getAsInt(),
                "remark", v.get("remark").getAsString(), "path", path,
                "md5", apk == null ? "" : hex(digest("MD5", apk.bytes)));
    }

    synchronized String copywriting(String key) {
        return seed.getAsJsonObject("copywriting").get(key).getAsString();
    }

    synchronized Map<String, Object> inviteInfo(User u) {
        return m("invite_num", u.inviteNum, "coupon_num", 0, "coin_num", u.inviteCoins, "copywriting", copywriting("invite"));
    }

    /** Binds the inviter's user id once; the inviter gets inviteRewardCoins. */
    synchronized void bindInvite(User u, String code) {
        if (u.inviterId != 0) throw new ApiError(1, "已经绑定过邀请码了");
        User inviter = null;
        try {
            inviter = users.get(Integer.parseInt(code == null ? "" : code.trim()));
        } catch (NumberFormatException ignored) {
            // not a user id
        }
        if (inviter == null) throw new ApiError(1, "邀请码不存在");
        if (inviter == u) throw new ApiError(1, "不能填写自己的邀请码");
        u.inviterId = inviter.id;
        inviter.inviteNum++;
        inviter.inviteCoins += inviteRewardCoins;
        addCoins(inviter, inviteRewardCoins, "邀请好友奖励");
    }

    // ------------------------------------------------------------------ home, dolls, rooms

    /** A part of the seed as it stands there (banners, categories, activity). */
    synchronized JsonElement seedPart(String key) {
        return seed.get(key).deepCopy();
    }

    Doll doll(String id) {
        Doll d = id == null ? null : dolls.get(id);
        if (d == null) throw new ApiError(1, "娃娃不存在");
        return d;
    }

    synchronized Room room(String id) {
        Room r = id == null ? null : rooms.get(id);
        if (r == null) throw new ApiError(1, "房间不存在");
        return r;
    }

    /** status -1 closed, 0 idle, 1 busy (a game or a turn in progress); index -1 = not waiting, k = k-th in line. */
    synchronized Map<String, Object> roomStat(Room r, int uid) {
        int status = r.closed ? -1 : (r.game != null || r.holder != 0 ? 1 : 0);
        int index = r.queue.indexOf(uid);
        return m("status", status, "queuingNumber", r.queue.size(), "myQueuingIndex", index < 0 ? -1 : index + 1);
    }

    synchronized List<Object> dollItems(Integer categoryId, User u) {
        List<Object> list = new ArrayList<>();
        for (Doll d : dolls.values()) {
            if (categoryId != null && !d.categories.contains(categoryId)) continue;
            int total = 0, inuse = 0;
            Map<String, Object> queue = m("status", 0, "queuingNumber", 0, "myQueuingIndex", -1);
            for (Room r : rooms.values()) {
                if (r.doll != d) continue;
                total++;
                Map<String, Object> stat = roomStat(r, u.id);
                if ((int) stat.get("status") == 1) inuse++;
                if ((int) stat.get("myQueuingIndex") != -1) queue = stat;
            }
            list.add(m("id", d.id, "name", d.name, "image", d.image, "coin", d.coin, "totalRoomNumber", total,
                    "inuseRoomNumber", inuse, "roomQueue", queue));
        }
        return list;
    }

    synchronized Map<String, Object> roomList(Doll d, User u) {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.doll == d) list.add(m("id", r.id, "name", r.name, "pic", r.pic, "roomStat", roomStat(r, u.id)));
        }
        return m("roomList", list);
    }

    synchronized Map<String, Object> roomInfo(Room r, User u) {
        return m("roomInfo", m("id", r.id, "roomStat", roomStat(r, u.id)),
                "machineInfo", m("camera", r.cameras.deepCopy()),
                "goodsInfo", m("id", r.doll.id, "coin", r.doll.coin, "poster", r.doll.poster, "images", r.doll.images),
                "gameInfo", m("game_end", String.valueOf(r.gameTime), "wait_user", String.valueOf(r.waitTime)),
                "canUse", r.closed ? 0 : 1);
    }

    synchronized Map<String, Object> enterRoom(Room r, User u) {
        if (r.closed) throw new ApiError(1, "机器维护中，请换一台");
        return roomInfo(r, u);
    }

    private Map<String, Object> userBean(User u) {
        return u == null ? m("id", 0, "nickname", "", "avatar", "") : m("id", u.id, "nickname", u.nickname, "avatar", u.avatar);
    }

    /** The room's members are the users whose WebSocket is in the channel room:<id>. */
    synchronized Map<String, Object> roomArr(Room r, int uid) {
        List<Object> members = new ArrayList<>();
        for (int id : ws == null ? Collections.<Integer>emptyList() : ws.members("room:" + r.id)) {
            if (users.containsKey(id)) members.add(userBean(users.get(id)));
        }
        return m("roomId", r.id, "roomStat", roomStat(r, uid), "inuseUser", userBean(r.game == null ? null : users.get(r.game.userId)),
                "userCount", members.size(), "userList", members);
    }

    synchronized Map<String, Object> catchRecords(Room r) {
        return m("grabList", r.catches);
    }

    // ------------------------------------------------------------------ queue and games

    /**
     * Places the user in the room's queue. An idle room (no game, no turn, nobody waiting) gives
     * the user the turn at once: the price (the doll's coin) is charged and index 0 is answered,
     * after which the app sends gameInit. Otherwise the user waits (index k = k-th in line, not
     * charged yet); when the turn comes the user gets userWait, and the join made then answers 0
     * and charges. A join by a user already in line answers the current place.
     */
    synchronized Map<String, Object> joinQueue(Room r, User u) {
        if (r.closed) throw new ApiError(1, "机器维护中，请换一台");
        int price = r.doll.coin;
        if (r.game != null && r.game.userId == u.id) {
            return queueInfo(r, 0);
        }
        if (r.holder == u.id) {
            if (!r.holderPaid) {
                if (u.coins < price) throw new ApiError(1, "金币不足，请先充值");
                addCoins(u, -price, "抓娃娃：" + r.doll.name);
                r.holderPaid = true;
            }
            return queueInfo(r, 0);
        }
        int index = r.queue.indexOf(u.id);
        if (index >= 0) return queueInfo(r, index + 1);
        if (u.coins < price) throw new ApiError(1, "金币不足，请先充值");
        if (r.game == null && r.holder == 0 && r.queue.isEmpty()) {
            addCoins(u, -price, "抓娃娃：" + r.doll.name);
            r.holder = u.id;
            r.holderPaid = true;
            r.holderDeadline = System.currentTimeMillis() + r.waitTime * 1000L;
            changed(r);
            return queueInfo(r, 0);
        }
        r.queue.add(u.id);
        changed(r);
        return queueInfo(r, r.queue.size());
    }

    private Map<String, Object> queueInfo(Room r, int index) {
        return m("status", r.closed ? -1 : (r.game != null || r.holder != 0 ? 1 : 0), "queuingNumber", r.queue.size(),
                "myQueuingIndex", index);
    }

    /** Leaves the queue, or gives back a turn not yet started (the coins paid for it come back). */
    synchronized Map<String, Object> cancelQueue(Room r, User u) {
        if (r.queue.remove(Integer.valueOf(u.id))) {
            changed(r);
        } else if (r.holder == u.id) {
            releaseTurn(r, "取消排队退还");
        }
        return roomStat(r, u.id);
    }

    private void releaseTurn(Room r, String refundInfo) {
        User holder = users.get(r.holder);
        if (r.holderPaid && holder != null) addCoins(holder, r.doll.coin, refundInfo + "：" + r.doll.name);
        r.holder = 0;
        r.holderPaid = false;
        advance(r);
    }

    /** Gives the turn to the next user in line (userWait on their connections). */
    private void advance(Room r) {
        if (r.game == null && r.holder == 0 && !r.queue.isEmpty()) {
            r.holder = r.queue.remove(0);
            r.holderPaid = false;
            r.holderDeadline = System.currentTimeMillis() + r.waitTime * 1000L + 5000L;
            changed(r);
            if (ws != null) {
                ws.sendToUser(r.holder, "userWait", m("roomId", r.id, "userId", String.valueOf(r.holder),
                        "contestId", "0", "waitUser", r.waitTime));
            }
        } else {
            changed(r);
        }
    }

    private void changed(Room r) {
        if (ws != null) ws.roomChanged(r);
    }

    /** gameInit: only the user whose paid turn it is starts a game (or gets the running one again). */
    synchronized Game gameInit(Room r, int uid) {
        if (r.game != null && r.game.userId == uid) return r.game;
        if (r.holder != uid) throw new ApiError(1, "还没有轮到你，请先排队");
        if (!r.holderPaid) throw new ApiError(1, "请先开始游戏");
        Game g = new Game();
        g.userId = uid;
        g.token = randomHex(12);
        g.deadline = System.currentTimeMillis() + (r.gameTime + 10) * 1000L;
        r.game = g;
        r.holder = 0;
        r.holderPaid = false;
        changed(r);
        return g;
    }

    /**
     * gameControl of the running game (matching user and token). Moves answer nothing; "go"/"go2"
     * ends the game and returns true. A control for no running game throws.
     */
    synchronized boolean control(Room r, int uid, String token, String control) {
        Game g = r.game;
        if (g == null || g.userId != uid || !g.token.equals(token)) throw new ApiError(1, "游戏已结束");
        switch (control == null ? "" : control) {
            case "right":
                g.x = Math.min(r.grid - 1, g.x + 1);
                return false;
            case "left":
                g.x = Math.max(0, g.x - 1);
                return false;
            case "up":
                g.y = Math.min(r.grid - 1, g.y + 1);
                return false;
            case "down":
                g.y = Math.max(0, g.y - 1);
                return false;
            case "go":
            case "go2":
                endGame(r, control);
                return true;
            default:
                return false;
        }
    }

    private void endGame(Room r, String grab) {
        Game g = r.game;
        r.game = null;
        boolean strongEnough = "go2".equals(grab) || "go".equals(r.grab);
        boolean won = g.x == r.dollX && g.y == r.dollY && strongEnough;
        User u = users.get(g.userId);
        long now = now();
        u.grabs.add(0, m("goodsImage", r.doll.image, "goodsName", r.doll.name, "status", won ? 1 : 0,
                "statusText", won ? "抓中了" : "没抓中", "created_at", String.valueOf(now)));
        String action = won ? "prizeYes" : "prizeNo";
        Map<String, Object> data = m("roomId", r.id, "userId", String.valueOf(u.id), "token", g.token,
                "goodsId", r.doll.id, "goodsName", r.doll.name);
        if (won) {
            Won w = new Won();
            w.id = String.valueOf(nextWonId++);
            w.doll = r.doll;
            w.time = now;
            u.dolls.add(0, w);
            r.catches.add(0, m("nickname", u.nickname, "avatar", u.avatar,
                    "timeText", new SimpleDateFormat("MM-dd HH:mm").format(new Date(now * 1000))));
            data.put("wonId", w.id);
            u.lotteries.put(g.token, false);
        }
        if (ws != null) ws.sendResult(r, u.id, action, data);
        if (won) {
            String text = "恭喜" + u.nickname + "抓中了" + r.doll.name;
            recentWins.addFirst(text);
            while (recentWins.size() > 10) recentWins.removeLast();
            if (ws != null) ws.broadcastIndex(text);
        }
        advance(r);
    }

    /** Ends turns that were not taken and games that got no grab in time. */
    synchronized void tick() {
        long t = System.currentTimeMillis();
        for (Room r : rooms.values()) {
            if (r.game != null && t > r.game.deadline) {
                endGame(r, "go");
            } else if (r.game == null && r.holder != 0 && t > r.holderDeadline) {
                releaseTurn(r, "超时未开始退还");
            }
        }
    }

    // ------------------------------------------------------------------ my dolls and shipping

    static Map<String, Object> pages(int total, int size) {
        return m("pageCount", size <= 0 ? 0 : (total + size - 1) / size, "totalCount", total);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String expressText(int status) {
        return status == 0 ? "寄存中" : "等待发货";
    }

    synchronized Map<String, Object> myDolls(User u, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (Won w : page(u.dolls, page, size)) {
            list.add(m("id", w.id, "goodsImage", w.doll.image, "goodsName", w.doll.name, "created_at", String.valueOf(w.time),
                    "expressStatus", w.expressStatus, "expressStatusText", expressText(w.expressStatus), "sf", w.doll.sf));
        }
        return m("wawaList", list, "pages", pages(u.dolls.size(), size), "copywriting", copywriting("warehouse"));
    }

    Won won(User u, String id) {
        for (Won w : u.dolls) {
            if (w.id.equals(id)) return w;
        }
        throw new ApiError(1, "娃娃不存在");
    }

    synchronized Map<String, Object> myDollDetail(User u, String id) {
        Won w = won(u, id);
        return m("grabArr", m("id", w.id, "goodsImage", w.doll.image, "goodsName", w.doll.name, "statusText", "抓取成功",
                        "created_at", String.valueOf(w.time)),
                "expressArr", m("status", w.expressStatus, "statusText", expressText(w.expressStatus),
                        "time", String.valueOf(w.expressStatus == 0 ? w.time : w.expressTime), "coin", String.valueOf(w.doll.exchangeCoin),
                        "express_name", w.expressStatus == 0 ? "" : "待揽收", "express_code", w.expressId, "attribute", w.spec),
                "copywriting", copywriting("dollDetail"));
    }

    synchronized Map<String, Object> expressInfo(User u) {
        List<Object> list = new ArrayList<>();
        for (Won w : u.dolls) {
            if (w.expressStatus != 0) continue;
            list.add(m("id", w.id, "sf", w.doll.sf, "coin", w.doll.exchangeCoin, "goods_id", w.doll.id,
                    "goodsImage", w.doll.image, "goodsName", w.doll.name, "attribute", w.doll.specs.deepCopy()));
        }
        Map<String, Object> address = u.address != null ? u.address
                : m("contact_person", "", "tel", "", "province", "", "city", "", "area", "", "address", "", "remark", "", "city_code", "");
        Coupon coupon = usableExpressCoupon(u, null);
        return m("listArr", list, "expressArr", address, "coupon", coupon == null ? null
                : m("id", coupon.id, "name", coupon.seed.get("title_big").getAsString(), "expired_at", day(coupon.end)));
    }

    /** The user's usable express coupon with that id (null: the first one), or null. */
    static Coupon usableExpressCoupon(User u, String id) {
        for (Coupon c : u.coupons) {
            if ((id == null || c.id.equals(id)) && "express".equals(c.seed.get("kind").getAsString()) && couponStatus(c) == 1) return c;
        }
        return null;
    }

    /** Records a shipping request: the named idle dolls go to "waiting for shipping" (status 1). */
    synchronized Map<String, Object> requestExpress(User u, Map<String, String> p) {
        List<Won> chosen = new ArrayList<>();
        for (String key : new String[]{"ids", "sf_ids"}) {
            for (String id : p.getOrDefault(key, "").split(",")) {
                if (id.trim().isEmpty()) continue;
                Won w = won(u, id.trim());
                if (w.expressStatus != 0) throw new ApiError(1, w.doll.name + "已经申请过发货");
                if (!chosen.contains(w)) chosen.add(w);
            }
        }
        if (chosen.isEmpty()) throw new ApiError(1, "请选择要发货的娃娃");
        for (String key : new String[]{"contact_person", "tel", "address"}) {
            if (p.getOrDefault(key, "").trim().isEmpty()) throw new ApiError(1, "请填写收货地址");
        }
        String couponId = p.getOrDefault("coupon_id", "");
        Coupon coupon = usableExpressCoupon(u, couponId);
        if (!couponId.isEmpty() && coupon == null) throw new ApiError(1, "优惠券不可用");
        Map<String, String> specOf = new HashMap<>();
        for (String pair : p.getOrDefault("select_info", "").split(",")) {
            String[] kv = pair.split(";");
            if (kv.length == 2) specOf.put(kv[0].trim(), kv[1].trim());
        }
        Map<Won, String> specTitles = new HashMap<>();
        for (Won w : chosen) {
            if (w.doll.specs.size() == 0) continue;
            String title = null;
            for (JsonElement e : w.doll.specs) {
                JsonObject spec = e.getAsJsonObject();
                if (spec.get("id").getAsString().equals(specOf.get(w.id)) && spec.get("stock").getAsInt() == 1) {
                    title = spec.get("title").getAsString();
                }
            }
            if (title == null) throw new ApiError(1, "请为" + w.doll.name + "选择有货的款式");
            specTitles.put(w, title);
        }
        String expressId = String.format("E%05d", nextExpressId++);
        long now = now();
        for (Won w : chosen) {
            w.expressStatus = 1;
            w.expressId = expressId;
            w.expressTime = now;
            w.spec = specTitles.getOrDefault(w, "");
        }
        if (coupon != null) coupon.used = true;
        u.address = m("contact_person", p.get("contact_person"), "tel", p.get("tel"), "province", p.getOrDefault("province", ""),
                "city", p.getOrDefault("city", ""), "area", p.getOrDefault("area", ""), "address", p.get("address"),
                "remark", p.getOrDefault("remark", ""), "city_code", "");
        return m("grabId", expressId, "jumpUrl", "");
    }

    // ------------------------------------------------------------------ recharge (billing: never paid here)

    /**
     * The recharge web page: the seed's packages, each with a WeChat Pay and an Alipay button. A
     * button asks wap/pay for an order and hands the answer to the app's JS bridge
     * (android.callAndroid(10011 WeChat Pay | 10012 Alipay, answer)).
     */
    synchronized String rechargePage(String token) {
        StringBuilder rows = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            JsonObject pkg = e.getAsJsonObject();
            String id = pkg.get("id").getAsString();
            rows.append("<li>").append(pkg.get("coin").getAsInt()).append(" 金币 / ").append(pkg.get("money").getAsString())
                    .append(" 元 <button onclick=\"pay('").append(id).append("','wx',10011)\">微信支付</button>")
                    .append(" <button onclick=\"pay('").append(id).append("','ali',10012)\">支付宝</button></li>");
        }
        String t = token == null ? "" : token.replaceAll("[^0-9a-zA-Z_]", "");
        return "<html><head><meta charset=\"utf-8\"><title>充值</title></head><body><h1>充值</h1><ul>" + rows + "</ul>"
                + "<script>function pay(id, way, type) {"
                + " var x = new XMLHttpRequest(); x.open('GET', '/wap/pay?t=" + t + "&package=' + id + '&way=' + way);"
                + " x.onload = function () { android.callAndroid(type, x.responseText); }; x.send(); }</script></body></html>";
    }

    /**
     * An order for a recharge package, in the shape the pay SDKs take. Nothing ever pays it: the
     * stand-in gets no payment notice, so no coins are added and the recharge history stays empty.
     */
    synchronized Map<String, Object> payOrder(User u, String packageId, String way) {
        JsonObject pkg = null;
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(packageId)) pkg = e.getAsJsonObject();
        }
        if (pkg == null) throw new ApiError(1, "充值套餐不存在");
        String orderNo = "R" + u.id + "_" + randomHex(6);
        if ("wx".equals(way)) {
            String nonce = randomHex(8);
            String timestamp = String.valueOf(now());
            String prepayId = "wx" + randomHex(14);
            String signed = "appid=" + wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                    + prepayId + "&timestamp=" + timestamp;
            return m("appid", wxAppId, "partnerid", "1900000109", "prepayid", prepayId, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp, "sign", hex(digest("MD5", signed.getBytes(StandardCharsets.UTF_8))).toUpperCase());
        }
        if ("ali".equals(way)) {
            String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + pkg.get("money").getAsString()
                    + "\",\"subject\":\"" + pkg.get("coin").getAsInt() + "金币\"}";
            String order = "app_id=2016000000000000&biz_content=" + java.net.URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay";
            return m("orderString", order + "&sign=" + hex(digest("SHA-256", order.getBytes(StandardCharsets.UTF_8))));
        }
        throw new ApiError(1, "不支持的支付方式");
    }

    // ------------------------------------------------------------------ histories

    synchronized Map<String, Object> grabs(User u, int page, int size) {
        return m("grabList", page(u.grabs, page, size));
    }

    synchronized Map<String, Object> coinRecords(User u, int page, int size) {
        return m("coninList", page(u.coinRecords, page, size));
    }

    /** status: 20 used, 0 expired (its end has passed), 1 usable. */
    static int couponStatus(Coupon c) {
        return c.used ? 20 : c.end < now() ? 0 : 1;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** The user's coupons under the app's two lists: express (free shipping) and coupon (recharge). */
    synchronized Map<String, Object> coupons(User u) {
        List<Object> express = new ArrayList<>(), coupon = new ArrayList<>();
        for (Coupon c : u.coupons) {
            JsonObject o = c.seed;
            ("express".equals(o.get("kind").getAsString()) ? express : coupon).add(m("id", c.id,
                    "title_big", o.get("title_big").getAsString(), "title_small", o.get("title_small").getAsString(),
                    "from", o.get("from").getAsString(), "start_time", day(c.start), "end_time", day(c.end),
                    "is_vip", o.get("is_vip").getAsInt(), "status", couponStatus(c)));
        }
        return m("express", express, "coupon", coupon);
    }

    /**
     * The nine lottery cells after a won game: the dolls' images; the prize cell (selected 1) is
     * fixed by the game token, so the same game always draws the same cell.
     */
    synchronized List<Map<String, Object>> lotteryList(User u, String gameToken) {
        if (gameToken == null || !u.lotteries.containsKey(gameToken)) throw new ApiError(1, "没有可用的抽奖");
        if (u.lotteries.get(gameToken)) throw new ApiError(1, "已经抽过奖了");
        List<Doll> all = new ArrayList<>(dolls.values());
        int prize = Math.floorMod(gameToken.hashCode(), 9);
        List<Map<String, Object>> cells = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Doll d = all.get(i % all.size());
            cells.add(m("image", d.image, "image1", d.poster, "selected", i == prize ? 1 : 0));
        }
        return cells;
    }

    synchronized void finishLottery(User u, String gameToken) {
        lotteryList(u, gameToken);
        u.lotteries.put(gameToken, true);
    }

    synchronized Map<String, Object> recharges(User u, int page) {
        return m("payList", page(u.recharges, page, 20), "pages", pages(u.recharges.size(), 20));
    }

    synchronized List<Object> catchRanking() {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (wins(u) > 0) list.add(u);
        }
        list.sort((a, b) -> wins(b) - wins(a));
        List<Object> out = new ArrayList<>();
        for (User u : list) {
            out.add(m("id", String.valueOf(u.id), "nickname", u.nickname, "avatar", u.avatar, "wawa_num", String.valueOf(wins(u)),
                    "recharge_coin_money", "0"));
        }
        return out;
    }

    private static int wins(User u) {
        int n = 0;
        for (Map<String, Object> g : u.grabs) {
            if ((int) g.get("status") == 1) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ player shows

    static final int SHOW_PAGE_SIZE = 10;

    synchronized Map<String, Object> shows(User viewer, int page, String goodsId) {
        List<Show> list = new ArrayList<>();
        for (Show s : shows) {
            if (goodsId == null || goodsId.equals(s.goodsId)) list.add(s);
        }
        List<Object> out = new ArrayList<>();
        for (Show s : page(list, page, SHOW_PAGE_SIZE)) {
            User author = users.get(s.userId);
            List<Object> images = new ArrayList<>();
            for (String url : s.images) images.add(m("small", url, "normal", url));
            List<Object> comments = new ArrayList<>();
            for (Comment c : s.comments) {
                User from = users.get(c.userId);
                User to = c.replyUserId == 0 ? null : users.get(c.replyUserId);
                comments.add(m("user_id", String.valueOf(c.userId), "nickname", from.nickname,
                        "username", to == null ? "" : to.nickname, "content", c.content));
            }
            out.add(m("id", s.id, "avatar", author.avatar, "userName", author.nickname, "content", s.content,
                    "ctime", String.valueOf(s.ctime), "top", s.top, "commentNum", s.comments.size(), "praiseNum", s.likes.size(),
                    "like", s.likes.contains(viewer.id), "image", images, "commentList", comments));
        }
        return m("showList", out, "pages", pages(list.size(), SHOW_PAGE_SIZE));
    }

    private Show show(String id) {
        for (Show s : shows) {
            if (s.id.equals(id)) return s;
        }
        throw new ApiError(1, "玩家秀不存在");
    }

    synchronized void like(User u, String id) {
        if (!show(id).likes.add(u.id)) throw new ApiError(1, "已经赞过了");
    }

    synchronized void comment(User u, String id, String replyUserId, String content) {
        Show s = show(id);
        if (content == null || content.trim().isEmpty()) throw new ApiError(1, "评论内容不能为空");
        Comment c = new Comment();
        c.userId = u.id;
        c.content = content;
        if (replyUserId != null && !replyUserId.isEmpty()) {
            User to = null;
            try {
                to = users.get(Integer.parseInt(replyUserId));
            } catch (NumberFormatException ignored) {
                // not a user id
            }
            if (to == null) throw new ApiError(1, "回复的用户不存在");
            c.replyUserId = to.id;
        }
        s.comments.add(c);
    }

    /**
     * A new player show with the uploaded images (stored and served under /files/). It belongs to
     * the doll the user won last; posting needs text and at least one image.
     */
    synchronized void postShow(User u, String content, List<byte[]> images) {
        if (content == null || content.trim().isEmpty()) throw new ApiError(1, "说点什么吧");
        if (images.isEmpty()) throw new ApiError(1, "请至少选择一张图片");
        Show s = new Show();
        s.id = String.valueOf(nextShowId++);
        for (int i = 0; i < images.size(); i++) {
            byte[] b = images.get(i);
            String ext, type;
            if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
                ext = "png";
                type = "image/png";
            } else if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
                ext = "jpg";
                type = "image/jpeg";
            } else if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                ext = "gif";
                type = "image/gif";
            } else {
                throw new ApiError(1, "图片格式不支持");
            }
            String name = "show" + s.id + "_" + i + "." + ext;
            files.put(name, new StoredFile(b, type));
            s.images.add(base + "/files/" + name);
        }
        s.userId = u.id;
        s.goodsId = u.dolls.isEmpty() ? "" : u.dolls.get(0).doll.id;
        s.content = content;
        s.ctime = now();
        shows.add(0, s);
    }

    // ------------------------------------------------------------------ seed file

    /** Reads stubs/standin/seed.json from the working directory, else the file next to this class. */
    static String readSeed() {
        try {
            Path p = Paths.get("stubs", "standin", "seed.json");
            if (Files.isReadable(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            java.net.URL url = State.class.getResource("seed.json");
            if (url != null) {
                try (java.io.InputStream in = url.openStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read the seed file", e);
        }
        throw new IllegalStateException("seed file not found: stubs/standin/seed.json (run from the project folder)");
    }
}
