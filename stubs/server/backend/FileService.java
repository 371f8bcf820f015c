// Replacement backend (a stand-in for the app's real server, which can't be had): uploads, pictures, pages, the update.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.Server.fail;
import static backend.Server.obj;

/**
 * manage.uppics, and every path that is not /app/ or /shucai/ with a service: /shucai/upload.json and the apk it
 * names, the pages config.xml names, the order queries under orderQueryLink (/app/), /img/RRGGBB.png (a solid
 * picture of that colour, made here) and /uploads/... (what was uploaded).
 */
public class FileService {
    static final int VERSION_CODE = 100;
    static final String VERSION_NAME = "2.0.0";
    static final String APK_PATH = "/shucai/apk/vegmarket-" + VERSION_NAME + ".apk";

    private static final Map<String, byte[]> PICTURES = new HashMap<>();

    static void register() {
        Server.register("manage.uppics", FileService::uppics);
    }

    private static Store store() {
        return Server.store();
    }

    /** Stores the "imgfile" part; info is its URL. An avatar becomes the member's face at once. */
    static Object uppics(Server.Request r) {
        Server.Part part = r.parts.get("imgfile");
        if (part == null || part.bytes.length == 0) {
            return fail("请选择图片");
        }
        String type = r.get("type");
        if (!"trade".equals(type) && !"avatar".equals(type)) {
            return fail("图片类型不正确");
        }
        String name = part.filename == null ? "" : part.filename.toLowerCase();
        String ext = name.matches(".*\\.(jpg|jpeg|png|gif|webp)") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
        Store.Upload u = new Store.Upload();
        String id = store().newId();
        u.path = "/uploads/" + type + "/" + id + "." + ext;
        u.contentType = part.contentType != null && part.contentType.startsWith("image/") && !part.contentType.equals("image/*")
                ? part.contentType : "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
        u.mid = r.member.mid;
        u.type = type;
        u.bytes = part.bytes;
        store().uploads.put(u.path, u);
        String url = Server.PIC + u.path;
        if ("avatar".equals(type)) {
            r.member.face = url;
        }
        return Server.ok(url, obj("imgid", id));
    }

    static Object file(Server.Request r) {
        String path = r.path;
        if (path.equals("/shucai/upload.json")) {
            return obj("versionCode", VERSION_CODE, "varsionNama", VERSION_NAME, "url", Server.API + APK_PATH);
        }
        if (path.equals(APK_PATH)) {
            return new Server.Reply(200, "application/vnd.android.package-archive",
                    ("placeholder apk " + VERSION_NAME + " from the replacement backend\n").getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/app/alipayAppResult") || path.equals("/app/wxOrderQuery")) {
            return PayService.orderQuery(r);
        }
        if (path.equals("/app/agreement.html")) {
            return page("用户协议", "欢迎使用本蔬菜交易平台。会员发布的供求信息和报价须真实有效，"
                    + "不得发布违法信息。平台仅提供信息服务，交易由买卖双方自行协商。");
        }
        if (path.equals("/app/contact.html")) {
            return page("联系我们", "客服电话：400-000-0000（工作日 9:00-18:00）<br>客服邮箱：service@farm.example");
        }
        if (path.matches("/img/[0-9a-fA-F]{6}\\.png")) {
            String color = path.substring(5, 11).toLowerCase();
            return new Server.Reply(200, "image/png", PICTURES.computeIfAbsent(color, FileService::png));
        }
        Store.Upload u = store().uploads.get(path);
        if (u != null) {
            return new Server.Reply(200, u.contentType, u.bytes);
        }
        return new Server.Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Server.Reply page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h2>" + title + "</h2><p>"
                + text + "</p></body></html>";
        return new Server.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 160x120 PNG of one colour (RRGGBB). */
    static byte[] png(String color) {
        int width = 160, height = 120;
        int rgb = Integer.parseInt(color, 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
