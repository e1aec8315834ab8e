package server;

/**
 * Part of the server stand-in: file downloads (com.common.android devDownload's DownloadManager): GET .../download?name=NAME serves the
 * file stubs/server/data/download/NAME; with "Range: bytes=N-" it serves the rest from byte N (206).
 */
public class DownloadApi {
    public static void register(StubServer s) {
        s.route("/download", r -> {
            String content = StubServer.data("download/" + r.query.get("name"));
            String range = r.header("Range");
            if (range != null && range.startsWith("bytes=")) {
                int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
                return new StubServer.Reply(206, content.substring(from));
            }
            return content;
        });
    }
}
