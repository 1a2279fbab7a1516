// Stand-in for the maker's backend, which can't be had: a small HTTP server over an in-memory store seeded from server/seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in. A request is a POST of a JSON body to one of the paths the business classes
 * use; the answer is {"code":0,"data":{..}} or {"code":N,"msg":".."}. The signed-in user comes in
 * the headers X-User-Id and X-Token; a wrong token is answered with code 401. GET files/NAME serves
 * uploaded files, a plain placeholder image for any other .png or .jpg name, a video stand-in for
 * a .mp4 name and the upgrade package; GET state returns the whole store, so tests can check what
 * the requests changed.
 * Codes: 401 wrong token, 403 login needed or not the owner, 404 no such thing (572 article, 582 film,
 * 583 user video, 592 film card, 625 answer), 409 already done (a second like, collect, follow).
 */
public class NfServer {
    /** Resource types of the app and the store's list that holds each, with its id key. */
    private static final Map<Integer, String[]> TYPES = new HashMap<>();

    static {
        TYPES.put(1, new String[]{"articles", "id", "572"});
        TYPES.put(2, new String[]{"comments", "id", "404"});
        TYPES.put(3, new String[]{"films", "fid", "582"});
        TYPES.put(4, new String[]{"film_cards", "film_list_id", "592"});
        TYPES.put(5, new String[]{"videos", "wid", "583"});
        TYPES.put(10, new String[]{"topics", "topic_id", "404"});
        TYPES.put(11, new String[]{"answers", "id", "625"});
        TYPES.put(15, new String[]{"questions", "id", "404"});
    }

    private final HttpServer http;
    private final String base;
    private final JSONObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 90000;

