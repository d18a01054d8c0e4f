/*
 * Part of the stand-in for the app's backend server (stubs/backend): the online document viewer
 * the app's DocumentViewer opens (string resource DOCUMENT_VIEWER_URL points here, /ops/gview).
 * The real viewer service can't be had.
 */
package hpbackend;

/**
 * gview?embedded=true&url=<document>: a page that shows the document named by url in a frame,
 * with a link to open it, as the web view that loads the page can.
 */
public class DocumentApi {

    void register(Backend b) {
        b.route("GET", "/ops/gview", this::viewer);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    Reply viewer(Req req) {
        String url = req.get("url");
        if (url.isEmpty()) {
            return Reply.status(400, Reply.fail("url is required"));
        }
        String name = escape(url.substring(url.lastIndexOf('/') + 1));
        String frame = req.get("embedded").equals("true") ? "<iframe src=\"" + escape(url)
                + "\" style=\"width:100%;height:90vh;border:0\"></iframe>" : "";
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<h1>" + name + "</h1>" + frame + "<p><a href=\"" + escape(url) + "\">Open " + name + "</a></p></body></html>");
    }
}
