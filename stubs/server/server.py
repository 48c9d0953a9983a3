#!/usr/bin/env python3
"""Stand-in for the app's own server (the addresses CipherClient.r1/r2/pr name).

A small local replacement, not the real service: it answers from the data files beside it,
read again on every request.
  GET /r1        -> {"update_app": N}            (data/update.json)
  GET /r2        -> {"apps": [{"id", "title", "icon_path"}, ...]}   (data/apps.json)
  GET /pr        -> the privacy policy page      (data/privacy.html)
  GET /icon.png  -> the app icon the list shows  (data/icon.png)

Usage: python3 stubs/server/server.py [port]   (else env APP_SERVER_PORT, else 8765); binds 127.0.0.1.
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")

ROUTES = {
    "/r1": ("update.json", "application/json; charset=utf-8"),
    "/r2": ("apps.json", "application/json; charset=utf-8"),
    "/pr": ("privacy.html", "text/html; charset=utf-8"),
    "/icon.png": ("icon.png", "image/png"),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        route = ROUTES.get(self.path.split("?", 1)[0])
        if route is None:
            self.send_error(404)
            return
        name, content_type = route
        try:
            with open(os.path.join(DATA, name), "rb") as f:
                body = f.read()
        except OSError:
            self.send_error(500, "missing data file " + name)
            return
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("APP_SERVER_PORT", "8765"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving on http://127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