    /** A refused request: its code goes back to the app. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private NfServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = NfServer.class.getResourceAsStream("seed.json")) {
            db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base));
        }
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the loopback port (0 takes a free one), seeded afresh. */
    public static NfServer start(int port) throws IOException {
        try {
            return new NfServer(port);
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NfServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("server stand-in on " + server.base);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            if ("GET".equals(ex.getRequestMethod())) {
                body = path.equals("state") ? db.toString().getBytes(StandardCharsets.UTF_8) : path.startsWith("share/") ? sharePage(path) : file(path);
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                } else if (!path.equals("state")) {
                    type = path.endsWith(".png") ? "image/png" : path.startsWith("share/") ? "text/html; charset=utf-8" : "application/octet-stream";
                }
            } else {
                body = answer(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                        ex.getRequestHeaders().getFirst("X-User-Id"), ex.getRequestHeaders().getFirst("X-Token"))
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, String text, String uid, String token) {
        JSONObject reply = new JSONObject();
        try {
            try {
                if (uid != null && !path.equals("auth/logout")) {
                    JSONObject user = byId(db.getJSONArray("users"), "user_id", uid);
                    if (user == null || !user.optString("token").equals(token)) {
                        throw new Fail(401, "token expired");
                    }
                }
                reply.put("data", handle(path, text.isEmpty() ? new JSONObject() : new JSONObject(text), uid));
                reply.put("code", 0);
            } catch (Fail f) {
                reply.put("code", f.code).put("msg", f.getMessage());
            } catch (JSONException | RuntimeException e) {
                reply.put("code", 400).put("msg", String.valueOf(e));
            }
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
        return reply.toString();
    }

    // ---------------------------------------------------------------- the paths

    private JSONObject handle(String path, JSONObject q, String uid) throws JSONException {
        JSONObject d = new JSONObject();
        int type = q.optInt("type");
        String rid = q.optString("res_id");
        switch (path) {
            // users, login, follows
            case "user/info":
                return user(me(uid), true);
            case "user/anon":
                return user(need(byId(db.getJSONArray("users"), "user_id", q.optString("anonymous_id")), 404)
                        .getString("user_id"), true);
            case "user/counts": {
                JSONObject u = user(q.optString("user_id").isEmpty() ? me(uid) : q.optString("user_id"), true);
                if (q.optBoolean("is_owner")) {
                    long read = db.getJSONObject("reads").optLong(me(uid) + ":5");
                    int fresh = 0;
                    for (JSONObject f : all("follows")) {
                        fresh += f.getString("follow_id").equals(uid) && f.optLong("create_time") > read ? 1 : 0;
                    }
                    u.put("new_fans_num", fresh);
                }
                return u;
            }
            case "auth/logout":
                return d;
            case "auth/state":
                me(uid);
                return d;
            case "login/third": {
                String key = q.optString("platform") + ":" + q.optString("openid");
                JSONObject user = byId(db.getJSONArray("users"), "openid", key);
                if (user == null) {
                    String id = newId();
                    user = new JSONObject().put("user_id", id).put("openid", key).put("token", "tok-" + id)
                            .put("username", q.optString("screen_name")).put("avatar", q.optString("profile_image_url"))
                            .put("sex", q.optString("gender")).put("create_time", now());
                    db.getJSONArray("users").put(user);
                }
                return d.put("user_id", user.getString("user_id")).put("token", user.getString("token"))
                        .put("user_info", user(user.getString("user_id"), false));
            }
            case "follow/set": {
                String other = q.optString("user_id");
                need(byId(db.getJSONArray("users"), "user_id", other), 404);
                JSONObject rec = new JSONObject().put("user_id", me(uid)).put("follow_id", other);
                mark("follows", rec, q.optInt("follow_type", 1) == 1);
                return user(other, true);
            }
            case "follow/state":
                return d.put("self", q.optString("user_id").equals(uid)).put("followed", uid != null
                        && find("follows", new JSONObject().put("user_id", uid).put("follow_id", q.optString("user_id"))) >= 0);
            case "friends/by_res": {
                // the users who commented on the resource, the latest first
                List<JSONObject> users = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (JSONObject o : comments(type, rid)) {
                    if (!seen.contains(o.getString("user_id"))) {
                        seen.add(o.getString("user_id"));
                        users.add(user(o.getString("user_id"), false));
                    }
                }
                return page(users, q, "user_id");
            }

            // likes, collects, same-asks: one record a user and resource
            case "like/add":
            case "like/remove":
            case "collect/add":
            case "collect/remove":
            case "ask/add":
            case "ask/cancel": {
                String list = path.startsWith("like") ? "likes" : path.startsWith("collect") ? "collects" : "asks";
                res(type, rid);
                JSONObject rec = new JSONObject().put("user_id", me(uid)).put("type", type).put("res_id", rid);
                mark(list, rec, path.endsWith("add"));
                return counts(type, rid, rec.put("status", path.endsWith("add")));
            }
            case "like/count":
            case "collect/count":
            case "comment/count":
                return counts(type, rid, d);
            case "like/states":
            case "collect/states":
            case "ask/state": {
                String list = path.startsWith("like") ? "likes" : path.startsWith("collect") ? "collects" : "asks";
                JSONArray out = new JSONArray();
                JSONArray ids = q.has("res_list") ? q.optJSONArray("res_list") : q.optJSONArray("res_ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject item = ids.optJSONObject(i);
                    int t = item == null ? type : item.optInt("type", type);
                    String id = item == null ? ids.getString(i) : item.optString("res_id");
                    boolean on = uid != null && find(list, new JSONObject().put("user_id", uid).put("type", t).put("res_id", id)) >= 0;
                    out.put(counts(t, id, new JSONObject().put("type", t).put("res_id", id).put("status", on)));
                }
                return d.put("list", out);
            }

            // comments
            case "comment/add": {
                res(type, rid);
                JSONObject c = new JSONObject().put("id", newId()).put("type", type).put("res_id", rid)
                        .put("user_id", me(uid)).put("comment", q.getString("comment_content"))
                        .put("ref_cid", q.optString("ref_id")).put("create_time", now());
                db.getJSONArray("comments").put(c);
                return render(2, c).put("res_comment_cnt", records("comments", type, rid).size());
            }
            case "comment/delete": {
                // a question's (type 15) comments are its answers
                int kind = type == 15 ? 11 : 2;
                JSONObject c = res(kind, q.optString("cid", q.optString("id")));
                owner(c, uid);
                remove(kind, c.getString("id"));
                int on = c.optInt("type", type);
                return counts(on, c.getString("res_id"), d.put("type", on).put("res_id", c.getString("res_id")));
            }
            case "comment/list":
            case "comment/friends":
            case "comment/finish": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : comments(type, rid)) {
                    if (path.equals("comment/list") && c.optBoolean("hot")) {
                        continue;
                    }
                    if (!path.equals("comment/friends") || uid != null
                            && find("follows", new JSONObject().put("user_id", uid).put("follow_id", c.getString("user_id"))) >= 0) {
                        list.add(render(2, c));
                    }
                }
                // the whole list counts the hot comments that it leaves to comment/hot
                return path.equals("comment/list") ? page(list, q, "id").put("total", comments(type, rid).size()) : page(list, q, "id");
            }
            case "comment/hot": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : comments(type, rid)) {
                    if (c.optBoolean("hot")) {
                        list.add(render(2, c));
                    }
                }
                return d.put("list", new JSONArray(list));
            }
            case "msg/replies": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : all(2)) {
                    JSONObject ref = c.optString("ref_cid").isEmpty() ? null : byId(db.getJSONArray("comments"), "id", c.getString("ref_cid"));
                    if (ref != null && ref.getString("user_id").equals(me(uid)) && !c.getString("user_id").equals(uid)) {
                        JSONObject on = find(c.getInt("type"), c.getString("res_id"));
                        list.add(on == null ? render(2, c) : render(2, c).put("res_info", render(c.getInt("type"), on)));
                    }
                }
                return page(newest(list), q, "id");
            }
            case "msg/likes": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject like : all("likes")) {
                    JSONObject r = find(like.getInt("type"), like.getString("res_id"));
                    if (r != null && me(uid).equals(r.optString("user_id"))) {
                        list.add(new JSONObject(like.toString()).put("user_info", user(like.getString("user_id"), false))
                                .put("res_info", render(like.getInt("type"), r)));
                    }
                }
                return page(newest(list), q, "id");
            }
            case "msg/read":
                db.getJSONObject("reads").put(me(uid) + ":" + type, now());
                return d;
            case "complaint/add":
                db.getJSONArray("complaints").put(new JSONObject(q.toString()).put("user_id", uid == null ? "" : uid));
                return d;

            // home, community, channels
            case "home/banner":
                return d.put("list", db.getJSONObject("banners").optJSONArray(q.optString("banner_name")));
            case "ads/get":
                return d.put("list", db.getJSONObject("ads").optJSONArray(q.optString("ad_name")));
            case "home/block": {
                JSONArray blocks = new JSONArray();
                for (JSONObject b : all("blocks")) {
                    JSONArray items = new JSONArray();
                    JSONArray ids = b.getJSONArray("film_ids");
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject f = res(3, ids.getString(i));
                        items.put(new JSONObject().put("res_id", f.getInt("fid")).put("res_name", f.getString("name"))
                                .put("recommend", f.optString("recommend")).put("images_phone", f.getJSONObject("images_phone"))
                                .put("url", "welnolio://film/detail?filmid=" + f.getInt("fid")));
                    }
                    blocks.put(new JSONObject(b.toString()).put("res_infos", items));
                }
                return d.put("list", blocks);
            }
            case "home/feed": {
                List<JSONObject> list = new ArrayList<>();
                for (int t : new int[]{1, 5, 11, 4}) {
                    for (JSONObject o : all(t)) {
                        JSONObject film = t == 4 ? null : filmOf(t, o);
                        if (t == 4 || film != null) {
                            JSONObject e = new JSONObject().put("type", t == 4 ? 4 : 3).put("res_type", t)
                                    .put("create_time", o.optLong("create_time"));
                            JSONObject main = t == 4 ? render(4, o) : render(3, film);
                            e.put("res_id", t == 4 ? main.getInt("film_list_id") : film.getInt("fid")).put("res_info", main)
                                    .put("data_list", t == 4 ? main.getJSONArray("film_infos") : new JSONArray().put(render(t, o)));
                            list.add(e);
                        }
                    }
                }
                for (JSONObject film : all(3)) {
                    List<JSONObject> said = comments(3, film.getString("fid"));
                    if (!said.isEmpty()) {
                        JSONArray rendered = new JSONArray();
                        for (JSONObject c : said) {
                            rendered.put(render(2, c));
                        }
                        list.add(new JSONObject().put("type", 3).put("res_type", 2).put("res_id", film.getInt("fid"))
                                .put("create_time", said.get(0).optLong("create_time")).put("res_info", render(3, film))
                                .put("data_list", rendered));
                    }
                }
                newest(list);
                JSONArray ads = db.getJSONObject("ads").optJSONArray("feed_ads");
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    list.add(Math.min(list.size(), 2 + 3 * i), new JSONObject().put("type", 18).put("res_info", ads.get(i)));
                }
                return page(list, q, "res_id");
            }
            case "community/mix":
            case "community/featured":
            case "community/top3": {
                List<JSONObject> list = new ArrayList<>();
                for (int t : path.equals("community/mix") ? new int[]{1, 4, 5, 11, 15} : new int[]{1, 4, 5, 11}) {
                    for (JSONObject o : all(t)) {
                        if (!path.equals("community/mix") && !o.optBoolean("featured")) {
                            continue;
                        }
                        JSONObject r = render(t, o);
                        list.add(new JSONObject().put("type", t).put("activity_type", 1).put("res_id", r.getString(TYPES.get(t)[1]))
                                .put("tlid", t + "-" + r.getString(TYPES.get(t)[1])).put("priority", t + "-" + r.getString(TYPES.get(t)[1]))
                                .put("create_time", o.optLong("create_time")).put("user_info", r.optJSONObject("user_info"))
                                .put("res_info", r));
                    }
                }
                newest(list);
                return path.equals("community/top3") ? d.put("list", new JSONArray(list.subList(0, Math.min(3, list.size()))))
                        : page(list, q, "priority");
            }
            case "community/manifest":
                return d.put("manifest", db.getJSONArray("manifest"));
            case "news/list":
                d = page(all("news"), q, "id");
                return d.put("news", d.get("list"));
            case "channel/film":
            case "channel/tv": {
                // one block a film card, newest first, of its films in the channel's category
                int category = path.endsWith("film") ? 1 : 2;
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : newest(all(4))) {
                    JSONArray films = new JSONArray();
                    for (JSONObject f : objects(render(4, c).getJSONArray("film_infos"))) {
                        if (f.optInt("category") == category) {
                            films.put(new JSONObject().put("id", f.getInt("fid")).put("name", f.getString("name"))
                                    .put("desc", f.optString("recommend")).put("img", f.getJSONObject("images_phone").optString("3:4"))
                                    .put("url", "welnolio://film/detail?filmid=" + f.getInt("fid")).put("url_type", 1).put("config_type", 18));
                        }
                    }
                    if (films.length() > 0) {
                        list.add(new JSONObject().put("type", 18).put("res_id", c.getInt("film_list_id"))
                                .put("layout_type", films.length() >= 3 ? "film_three" : "film_four")
                                .put("resinfo", new JSONObject().put("block_id", c.getInt("film_list_id")).put("name", c.getString("name"))
                                        .put("type", 18).put("category", category).put("list_ended", true).put("ads", films)));
                    }
                }
                d = page(list, q, "res_id");
                return d.put("recommends", d.get("list"));
            }
            case "filter/dimens":
                return d.put("list", db.getJSONArray("metas"));
            case "column/list":
                d = page(all("columns"), q, "scid");
                return d.put("columns", d.get("list"));
            case "column/content": {
                JSONObject c = need(byId(db.getJSONArray("columns"), "scid", q.optString("pre_id")), 404);
                JSONArray items = new JSONArray();
                JSONArray refs = c.getJSONArray("items");
                for (int i = 0; i < refs.length(); i++) {
                    JSONObject ref = refs.getJSONObject(i);
                    items.put(new JSONObject().put("type", ref.getInt("type")).put("res_info", render(ref.getInt("type"), res(ref.getInt("type"), ref.getString("id")))));
                }
                return new JSONObject(c.toString()).put("block_info", new JSONObject().put("block_id", c.getInt("scid"))
                        .put("name", c.getString("name")).put("list_ended", true).put("res_infos", items));
            }

            // topics
            case "topic/list":
            case "topic/recommend":
            case "topic/related": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : all(10)) {
                    if ((!path.equals("topic/recommend") || t.optBoolean("recommend"))
                            && (!path.equals("topic/related") || contains(t.optJSONArray("film_ids"), rid))) {
                        list.add(render(10, t));
                    }
                }
                return page(list, q, "topic_id");
            }
            case "topic/detail":
                return render(10, res(10, q.optString("topic_id")));

            // articles
            case "article/detail": {
                JSONObject a = res(1, q.optString("id"));
                return render(1, a).put("content", a.getString("content"));
            }
            case "article/delete":
                owner(res(1, q.optString("del_id")), uid);
                remove(1, q.optString("del_id"));
                return d;
            case "article/list":
            case "article/by_film":
            case "article/related": {
                String film = q.optString("fid");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : newest(all(1))) {
                    if ((film.isEmpty() || contains(a.optJSONArray("relation_film_ids"), film))
                            && !a.getString("id").equals(q.optString("film_article_id"))) {
                        list.add(render(1, a));
                    }
                }
                return page(list, q, "id");
            }
            case "user/timeline": {
                List<JSONObject> list = new ArrayList<>();
                for (int t : new int[]{1, 4, 5, 11, 15}) {
                    for (JSONObject o : all(t)) {
                        if (o.optString("user_id").equals(q.optString("user_id"))) {
                            String id = o.getString(TYPES.get(t)[1]);
                            list.add(new JSONObject().put("tlid", t + "-" + id).put("art_type", 7).put("busi_type", t)
                                    .put("id", id).put("create_time", o.optLong("create_time")).put("res_info", render(t, o)));
                        }
                    }
                }
                return page(newest(list), q, "tlid");
            }

            // films and film cards
            case "film/info":
                return render(3, res(3, q.has("film_id") ? q.optString("film_id") : q.optString("fid")));
            case "film/keyword":
            case "film/tag":
            case "film/playlist": {
                String film = q.optString("film_id");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject f : all(3)) {
                    boolean in = path.equals("film/keyword") ? f.optString("keyword").equals(q.optString("keyword"))
                            : path.equals("film/tag") ? contains(f.optJSONArray("tag"), q.optString("type"))
                            : !f.optString("fid").equals(film) && cardsOf(film).stream().anyMatch(c -> contains(c.optJSONArray("film_ids"), f.optString("fid")));
                    if (in) {
                        list.add(render(3, f));
                    }
                }
                JSONObject p = page(list, q, "fid");
                return p.put("films", p.getJSONArray("list"));
            }
            case "film/pkg": {
                List<JSONObject> list = new ArrayList<>();
                JSONArray ids = res(q.optInt("res_type", 5), q.optString("res_id")).optJSONArray(q.optInt("res_type", 5) == 1 ? "relation_film_ids" : "film_ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    list.add(render(3, res(3, ids.getString(i))));
                }
                return d.put("list", new JSONArray(list));
            }
            case "film/episodes":
            case "film/definitions": {
                JSONObject f = res(3, q.optString("film_id"));
                JSONArray files = new JSONArray();
                for (JSONObject p : objects(f.optJSONArray("publish_files"))) {
                    if (q.optInt("type", 1) == p.optInt("video_type", 1)) {
                        files.put(p);
                    }
                }
                return d.put("fid", f.getInt("fid")).put("files", files);
            }
            case "procomment/list": {
                JSONArray list = new JSONArray();
                for (JSONObject c : all("pro_comments")) {
                    if (c.optString("fid").equals(q.optString("fid"))) {
                        list.put(c);
                    }
                }
                return d.put("list", list);
            }
            case "relate/res": {
                List<JSONObject> list = new ArrayList<>();
                for (int t : new int[]{1, 4, 5}) {
                    for (JSONObject o : all(t)) {
                        if (contains(o.optJSONArray(t == 1 ? "relation_film_ids" : "film_ids"), q.optString("film_id", rid))) {
                            list.add(new JSONObject().put("type", t).put("res_id", o.getString(TYPES.get(t)[1])).put("res_info", render(t, o)));
                        }
                    }
                }
                return page(list, q, "res_id");
            }
            case "video/by_film": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject v : all(5)) {
                    if (contains(v.optJSONArray("film_ids"), q.optString("film_id"))) {
                        list.add(render(5, v));
                    }
                }
                return page(list, q, "wid");
            }
            case "filmcard/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : newest(all(4))) {
                    list.add(render(4, c));
                }
                return page(list, q, "film_list_id");
            }
            case "filmcard/info":
                return render(4, res(4, q.optString("get_film_card_id")));
            case "filmcard/films":
                return page(objects(render(4, res(4, q.optString("film_card_id"))).getJSONArray("film_infos")), q, "fid");
            case "filmcard/by_film": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : cardsOf(q.optString("film_id"))) {
                    list.add(render(4, c));
                }
                return page(list, q, "film_list_id");
            }
            case "filmcard/recommend": {
                JSONArray films = res(4, q.optString("film_list_id")).getJSONArray("film_ids");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : newest(all(4))) {
                    boolean shares = false;
                    for (int i = 0; i < films.length(); i++) {
                        shares |= contains(c.optJSONArray("film_ids"), films.getString(i));
                    }
                    if (shares && !c.getString("film_list_id").equals(q.optString("film_list_id"))) {
                        list.add(render(4, c));
                    }
                }
                return page(list, q, "film_list_id");
            }
            case "filmcard/add": {
                JSONObject card = q.optInt("film_list_id") > 0 ? res(4, q.optString("film_list_id")) : null;
                if (card == null) {
                    card = new JSONObject().put("film_list_id", Integer.parseInt(newId())).put("user_id", me(uid)).put("create_time", now());
                    db.getJSONArray("film_cards").put(card);
                }
                owner(card, uid);
                JSONArray ids = new JSONArray();
                JSONArray recommends = new JSONArray();
                for (JSONObject f : objects(q.optJSONArray("films"))) {
                    ids.put(res(3, f.optString("film_id")).getInt("fid"));
                    recommends.put(f.optString("film_recommend"));
                }
                card.put("name", q.getString("name")).put("desc", q.optString("desc")).put("surface", q.optString("surface"))
                        .put("status", q.optInt("status")).put("film_ids", ids).put("recommends", recommends).put("edit_time", now());
                return render(4, card);
            }
            case "filmcard/delete":
                owner(res(4, q.optString("film_list_id")), uid);
                remove(4, q.optString("film_list_id"));
                return d;

            // user videos
            case "video/detail":
                return render(5, res(5, q.optString("wid")));
            case "video/list":
            case "video/related": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject v : all(5)) {
                    if (!v.getString("wid").equals(q.optString("wid"))) {
                        list.add(render(5, v));
                    }
                }
                return page(list, q, "wid");
            }
            case "video/delete":
                owner(res(5, q.optString("wid")), uid);
                remove(5, q.optString("wid"));
                return d;

            // questions ("curiousness") and answers (short comments)
            case "question/list":
            case "question/community": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject o : all(15)) {
                    if (path.equals("question/community") || o.optString("film_id").equals(q.optString("film_id"))) {
                        list.add(render(15, o));
                    }
                }
                if (q.optInt("hot") == 1 || path.equals("question/community")) {
                    list.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("answer_num")));
                } else {
                    newest(list);
                }
                JSONObject p = page(list, q, "id");
                for (JSONObject o : objects(p.getJSONArray("list"))) {
                    List<JSONObject> answers = answersOf(15, o.getString("id"));
                    if (!answers.isEmpty()) {
                        o.put("answer", render(11, answers.get(0)));
                    }
                }
                return p;
            }
            case "question/detail": {
                // the question's screen parses the parts that the ask screen sent
                JSONObject o = res(15, q.optString("curiousness_id"));
                return render(15, o).put("content", o.optString("content"));
            }
            case "question/add": {
                JSONObject o = new JSONObject().put("id", newId()).put("user_id", me(uid)).put("film_id", q.optString("film_id"))
                        .put("title", q.getString("title")).put("content", q.optString("content")).put("create_time", now());
                JSONArray parts = q.optString("content").startsWith("[") ? new JSONArray(q.getString("content")) : new JSONArray();
                JSONArray images = new JSONArray();
                for (JSONObject part : objects(parts)) {
                    if (part.has("image")) {
                        images.put(part.getString("image"));
                    }
                }
                db.getJSONArray("questions").put(o.put("images", images));
                return render(15, o);
            }
            case "question/delete":
                owner(res(15, q.optString("curiousness_id")), uid);
                remove(15, q.optString("curiousness_id"));
                return d;
            case "answer/add": {
                int on = q.optInt("resType", 15);
                res(on, q.optString("resId"));
                JSONObject o = new JSONObject().put("id", newId()).put("user_id", me(uid)).put("ref_type", on)
                        .put("res_id", q.optString("resId")).put("comment", q.getString("shortCommentContent"))
                        .put("res_urls", q.optJSONArray("resUrls")).put("create_time", now());
                db.getJSONArray("answers").put(o);
                return render(11, o);
            }
            case "answer/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject o : answersOf(q.optInt("resType", type), q.optString("resId"))) {
                    list.add(render(11, o));
                }
                return page(newest(list), q, "id");
            }
            case "answer/detail":
                return render(11, res(11, q.optString("id")));
            case "answer/delete":
                owner(res(11, q.optString("id")), uid);
                remove(11, q.optString("id"));
                return d;

            // search
            case "search/works": {
                List<JSONObject> list = new ArrayList<>();
                String key = q.optString("key").toLowerCase();
                for (int t : new int[]{1, 4, 5}) {
                    for (JSONObject o : all(t)) {
                        if (o.optString(t == 4 ? "name" : "title").toLowerCase().contains(key)) {
                            list.add(new JSONObject().put("type", t).put("id", t + "-" + o.getString(TYPES.get(t)[1])).put("res_info", render(t, o)));
                        }
                    }
                }
                return page(list, q, "id");
            }

            // uploads, upgrade, statistics, play history
            case "upload/image":
            case "upload/video": {
                String name = newId() + "-" + q.optString("file_name", "file").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, Base64.getDecoder().decode(q.getString("file_data")));
                db.getJSONArray("uploads").put(new JSONObject().put("name", name).put("user_id", me(uid)));
                return d.put("url", base + "files/" + name);
            }
            case "upgrade/check": {
                JSONObject u = new JSONObject(db.getJSONObject("upgrade").toString());
                byte[] apk = file("files/" + u.getString("file"));
                return u.put("has_update", q.optInt("version_code") < u.getInt("version_code"))
                        .put("url", base + "files/" + u.getString("file")).put("md5", md5(apk)).put("size", apk.length);
            }
            case "stat/report":
            case "app/count":
                db.getJSONArray("stats").put(q);
                return d;
            case "history/report":
            case "cache/watch":
                db.getJSONArray("history").put(new JSONObject(q.toString()).put("path", path).put("user_id", uid == null ? "" : uid));
                return d;
            default:
                throw new Fail(404, "no such path: " + path);
        }
    }

    // ---------------------------------------------------------------- the store

    private static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    private String newId() {
        return "" + ++nextId;
    }

    private static String me(String uid) {
        if (uid == null) {
            throw new Fail(403, "login needed");
        }
        return uid;
    }

    private static <T> T need(T thing, int code) {
        if (thing == null) {
            throw new Fail(code, "not found");
        }
        return thing;
    }

    private static void owner(JSONObject thing, String uid) {
        if (!thing.optString("user_id").equals(me(uid))) {
            throw new Fail(403, "not the owner");
        }
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private List<JSONObject> all(String list) {
        return objects(db.optJSONArray(list));
    }

    private List<JSONObject> all(int type) {
        return all(TYPES.get(type)[0]);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject byId(JSONArray array, String key, String id) {
        for (JSONObject o : objects(array)) {
            if (o.optString(key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private JSONObject find(int type, String id) {
        String[] t = TYPES.get(type);
        return t == null ? null : byId(db.optJSONArray(t[0]), t[1], id);
    }

    /** The resource, or the type's "not found" code. */
    private JSONObject res(int type, String id) {
        String[] t = TYPES.get(type);
        if (t == null) {
            throw new Fail(400, "unknown type " + type);
        }
        return need(find(type, id), Integer.parseInt(t[2]));
    }

    private void remove(int type, String id) {
        JSONArray array = db.optJSONArray(TYPES.get(type)[0]);
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optString(TYPES.get(type)[1]).equals(id)) {
                array.remove(i);
                return;
            }
        }
    }

    /** Index of the record in the list whose keys all equal those of key, or -1. */
    private int find(String list, JSONObject key) {
        JSONArray array = db.optJSONArray(list);
        outer:
        for (int i = 0; i < array.length(); i++) {
            for (java.util.Iterator<String> k = key.keys(); k.hasNext(); ) {
                String name = k.next();
                if (!array.optJSONObject(i).optString(name).equals(key.optString(name))) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Adds (refused with 409 when present) or removes (404 when absent) a record of the list. */
    private void mark(String list, JSONObject key, boolean on) throws JSONException {
        int at = find(list, key);
        if (on == (at >= 0)) {
            throw new Fail(on ? 409 : 404, on ? "already done" : "not done");
        }
        if (on) {
            db.getJSONArray(list).put(new JSONObject(key.toString()).put("id", newId()).put("create_time", now()));
        } else {
            db.getJSONArray(list).remove(at);
        }
    }

    private List<JSONObject> records(String list, int type, String id) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(list)) {
            if (o.optInt("type") == type && o.optString("res_id").equals(id)) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JSONObject> comments(int type, String id) throws JSONException {
        return newest(records("comments", type, id));
    }

    private List<JSONObject> answersOf(int type, String id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(11)) {
            if (o.optInt("ref_type") == type && o.optString("res_id").equals(id)) {
                out.add(o);
            }
        }
        return out;
    }

    private List<JSONObject> cardsOf(String film) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all(4)) {
            if (contains(c.optJSONArray("film_ids"), film)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The film a resource is about, or null. */
    private JSONObject filmOf(int type, JSONObject o) {
        JSONArray ids = type == 1 ? o.optJSONArray("relation_film_ids") : o.optJSONArray("film_ids");
        if (type == 11 && o.optInt("ref_type") == 15) {
            JSONObject question = find(15, o.optString("res_id"));
            return question == null ? null : filmOf(15, question);
        }
        String fid = ids != null && ids.length() > 0 ? ids.optString(0)
                : type == 11 && o.optInt("ref_type") == 3 ? o.optString("res_id") : type == 15 ? o.optString("film_id") : "";
        return find(3, fid);
    }

    private static List<JSONObject> newest(List<JSONObject> list) {
        // of records made in the same second, the one added last comes first
        java.util.Collections.reverse(list);
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("create_time")));
        return list;
    }

    /** Puts the resource's like, collect and comment counts on out. */
    private JSONObject counts(int type, String id, JSONObject out) throws JSONException {
        return out.put("like_cnt", records("likes", type, id).size()).put("favorite_cnt", records("collects", type, id).size())
                .put("comment_cnt", records("comments", type, id).size()).put("ask_num", records("asks", type, id).size());
    }

    /** A user's public info; with counts, also fans_num and follower_num. */
    private JSONObject user(String uid, boolean withCounts) throws JSONException {
        JSONObject u = new JSONObject(need(byId(db.getJSONArray("users"), "user_id", uid), 404).toString());
        u.remove("token");
        u.remove("openid");
        if (withCounts) {
            int fans = 0;
            int follows = 0;
            for (JSONObject f : all("follows")) {
                fans += f.getString("follow_id").equals(uid) ? 1 : 0;
                follows += f.getString("user_id").equals(uid) ? 1 : 0;
            }
            u.put("fans_num", fans).put("follower_num", follows);
        }
        return u;
    }

    /** A copy of a stored resource as the app reads it: counts, its user, what it refers to, a film's worker names. */
    private JSONObject render(int type, JSONObject stored) throws JSONException {
        JSONObject o = new JSONObject(stored.toString());
        String id = o.getString(TYPES.get(type)[1]);
        counts(type, id, o);
        if (!o.has("res_id")) {
            o.put("res_id", Integer.parseInt(id));
        }
        if (o.has("user_id")) {
            o.put("user_info", user(o.getString("user_id"), false));
        }
        if (!o.has("share_url")) {
            o.put("share_url", base + "share/" + TYPES.get(type)[0] + "/" + id);
        }
        switch (type) {
            case 1:
                // lists show the content as plain text; article/detail sends the HTML
                o.put("content", o.optString("content").replaceAll("(<[^>]*>)+", " ").trim());
                break;
            case 3:
                for (String role : new String[]{"director", "actor"}) {
                    JSONArray names = new JSONArray();
                    for (JSONObject worker : objects(o.optJSONArray(role + "_ex"))) {
                        names.put(worker.getString("name"));
                    }
                    o.put(role, names);
                }
                break;
            case 2: {
                JSONObject ref = o.optString("ref_cid").isEmpty() ? null : byId(db.getJSONArray("comments"), "id", o.getString("ref_cid"));
                if (ref != null) {
                    o.put("ref_commentinfo", render(2, ref));
                }
                break;
            }
            case 4: {
                JSONArray films = new JSONArray();
                for (int i = 0; i < o.getJSONArray("film_ids").length(); i++) {
                    JSONObject f = find(3, o.getJSONArray("film_ids").getString(i));
                    if (f != null) {
                        // the maker's words on the film, where the card has them
                        films.put(o.has("recommends") ? render(3, f).put("recommend", o.getJSONArray("recommends").getString(i)) : render(3, f));
                    }
                }
                o.put("film_infos", films).put("film_cnt", films.length());
                break;
            }
            case 15:
                // lists show a question's content as plain text
                o.put("content", plain(o.optString("content")));
                // fall through
            case 5: {
                JSONArray films = new JSONArray();
                JSONObject f = filmOf(type, o);
                if (f != null) {
                    films.put(render(3, f));
                    o.put("res_info", films.get(0));
                }
                o.put(type == 5 ? "films" : "film_infos", films).put("answer_num", answersOf(15, id).size());
                break;
            }
            case 10: {
                JSONArray users = new JSONArray();
                for (JSONObject a : answersOf(10, id)) {
                    users.put(new JSONObject().put("user_info", user(a.getString("user_id"), false)));
                }
                o.put("user_infos", users).put("user_count", users.length());
                break;
            }
            case 11: {
                // an answer about a film carries that film as its one user work
                JSONArray works = new JSONArray();
                JSONObject film = o.optInt("ref_type") == 0 || o.optInt("ref_type") == 3 ? find(3, o.optString("res_id")) : null;
                if (film != null) {
                    works.put(new JSONObject().put("id", id).put("commentary_id", id).put("type", 3)
                            .put("res_id", film.getInt("fid")).put("res_info", render(3, film)));
                }
                o.put("keys", new JSONArray()).put("userworks", works).put("res_urls", o.optJSONArray("res_urls") == null ? new JSONArray() : o.get("res_urls"));
                JSONObject on = find(o.optInt("ref_type"), o.optString("res_id"));
                if (on != null && o.optInt("ref_type") != 11) {
                    o.put("res_info", render(o.optInt("ref_type"), on));
                }
                break;
            }
            default:
                break;
        }
        return o;
    }

    /**
     * One page of items: {"list":[..],"list_ended":..,"total":..,"page":..}. Pages count from 1
     * ("page" or "start_page_num") and hold "page_size" or "limit" items (10); a request that names
     * the last item it has ("pre_id", "pre_tlid" or "priority") gets the items after it.
     */
    private static JSONObject page(List<JSONObject> items, JSONObject q, String idKey) throws JSONException {
        int size = q.optInt("page_size", q.optInt("limit", 10));
        size = size > 0 ? size : 10;
        int pageNo = Math.max(1, q.optInt("page", q.optInt("start_page_num", 1)));
        int from = (pageNo - 1) * size;
        String after = q.optString("pre_id", q.optString("pre_tlid", q.optString("priority")));
        if (!after.isEmpty() && !q.has("page")) {
            from = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).optString(idKey).equals(after)) {
                    from = i + 1;
                }
            }
        }
        from = Math.min(from, items.size());
        int to = Math.min(items.size(), from + size);
        return new JSONObject().put("list", new JSONArray(items.subList(from, to))).put("list_ended", to >= items.size())
                .put("total", items.size()).put("page", pageNo);
    }

    // ---------------------------------------------------------------- files

    /** An uploaded file, the upgrade package, a video stand-in (.mp4) or a placeholder image (.png/.jpg). */
    private byte[] file(String path) {
        if (!path.startsWith("files/")) {
            return null;
        }
        String name = path.substring(6);
        if (files.containsKey(name)) {
            return files.get(name);
        }
        JSONObject upgrade = db.optJSONObject("upgrade");
        if (upgrade != null && name.equals(upgrade.optString("file"))) {
            return ("nfvideo package stand-in, version " + upgrade.optString("version_name")).getBytes(StandardCharsets.UTF_8);
        }
        if (name.endsWith(".mp4")) {
            // a video stand-in: 256 KB that name it, for the media player stand-in and downloads
            byte[] video = new byte[256 * 1024];
            byte[] label = ("nfvideo video stand-in " + name + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < video.length; i++) {
                video[i] = label[i % label.length];
            }
            return video;
        }
        if (!name.endsWith(".png") && !name.endsWith(".jpg")) {
            return null;
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The page of a share link: a plain HTML page of the resource whose link it is (share_url,
     * share_link, or an ad's url), or of the one that share/LIST/ID names; null when none is held.
     */
    private byte[] sharePage(String path) {
        String[] part = path.split("/");
        JSONObject o = null;
        for (Map.Entry<Integer, String[]> t : TYPES.entrySet()) {
            if (o == null && part.length == 3 && t.getValue()[0].equals(part[1])) {
                o = find(t.getKey(), part[2]);
            }
        }
        for (String key : new String[]{"share_url", "share_link", "url"}) {
            o = o != null ? o : linked(db, key, base + path);
        }
        if (o == null) {
            return null;
        }
        String title = o.optString("name", o.optString("title", o.optString("comment")));
        String text = plain(o.optString("content", o.optString("desc", o.optString("comment"))));
        // a topic's page links to the topic in the app
        String link = o.has("topic_id") ? "<a href=\"lapian://topic/detail?topic_id=" + o.optString("topic_id") + "\">" + title + "</a>" : "";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><div>" + text + "</div>" + link + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The text of content stored as parts ([{"text":..},{"image":..}]); other content as it is. */
    private static String plain(String content) {
        if (!content.startsWith("[")) {
            return content;
        }
        StringBuilder text = new StringBuilder();
        try {
            for (JSONObject part : objects(new JSONArray(content))) {
                text.append(text.length() > 0 && part.has("text") ? "\n" : "").append(part.optString("text"));
            }
        } catch (JSONException e) {
            return content;
        }
        return text.toString();
    }

    /** The object anywhere in the store whose key holds the link. */
    private static JSONObject linked(Object node, String key, String link) {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                JSONObject o = linked(((JSONArray) node).opt(i), key, link);
                if (o != null) {
                    return o;
                }
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (link.equals(object.optString(key))) {
                return object;
            }
            for (java.util.Iterator<String> k = object.keys(); k.hasNext(); ) {
                JSONObject o = linked(object.opt(k.next()), key, link);
                if (o != null) {
                    return o;
                }
            }
        }
        return null;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
