package host;

import com.fenvaro.lib.photos.download.remote.BaseDownLoadWork;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/**
 * Stand-in for the download hosts (storage-asia.example, cdn.example, storage-cn.example), which
 * can't be had here: an HTTP file server on loopback serving the files of a folder (
 * src/test/data/download-host, a request's path under it) and answering 404 for any other path.
 * install() starts it once and routes the download workers' requests to it through an OkHttp
 * interceptor (BaseDownLoadWork.addInterceptor), keeping the URLs the code built in requested().
 * While down is set, it can't be reached: each request fails as with no connection.
 */
public final class DownloadHost {
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    public static volatile boolean down;

    private DownloadHost() {
    }

    /** The URLs the workers asked for since the last clear, as the code built them. */
    public static List<String> requested() {
        return requested;
    }

    public static synchronized void install() throws IOException {
        requested.clear();
        down = false;
        if (server != null) return;
        File root = new File("src/test/data/download-host").getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = file.isFile() && file.toPath().startsWith(root.toPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        BaseDownLoadWork.addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            requested.add(url.toString());
            if (down) throw new IOException("the download host can't be reached");
            HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        });
    }
}
