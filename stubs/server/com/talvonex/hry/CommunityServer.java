// Stand-in for the app's server (not available here): an HttpServer on 127.0.0.1 and a free port that
// keeps neighbours in memory and answers the five Urls paths from them, with plain solid PNGs as images.
package com.talvonex.hry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvonex.hry.network.Urls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class CommunityServer implements HttpHandler {
    private static final int PAGE_SIZE = 10;
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    public final String host = "http://127.0.0.1:" + server.getAddress().getPort();
    public final List<JSONObject> neighbors = new ArrayList<>();
    public final JSONArray adver = new JSONArray();
    // Each request as "path {params}", in order.
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public CommunityServer() throws IOException {
        // 24 neighbours in community 1, 6 in community 2; the even ones were born on 7 March.
        for (int i = 1; i <= 30; i++) {
            JSONObject neighbor = new JSONObject();
            neighbor.put("uid", String.valueOf(i));
            neighbor.put("name", "王李张".charAt(i % 3) + "邻居" + i);
            neighbor.put("head_img", host + "/head" + i + ".png");
            neighbor.put("birthday", (1960 + i) + (i % 2 == 0 ? "-03-07" : "-11-20"));
            neighbor.put("cid", i <= 24 ? "1" : "2");
            neighbor.put("is_follow", "0");
            neighbors.add(neighbor);
        }
        for (int i = 0; i < 3; i++) {
            JSONObject ad = new JSONObject();
            ad.put("img", host + "/adver" + i + ".png");
            ad.put(i == 0 ? "SkipUIIdentifier" : "url", i == 0 ? "pub_same_birthday" : host + "/ad" + i);
            adver.add(ad);
        }
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(0x808080 | path.hashCode() & 0x7f7f7f));
            graphics.fillRect(0, 0, 40, 40);
            ImageIO.write(image, "png", body);
        } else {
            Map<String, String> params = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
            requests.add(path + " " + params);
            body.write(answer(path, params).toJSONString().getBytes("UTF-8"));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.size());
        body.writeTo(exchange.getResponseBody());
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> params) {
        JSONObject answer = new JSONObject();
        answer.put("success", "1");
        Predicate<JSONObject> match = path.equals(Urls.SAME_BIRTHDAY_QUERY) ? n -> n.getString("birthday").endsWith("-" + params.get("month") + "-" + params.get("day"))
                : path.equals(Urls.FOLLOW_COMMUNITY_MEMBERS) ? n -> n.getString("uid").equals(params.get("uid"))
                : n -> n.getString("cid").equals(params.get("cid")) && n.getString("name").contains(params.getOrDefault("name", ""));
        List<JSONObject> found = neighbors.stream().filter(match).collect(Collectors.toList());
        int from = Math.min(found.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * PAGE_SIZE);
        answer.put("data", found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
        if (path.equals(Urls.FOLLOW_COMMUNITY_MEMBERS) && found.isEmpty()) {
            answer.put("success", "0");
            answer.put("msg", "没有这个邻居");
        } else if (path.equals(Urls.FOLLOW_COMMUNITY_MEMBERS)) {
            boolean follow = found.get(0).getString("is_follow").equals("0");
            found.get(0).put("is_follow", follow ? "1" : "0");
            answer.put("msg", follow ? "关注成功" : "已取消关注");
        } else if (path.equals(Urls.COMMUNITY_SERVICE_MAIN)) {
            JSONObject data = new JSONObject();
            data.put("cid", "1");
            data.put("community_charge_open", "0");
            data.put("", "3");
            for (String image : new String[]{"community_basice_nothing1_img", "community_basice_position1_img", "community_basice_btn5_img"}) {
                data.put(image, host + "/" + image + ".png");
            }
            data.put("adver", adver);
            answer.put("data", data);
        } else if (path.equals(Urls.COMMUNITY_GET_USER_MESSAGE)) {
            answer.put("data", JSONObject.parseObject("{\"communityName\":\"幸福里小区\"}"));
        }
        return answer;
    }
}
