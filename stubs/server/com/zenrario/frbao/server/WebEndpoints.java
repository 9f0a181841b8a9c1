/*
 * Backend stand-in endpoints of the web area: the user's recommend link (hy/wealth/memberUrls.do)
 * and the forum's appapi.php (the forum name of the user and the shortcut grid of the community
 * page), with the pictures it names (the grid's icons and the avatar) as HomeEndpoints serves its own.
 * The forum lives under "bbs/" of this server, where URLUtil.BASE_BBS points in tests.
 */
package com.zenrario.frbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(BackendServer s) {
        s.on("api/v1/hy/wealth/memberUrls.do", r -> BackendServer.ok("result", Store.map(
                "srecommendUrl", s.base() + "recmd/register.do?recommendCode=" + r.user.phone)));
        s.on("bbs/appapi.php", r -> appApi(s, r));
        HomeEndpoints.servePicture(s, "bbs/avatar.php");
        for (JsonElement e : navItems(s)) {
            HomeEndpoints.servePicture(s, e.getAsJsonObject().get("imgurl").getAsString());
        }
    }

    /**
     * The community header and grid. The app reads status "true" as success (forum convention, not
     * the API's "0"); userinfo is the forum account named as the app sent it (empty when no one is
     * logged in), nav the shortcut grid from the seed's communityNav, keyed by position.
     */
    private static Object appApi(BackendServer s, Req r) {
        if (!"pro".equals(r.param("action"))) {
            return Store.map("status", "false", "msg", "未知操作");
        }
        String username = r.param("username") == null ? "" : r.param("username");
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("username", username);
        userinfo.put("headurl", username.isEmpty() ? "" : s.base() + "bbs/avatar.php?username=" + username);
        userinfo.put("url", s.base() + "bbs/appportal.php?mod=member&fromApp=fromapp");
        Map<String, Object> nav = new LinkedHashMap<>();
        int i = 0;
        for (JsonElement e : navItems(s)) {
            JsonObject o = e.getAsJsonObject();
            nav.put(String.valueOf(i++), Store.map(
                    "name", o.get("name").getAsString(),
                    "gourl", s.base() + o.get("gourl").getAsString(),
                    "imgurl", s.base() + o.get("imgurl").getAsString()));
        }
        return Store.map("status", "true", "msg", "", "result", Store.map("userinfo", userinfo, "nav", nav));
    }

    private static JsonArray navItems(BackendServer s) {
        JsonElement seeded = s.store.seed.get("communityNav");
        return seeded != null && seeded.isJsonArray() ? seeded.getAsJsonArray() : new JsonArray();
    }
}
