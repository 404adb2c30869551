// Stand-in for the app's HTTP API for local runs and tests: the avatar upload (multipart) with the
// images it stores, and a plain page for the app's web pages (about, level, feedback) of the page host.
package com.eldanex.stub.api;

import com.eldanex.stub.api.ApiServer.Raw;
import com.eldanex.stub.api.ApiServer.Refused;
import com.eldanex.stub.api.ApiServer.Request;
import com.eldanex.stub.api.ApiStore.Account;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import static com.eldanex.stub.api.ApiServer.REFUSED;
import static com.eldanex.stub.api.ApiServer.object;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class PersonalApi {

    static void register(ApiServer api) {
        final Map<String, byte[]> images = new HashMap<String, byte[]>();
        api.route("/user/avatarupload.do", r -> {
            Account account = r.requireCaller();
            byte[] image = filePart(r);
            if (image == null || image.length == 0) {
                throw new Refused(REFUSED, "没有收到图片");
            }
            String name = account.id + "-" + (images.size() / 3 + 1);
            Map<String, Object> urls = object();
            for (String size : new String[] {"min", "mid", "max"}) {
                images.put(name + "_" + size + ".png", image);
                urls.put("imgurl_" + size, "http://127.0.0.1:" + api.getPort() + "/avatar/" + name + "_" + size + ".png");
            }
            account.face = (String) urls.get("imgurl_mid");
            return urls;
        });
        api.route("/avatar/", r -> {
            byte[] image = images.get(r.path.substring("/avatar/".length()));
            if (image == null) {
                throw new Refused(404, "图片不存在");
            }
            return new Raw("image/png", image);
        });
        api.route("/app/", r -> {
            String name = r.path.substring("/app/".length()).replace(".html", "");
            return new Raw("text/html;charset=UTF-8",
                    ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(UTF_8));
        });
    }

    /** The bytes of the multipart body's file part (the part with a filename); null if there is none. */
    private static byte[] filePart(Request r) {
        String type = r.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String body = new String(r.body, ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + "boundary=".length()).trim()))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=") && part.endsWith("\r\n")) {
                return part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            }
        }
        return null;
    }
}
